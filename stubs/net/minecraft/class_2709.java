// Minecraft stand-in (the host game, not rebuilt): PositionFlag.
package net.minecraft;

public enum class_2709 {
    X, Y, Z
}
