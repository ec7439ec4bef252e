// Minecraft stand-in (the host game, not rebuilt): StatusEffect; its id is held by its registry entry.
package net.minecraft;

public class class_1291 {
}
