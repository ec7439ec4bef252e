// Minecraft stand-in (the host game, not rebuilt): GameRules: the boolean rules, each true until set.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class class_1928 {
    public static final class_4313<class_4310> field_19396 = new class_4313<>();
    public static final class_4313<class_4310> field_19406 = new class_4313<>();

    public final Map<class_4313<?>, Object> rules = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T method_20746(class_4313<T> key) {
        return (T) rules.computeIfAbsent(key, k -> new class_4310());
    }

    public static class class_4313<T> {
    }

    public static class class_4310 {
        public boolean value = true;

        /**
         * The server is ignored, so no change callback runs as in Minecraft.
         */
        public void method_20758(boolean value, MinecraftServer server) {
            this.value = value;
        }
    }
}
