// Minecraft stand-in (the host game, not rebuilt): ServerTickManager, one per server.
package net.minecraft;

public class class_8915 extends class_8921 {
}
