// Brigadier stand-in (a small working replacement; Brigadier is not served): a message text.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
