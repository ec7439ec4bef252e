/*
 * Tests loot creation: the weighted item draw at both ends, stack sizes, random enchantments that
 * fit and stay in range, and the crossbow's fixed enchantments. createLootStack is private, so it
 * is called by reflection on the host's main entrypoint with the server's registries.
 */
package net.peltavex.manhuntmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_5455;
import org.junit.jupiter.api.Test;

class LootTest extends HostFixture {
    /**
     * The Random is passed through unchanged, so each test controls the draws.
     */
    static class_1799 createLootStack(class_1792 item, Random random) throws Exception {
        Method create = ManhuntMod.class.getDeclaredMethod("createLootStack", class_1792.class, Random.class, class_5455.class);
        create.setAccessible(true);
        return (class_1799) create.invoke(host.entrypoints.get("main").get(0), item, random, host.server.registryManager);
    }

    /**
     * Only nextInt(int) is overridden, always returning 0 or bound - 1, which pushes a weighted
     * draw to its first or last item.
     */
    static Random fixed(boolean last) {
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return last ? bound - 1 : 0;
            }
        };
    }

    @Test
    void weightedDrawReachesFirstAndLastItem() {
        assertSame(class_1802.field_8371, ManhuntMod.getRandomItem(fixed(false)));
        assertSame(class_1802.field_8634, ManhuntMod.getRandomItem(fixed(true)));
        assertEquals(List.of(class_1802.field_8634, class_1802.field_8634, class_1802.field_8634), ManhuntMod.getRandomItems(fixed(true), 3));
    }

    @Test
    void stacksHaveTheirSizes() throws Exception {
        Map<class_1792, Integer> sizes = new HashMap<>(Map.of(class_1802.field_8071, 5, class_1802.field_8620, 5, class_1802.field_8477, 5,
                class_1802.field_49098, 5, class_1802.field_8786, 10, class_1802.field_8236, 10, class_1802.field_8463, 2, class_1802.field_8634, 2));
        sizes.put(class_1802.field_8802, 1);
        for (Map.Entry<class_1792, Integer> size : sizes.entrySet()) {
            // A fixed seed makes every run draw the same way.
            class_1799 stack = createLootStack(size.getKey(), new Random(1));
            assertEquals(size.getValue(), stack.count, size.getKey().id);
            assertSame(size.getKey(), stack.item);
        }
    }

    @Test
    void randomEnchantmentsFitStayWithinMaximumAndAreNeverExcluded() throws Exception {
        List<String> excluded = List.of("minecraft:vanishing_curse", "minecraft:smite", "minecraft:thorns", "minecraft:fire_protection");
        // Covers 200 seeds for three items. Each stack needs at least one enchantment, each one
        // passing method_8192 for the stack, with a level from 1 to method_8183, and none on the
        // excluded list.
        for (int seed = 0; seed < 200; seed++) {
            for (class_1792 item : List.of(class_1802.field_8802, class_1802.field_8058, class_1802.field_8102)) {
                class_1799 stack = createLootStack(item, new Random(seed));
                assertFalse(stack.enchantments.isEmpty());
                stack.enchantments.forEach((enchantment, level) -> {
                    assertTrue(enchantment.value.method_8192(stack) && level >= 1 && level <= enchantment.value.method_8183(), enchantment.id + " " + level);
                    assertFalse(excluded.contains(enchantment.id), enchantment.id);
                });
            }
        }
    }

    @Test
    void crossbowIsAMachineGun() throws Exception {
        Map<String, Integer> levels = new HashMap<>();
        // An unseeded Random must still give these exact levels, some above the registered maxima:
        // quick_charge 10 against its 3.
        createLootStack(class_1802.field_8399, new Random()).enchantments.forEach((enchantment, level) -> levels.put(enchantment.id, level));
        assertEquals(Map.of("minecraft:quick_charge", 10, "minecraft:multishot", 5, "minecraft:power", 10, "minecraft:flame", 3,
                "minecraft:infinity", 1, "minecraft:unbreaking", 1000), levels);
    }
}
