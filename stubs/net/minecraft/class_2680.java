// Minecraft stand-in (the host game, not rebuilt): BlockState, a block as it stands in the world.
package net.minecraft;

public class class_2680 {
    public final class_2248 block;

    public class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    /**
     * World and position are ignored here, unlike Minecraft.
     */
    public boolean method_26212(class_1937 world, class_2338 pos) {
        return block.solid;
    }

    public boolean method_26215() {
        return block == class_2246.field_10124;
    }
}
