// Minecraft stand-in (the host game, not rebuilt): Packet.
package net.minecraft;

public interface class_2596 {
}
