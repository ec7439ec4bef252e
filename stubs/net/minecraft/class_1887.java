// Minecraft stand-in (the host game, not rebuilt): Enchantment: its maximum level and the items it fits.
package net.minecraft;

import java.util.function.Predicate;

public class class_1887 {
    public final int maxLevel;
    public final Predicate<class_1792> items;

    public class_1887(int maxLevel, Predicate<class_1792> items) {
        this.maxLevel = maxLevel;
        this.items = items;
    }

    public int method_8183() {
        return maxLevel;
    }

    public boolean method_8192(class_1799 stack) {
        return items.test(stack.method_7909());
    }
}
