// Minecraft stand-in (the host game, not rebuilt): ParticleEffect.
package net.minecraft;

public interface class_2394 {
}
