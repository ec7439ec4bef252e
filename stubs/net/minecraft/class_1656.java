// Minecraft stand-in (the host game, not rebuilt): PlayerAbilities.
package net.minecraft;

public class class_1656 {
    public boolean field_7480;
}
