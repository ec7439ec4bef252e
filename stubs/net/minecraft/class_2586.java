// Minecraft stand-in (the host game, not rebuilt): BlockEntity; the flat world has none.
package net.minecraft;

public class class_2586 {
}
