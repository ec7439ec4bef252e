// Minecraft stand-in (the host game, not rebuilt): BlockHitResult, the block a player uses.
package net.minecraft;

public class class_3965 {
    public final class_2338 pos;

    public class_3965(class_2338 pos) {
        this.pos = pos;
    }
}
