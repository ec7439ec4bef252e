// Minecraft stand-in (the host game, not rebuilt): Input, a client's movement input.
package net.minecraft;

public class class_744 {
}
