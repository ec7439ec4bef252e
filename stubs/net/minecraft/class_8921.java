// Minecraft stand-in (the host game, not rebuilt): TickManager: whether the world's ticking is frozen.
package net.minecraft;

public class class_8921 {
    public boolean frozen;

    public void method_54675(boolean frozen) {
        this.frozen = frozen;
    }
}
