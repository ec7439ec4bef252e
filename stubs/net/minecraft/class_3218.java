// Minecraft stand-in (the host game, not rebuilt): ServerWorld: its entities in order and the particles spawned in it, counted by type.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public final Map<class_2394, Integer> particles = new LinkedHashMap<>();

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(server, key);
    }

    public Iterable<class_1297> method_27909() {
        return new ArrayList<>(entities);
    }

    public <T extends class_2394> int method_65096(T particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double speed) {
        particles.merge(particle, count, Integer::sum);
        return (int) entities.stream().filter(entity -> entity instanceof class_3222).count();
    }
}
