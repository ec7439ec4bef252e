// Minecraft stand-in (the host game, not rebuilt): RegistryKey, the id of a world or a registry.
package net.minecraft;

public record class_5321<T>(String id) {
}
