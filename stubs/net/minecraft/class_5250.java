// Minecraft stand-in (the host game, not rebuilt): MutableText, a literal text with its colour.
package net.minecraft;

public class class_5250 implements class_2561 {
    public final String text;
    public class_124 formatting;

    public class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.formatting = formatting;
        return this;
    }

    @Override
    public String getString() {
        return text;
    }
}
