// Minecraft stand-in (the host game, not rebuilt): ServerWorldProperties: thunder and the rain and thunder times.
package net.minecraft;

public class class_5268 extends class_5217 {
    public boolean thundering;
    public int rainTime;
    public int thunderTime;

    public void method_147(boolean thundering) {
        this.thundering = thundering;
    }

    public void method_164(int rainTime) {
        this.rainTime = rainTime;
    }

    public void method_173(int thunderTime) {
        this.thunderTime = thunderTime;
    }
}
