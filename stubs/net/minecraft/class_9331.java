// Minecraft stand-in (the host game, not rebuilt): ComponentType, an item stack component.
package net.minecraft;

public class class_9331<T> {
}
