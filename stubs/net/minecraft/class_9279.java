// Minecraft stand-in (the host game, not rebuilt): NbtComponent, an item stack's custom data.
package net.minecraft;

import java.util.function.Consumer;

public class class_9279 {
    public static final class_9279 field_49302 = new class_9279(new class_2487());

    private final class_2487 nbt;

    public class_9279(class_2487 nbt) {
        this.nbt = nbt;
    }

    public class_9279 method_57451(Consumer<class_2487> nbtSetter) {
        class_2487 copy = method_57461();
        nbtSetter.accept(copy);
        return new class_9279(copy);
    }

    public class_2487 method_57461() {
        return nbt.copy();
    }
}
