// Minecraft stand-in (the host game, not rebuilt): Formatting, a text colour.
package net.minecraft;

public enum class_124 {
    field_1061,
    field_1065,
    field_1068
}
