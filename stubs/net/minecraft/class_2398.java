// Minecraft stand-in (the host game, not rebuilt): ParticleTypes.
package net.minecraft;

/**
 * Only nine particle types here, unregistered; Minecraft's ParticleTypes holds many more, each
 * registered.
 */
public class class_2398 {
    public static final class_2400 field_11202 = new class_2400("minecraft:splash");
    public static final class_2400 field_11204 = new class_2400("minecraft:cloud");
    public static final class_2400 field_11237 = new class_2400("minecraft:large_smoke");
    public static final class_2400 field_11240 = new class_2400("minecraft:flame");
    public static final class_2400 field_11251 = new class_2400("minecraft:smoke");
    public static final class_2400 field_22247 = new class_2400("minecraft:ash");
    public static final class_2400 field_23956 = new class_2400("minecraft:white_ash");
    public static final class_2400 field_28013 = new class_2400("minecraft:snowflake");
    public static final class_2400 field_28802 = new class_2400("minecraft:falling_spore_blossom");
}
