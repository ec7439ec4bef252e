// Minecraft stand-in (the host game, not rebuilt): WorldProperties: rain.
package net.minecraft;

public class class_5217 {
    public boolean raining;

    public void method_157(boolean raining) {
        this.raining = raining;
    }
}
