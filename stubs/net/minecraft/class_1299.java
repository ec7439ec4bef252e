// Minecraft stand-in (the host game, not rebuilt): EntityType, named by its id.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1538> field_6112 = new class_1299<>("minecraft:lightning_bolt");

    public final String id;

    public class_1299(String id) {
        this.id = id;
    }
}
