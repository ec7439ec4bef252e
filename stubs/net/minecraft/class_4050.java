// Minecraft stand-in (the host game, not rebuilt): EntityPose.
package net.minecraft;

public enum class_4050 {
    field_18076
}
