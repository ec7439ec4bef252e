// Minecraft stand-in (the host game, not rebuilt): RegistryEntry, a registered value with its id.
package net.minecraft;

public class class_6880<T> {
    public final String id;
    public final T value;

    public class_6880(String id, T value) {
        this.id = id;
        this.value = value;
    }

    public T comp_349() {
        return value;
    }

    public String method_55840() {
        return id;
    }
}
