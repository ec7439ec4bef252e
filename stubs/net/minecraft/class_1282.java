// Minecraft stand-in (the host game, not rebuilt): DamageSource; the stand-in tells none apart.
package net.minecraft;

public class class_1282 {
}
