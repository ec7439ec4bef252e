// Minecraft stand-in (the host game, not rebuilt): MinecraftServer: its worlds, players, game rules, tick
// manager and registries; a tick runs its entities down.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_1297;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_8915;

public class MinecraftServer {
    public final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    public final class_3324 playerManager = new class_3324();
    public final class_1928 gameRules = new class_1928();
    public final class_8915 tickManager = new class_8915();
    public final class_5455 registryManager = new class_5455();

    public class_3218 addWorld(String id) {
        class_3218 world = new class_3218(this, new class_5321<>(id));
        worlds.put(world.key, world);
        return world;
    }

    /**
     * A tick here only ticks each entity of each world; Minecraft's server tick also runs world,
     * player and other updates.
     */
    public void tick() {
        for (class_3218 world : worlds.values()) {
            world.method_27909().forEach(class_1297::tick);
        }
    }

    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_1928 method_3767() {
        return gameRules;
    }

    public class_8915 method_54833() {
        return tickManager;
    }
}
