// Minecraft stand-in (the host game, not rebuilt): DataComponentTypes.
package net.minecraft;

public class class_9334 {
    public static final class_9331<class_9291> field_49614 = new class_9331<>();
    public static final class_9331<class_9279> field_49628 = new class_9331<>();
    public static final class_9331<class_2561> field_50239 = new class_9331<>();
}
