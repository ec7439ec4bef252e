/*
 * Base for the mod's tests. Each test class gets one Host that prints to a null stream, so tests
 * check players' messages lists and host state instead of output. Helpers join players in the
 * overworld, make a hunter and a runner by command, and find stacks, dropped items and entities by
 * type.
 */
package net.peltavex.manhuntmod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import org.junit.jupiter.api.BeforeAll;

// One example host a test class: the mod keeps static state, and each test class runs in its own JVM.
abstract class HostFixture {
    static Host host;

    @BeforeAll
    static void startHost() throws Exception {
        host = new Host(new PrintStream(OutputStream.nullOutputStream()));
    }

    static class_3222 join(String name) {
        return host.join(name, "overworld");
    }

    static void hunterAndRunner(String hunter, String runner) {
        join(hunter);
        join(runner);
        host.command(hunter, "runner add " + runner);
    }

    static void said(String name, String message) {
        List<String> messages = host.player(name).messages;
        // Each stored message carries a "[name] " prefix.
        assertTrue(messages.contains("[" + name + "] " + message), name + " did not get \"" + message + "\": " + messages);
    }

    static Stream<class_1799> stacks(String name, String itemId) {
        return host.player(name).inventory.field_7547.stream().filter(stack -> stack.count > 0 && stack.item.id.equals("minecraft:" + itemId));
    }

    static List<class_1799> droppedAt(String worldId, double x, double y, double z) {
        // Positions must match exactly; the idle tests expect drops at y 64.5 for a player
        // standing at 64.
        return host.world(worldId).entities.stream().filter(entity -> entity instanceof class_1542 && entity.x == x && entity.y == y && entity.z == z)
                .map(entity -> ((class_1542) entity).stack).toList();
    }

    static long count(String worldId, String type) {
        return host.world(worldId).entities.stream().map((class_1297 entity) -> entity.type).filter(type::equals).count();
    }
}
