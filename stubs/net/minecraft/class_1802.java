// Minecraft stand-in (the host game, not rebuilt): Items: the item registry, by id.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1802 {
    /**
     * Only the items registered in this class exist.
     */
    private static final Map<String, class_1792> REGISTRY = new HashMap<>();

    public static final class_1792 field_8058 = register("diamond_chestplate");
    public static final class_1792 field_8071 = register("golden_carrot");
    public static final class_1792 field_8102 = register("bow");
    public static final class_1792 field_8236 = register("spectral_arrow");
    public static final class_1792 field_8251 = register("compass");
    public static final class_1792 field_8285 = register("diamond_boots");
    public static final class_1792 field_8348 = register("diamond_leggings");
    public static final class_1792 field_8367 = register("enchanted_golden_apple");
    public static final class_1792 field_8371 = register("iron_sword");
    public static final class_1792 field_8377 = register("diamond_pickaxe");
    public static final class_1792 field_8396 = register("iron_leggings");
    public static final class_1792 field_8399 = register("crossbow");
    public static final class_1792 field_8403 = register("iron_pickaxe");
    public static final class_1792 field_8463 = register("golden_apple");
    public static final class_1792 field_8475 = register("iron_axe");
    public static final class_1792 field_8477 = register("diamond");
    public static final class_1792 field_8523 = register("iron_chestplate");
    public static final class_1792 field_8556 = register("diamond_axe");
    public static final class_1792 field_8557 = register("clock");
    public static final class_1792 field_8620 = register("iron_ingot");
    public static final class_1792 field_8634 = register("ender_pearl");
    public static final class_1792 field_8660 = register("iron_boots");
    public static final class_1792 field_8743 = register("iron_helmet");
    public static final class_1792 field_8786 = register("cobweb");
    public static final class_1792 field_8802 = register("diamond_sword");
    public static final class_1792 field_8805 = register("diamond_helmet");
    public static final class_1792 field_22020 = register("netherite_ingot");
    public static final class_1792 field_22022 = register("netherite_sword");
    public static final class_1792 field_22024 = register("netherite_pickaxe");
    public static final class_1792 field_22025 = register("netherite_axe");
    public static final class_1792 field_22027 = register("netherite_helmet");
    public static final class_1792 field_22028 = register("netherite_chestplate");
    public static final class_1792 field_22029 = register("netherite_leggings");
    public static final class_1792 field_22030 = register("netherite_boots");
    public static final class_1792 field_49098 = register("wind_charge");
    public static final class_1792 field_49814 = register("mace");

    static {
        for (String id : List.of("air", "rotten_flesh", "bread", "stone", "dirt", "grass_block", "diamond_ore", "obsidian", "oak_planks", "gravel")) {
            register(id);
        }
    }

    private static class_1792 register(String id) {
        class_1792 item = new class_1792("minecraft:" + id);
        REGISTRY.put(item.id, item);
        return item;
    }

    /**
     * Any other id gives null here, whereas Minecraft's item registry defaults to air.
     */
    public static class_1792 byId(String id) {
        return REGISTRY.get(id.contains(":") ? id : "minecraft:" + id);
    }
}
