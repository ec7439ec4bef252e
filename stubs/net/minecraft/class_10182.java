// Minecraft stand-in (the host game, not rebuilt): PlayerPosition.
package net.minecraft;

public record class_10182(class_243 position, class_243 deltaMovement, float yaw, float pitch) {
}
