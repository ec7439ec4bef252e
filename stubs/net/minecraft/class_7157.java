// Minecraft stand-in (the host game, not rebuilt): CommandRegistryAccess.
package net.minecraft;

public class class_7157 {
}
