// Minecraft stand-in (the host game, not rebuilt): BlockStateArgument.
package net.minecraft;

public class class_2247 {
    private final class_2680 state;

    public class_2247(class_2680 state) {
        this.state = state;
    }

    public class_2680 method_9494() {
        return state;
    }
}
