// Minecraft stand-in (the host game, not rebuilt): ComponentType, the id of an item stack component.
package net.minecraft;

public class class_9331<T> {
    public final String id;

    public class_9331(String id) {
        this.id = id;
    }
}
