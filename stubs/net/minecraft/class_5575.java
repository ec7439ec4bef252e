// Minecraft stand-in (the host game, not rebuilt): TypeFilter, entities of one class.
package net.minecraft;

public class class_5575<B, T extends B> {
    public final Class<T> type;

    private class_5575(Class<T> type) {
        this.type = type;
    }

    public static <B, T extends B> class_5575<B, T> method_31795(Class<T> type) {
        return new class_5575<>(type);
    }
}
