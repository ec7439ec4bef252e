// Minecraft stand-in (the host game, not rebuilt): ItemEntity, a dropped item stack.
package net.minecraft;

public class class_1542 extends class_1297 {
    public final class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super("minecraft:item", world);
        this.stack = stack;
        method_5814(x, y, z);
    }
}
