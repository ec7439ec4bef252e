// Minecraft stand-in (the host game, not rebuilt): ItemStack: an item, its count, its components and enchantments.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

public class class_1799 {
    public final class_1792 item;
    public int count;
    public final Map<class_9331<?>, Object> components = new LinkedHashMap<>();
    /**
     * Enchantments sit in their own map rather than in a component as in Minecraft.
     */
    public final Map<class_6880<class_1887>, Integer> enchantments = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return count > 0 ? item : class_1802.byId("air");
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public void method_7978(class_6880<class_1887> enchantment, int level) {
        enchantments.merge(enchantment, level, Math::max);
    }

    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    /**
     * Gives null for any component not set here, with no fallback to the item's default components
     * as Minecraft has.
     */
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<T> type) {
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) {
        return (T) components.put(type, value);
    }

    public <T> T method_57368(class_9331<T> type, T defaultValue, UnaryOperator<T> applier) {
        T value = method_57824(type);
        return method_57379(type, applier.apply(value == null ? defaultValue : value));
    }
}
