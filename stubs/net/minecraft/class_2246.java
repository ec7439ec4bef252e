// Minecraft stand-in (the host game, not rebuilt): Blocks: the block registry, by id.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_2246 {
    private static final Map<String, class_2248> REGISTRY = new HashMap<>();

    public static final class_2248 field_10124 = register("air", false);
    public static final class_2248 field_10036 = register("fire", false);
    public static final class_2248 field_10255 = register("gravel", true);

    static {
        for (String id : List.of("stone", "dirt", "grass_block", "diamond_ore", "obsidian", "oak_planks", "bedrock")) {
            register(id, true);
        }
    }

    private static class_2248 register(String id, boolean solid) {
        class_2248 block = new class_2248("minecraft:" + id, solid);
        REGISTRY.put(block.id, block);
        return block;
    }

    /**
     * Unknown ids give null, while Minecraft's block registry defaults to air.
     */
    public static class_2248 byId(String id) {
        return REGISTRY.get(id.contains(":") ? id : "minecraft:" + id);
    }
}
