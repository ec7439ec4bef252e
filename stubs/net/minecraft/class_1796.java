// Minecraft stand-in (the host game, not rebuilt): ItemCooldownManager: item cooldowns that run down each tick.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    /**
     * Keyed by item, ignoring any use-cooldown group the stack names, unlike Minecraft.
     */
    public final Map<class_1792, Integer> remaining = new HashMap<>();
    private final Map<class_1792, Integer> durations = new HashMap<>();

    public boolean method_7904(class_1799 stack) {
        return remaining.containsKey(stack.method_7909());
    }

    public float method_7905(class_1799 stack, float tickProgress) {
        Integer left = remaining.get(stack.method_7909());
        return left == null ? 0 : (left - tickProgress) / durations.get(stack.method_7909());
    }

    public void method_62835(class_1799 stack, int duration) {
        remaining.put(stack.method_7909(), duration);
        durations.put(stack.method_7909(), duration);
    }

    void tick() {
        remaining.replaceAll((item, left) -> left - 1);
        remaining.values().removeIf(left -> left <= 0);
    }
}
