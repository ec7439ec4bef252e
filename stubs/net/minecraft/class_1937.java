// Minecraft stand-in (the host game, not rebuilt): World: flat (stone below y 64, air above, until set), its blocks, entities, weather and server.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    public final boolean field_9236 = false;
    public final MinecraftServer server;
    public final class_5321<class_1937> key;
    public final Map<class_2338, class_2680> blocks = new HashMap<>();
    public final List<class_1297> entities = new ArrayList<>();
    public final class_5268 properties = new class_5268();
    private final class_8109 damageSources = new class_8109();

    protected class_1937(MinecraftServer server, class_5321<class_1937> key) {
        this.server = server;
        this.key = key;
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        if (state != null) return state;
        return pos.y() < 64 ? class_2246.byId("stone").method_9564() : class_2246.field_10124.method_9564();
    }

    /**
     * The flags are ignored and the call always returns true, with no neighbour updates as in
     * Minecraft.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    /**
     * The heightmap type is ignored: the scan starts at the highest set block in the column, or
     * 63, steps down to the first block for which method_26212 holds, or to -64, and gives the
     * position above it.
     */
    public class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) {
        int top = 63;
        for (class_2338 set : blocks.keySet()) {
            if (set.x() == pos.x() && set.z() == pos.z()) top = Math.max(top, set.y());
        }
        class_2338 column = new class_2338(pos.x(), top, pos.z());
        while (column.y() > -64 && !method_8320(column).method_26212(this, column)) {
            column = column.method_10074();
        }
        return column.method_10069(0, 1, 0);
    }

    public boolean method_8649(class_1297 entity) {
        return entities.add(entity);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && entity.method_5829().intersects(box) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends class_1297> List<T> method_18023(class_5575<class_1297, T> filter, class_238 box, Predicate<? super T> predicate) {
        return method_8390(filter.type, box, predicate);
    }

    public class_5217 method_8401() {
        return properties;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_5455 method_30349() {
        return server.registryManager;
    }

    public class_8109 method_48963() {
        return damageSources;
    }

    public class_8921 method_54719() {
        return server.method_54833();
    }
}
