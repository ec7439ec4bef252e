// Minecraft stand-in (the host game, not rebuilt): Block, one object per id (see class_2246), with its one state.
package net.minecraft;

public class class_2248 {
    public final String id;
    public final boolean solid;
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(String id, boolean solid) {
        this.id = id;
        this.solid = solid;
    }

    public class_5250 method_9518() {
        return class_2561.method_43470(class_1792.displayName(id));
    }

    public class_2680 method_9564() {
        return defaultState;
    }
}
