/*
 * Tests player handling: the hunter's compass on join and respawn, game over when a runner dies,
 * side commands and twist items, and compass tracking across worlds. Players and mod sets persist
 * within the class, and each test uses its own names.
 */
package net.peltavex.manhuntmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import net.minecraft.class_1269;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_4208;
import net.minecraft.class_9291;
import net.minecraft.class_9334;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayersTest extends HostFixture {
    @BeforeEach
    void everyoneLeaves() {
        // Copies the list because leaves() removes from it. Left players stay in host.players, so
        // join() brings back the same objects.
        new ArrayList<>(host.server.playerManager.players).forEach(player -> host.leaves(player.name));
    }

    @Test
    void joiningHunterGetsOneCompassAndRunnerNothing() {
        class_3222 alice = join("Alice");
        // Alice is a hunter without any command.
        assertTrue(ManhuntMod.hunters.contains(alice.uuid));
        said("Alice", "Hunter's compass given to you.");
        host.leaves("Alice");
        // Rejoining returns the same object, still with one compass and one compass message.
        assertSame(alice, join("Alice"));
        assertEquals(1, stacks("Alice", "compass").count());
        assertEquals(1, alice.messages.stream().filter(m -> m.endsWith("compass given to you.")).count());

        join("Bob");
        host.command("Alice", "runner add Bob");
        host.leaves("Bob");
        // With the inventory emptied, any compass found after rejoining could only come from the
        // join.
        host.player("Bob").inventory.field_7547.clear();
        join("Bob");
        assertEquals(0, stacks("Bob", "compass").count());
    }

    @Test
    void respawnedHunterGetsCompassAndRunnerNothing() {
        hunterAndRunner("Cleo", "Dan");
        host.respawns("Cleo");
        assertEquals(1, stacks("Cleo", "compass").count());
        host.respawns("Dan");
        assertEquals(0, stacks("Dan", "compass").count());
    }

    @Test
    void runnerDeathIsGameOverAndDeadHunterGetsCompass() {
        hunterAndRunner("Eve", "Finn");
        host.dies("Finn");
        assertTrue(host.player("Eve").messages.contains("[Eve action bar] Game Over!"));
        assertTrue(host.player("Finn").messages.contains("[Finn action bar] Game Over!"));
        host.dies("Eve");
        // Eve keeps her compass from joining and gets a second after dying.
        assertEquals(2, stacks("Eve", "compass").count());
    }

    @Test
    void commandsChooseSidesAndUnknownPlayerChangesNothing() {
        class_3222 gus = join("Gus");
        join("Hana");
        host.command("Hana", "runner add Gus");
        assertTrue(ManhuntMod.runners.contains(gus.uuid) && !ManhuntMod.hunters.contains(gus.uuid));
        said("Gus", "You have been designated as a runner.");
        // An unknown name comes back as the syntax error message, and Gus stays a runner.
        assertEquals("No player was found", host.command("Hana", "hunter add Nobody"));
        assertTrue(ManhuntMod.runners.contains(gus.uuid));
        host.command("Hana", "hunter add Gus");
        assertTrue(ManhuntMod.hunters.contains(gus.uuid) && !ManhuntMod.runners.contains(gus.uuid));
        said("Gus", "You have been designated as a hunter.");

        // The first add, with only stop on, and the second, with weather on too, leave exactly
        // these two named clocks between them.
        host.command("Hana", "twist stop enable");
        host.command("Hana", "runner add Gus");
        host.command("Hana", "twist weather enable");
        host.command("Hana", "runner add Gus");
        assertEquals("[Time stopper, Weather Controller]", stacks("Gus", "clock")
                .map(stack -> ((class_2561) stack.method_57824(class_9334.field_50239)).getString()).toList().toString());
        host.command("Hana", "twist weather disable");
    }

    @Test
    void compassTracksTheRunnerInItsDimension() {
        join("Ivy");
        // With no runner yet, use returns field_5814.
        assertSame(class_1269.field_5814, use("Ivy"));
        said("Ivy", "There is no runner");

        join("Jon");
        host.command("Ivy", "runner add Jon");
        host.move("Jon", 10.5, 64, -3.2, "overworld");
        assertSame(class_1269.field_5812, use("Ivy"));
        said("Ivy", "Tracking Jon");
        host.move("Jon", 20, 70, 5, "overworld");
        use("Ivy");
        // The tracker holds the block position Jon moved to, under the overworld key.
        class_9291 tracker = host.player("Ivy").method_5998(null).method_57824(class_9334.field_49614);
        assertEquals(new class_4208(host.overworld.key, new class_2338(20, 70, 5)), tracker.comp_2402().get());

        host.move("Jon", 0, 64, 0, "the_nether");
        assertSame(class_1269.field_5814, use("Ivy"));
        said("Ivy", "The runner is not in the same dimension as you!");
        // A failed move leaves Jon in the nether. A failed join makes no player, so player("Kim")
        // also throws.
        assertThrows(IllegalArgumentException.class, () -> host.move("Jon", 0, 64, 0, "nowhere"));
        assertSame(host.world("the_nether"), host.player("Jon").world);
        assertThrows(IllegalArgumentException.class, () -> host.join("Kim", "nowhere"));
        assertThrows(IllegalArgumentException.class, () -> host.player("Kim"));
    }

    /**
     * hold() makes a compass if Ivy has none, then it is used.
     */
    private static class_1269 use(String name) {
        host.hold(name, "compass");
        return host.use(name);
    }
}
