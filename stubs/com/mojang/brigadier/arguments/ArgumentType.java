// Brigadier stand-in (a small working replacement; Brigadier is not served): parses one word of a command.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Takes one whole word here; Brigadier parses from a StringReader.
     */
    T parse(String word) throws CommandSyntaxException;
}
