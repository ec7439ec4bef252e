// Minecraft stand-in (the host game, not rebuilt): StatusEffects.
package net.minecraft;

/**
 * Only eight effects, each built straight from its id; the game's StatusEffects registers every
 * vanilla effect.
 */
public class class_1294 {
    public static final class_6880<class_1291> field_5899 = new class_6880<>("minecraft:poison", new class_1291());
    public static final class_6880<class_1291> field_5901 = new class_6880<>("minecraft:mining_fatigue", new class_1291());
    public static final class_6880<class_1291> field_5902 = new class_6880<>("minecraft:levitation", new class_1291());
    public static final class_6880<class_1291> field_5909 = new class_6880<>("minecraft:slowness", new class_1291());
    public static final class_6880<class_1291> field_5911 = new class_6880<>("minecraft:weakness", new class_1291());
    public static final class_6880<class_1291> field_5916 = new class_6880<>("minecraft:nausea", new class_1291());
    public static final class_6880<class_1291> field_5919 = new class_6880<>("minecraft:blindness", new class_1291());
    public static final class_6880<class_1291> field_38092 = new class_6880<>("minecraft:darkness", new class_1291());
}
