/*
 * Drives the time stop twist end to end. The runner uses the named clock, everyone else is frozen
 * for 200 ticks, the tick manager freezes and a game rule is turned off, and blocked actions give
 * FAIL. The tests share one host, so each one ends by ticking past the freeze. The last test
 * checks TimeStopHandler alone, without the host's events.
 */
package net.peltavex.manhuntmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1269;
import net.minecraft.class_1294;
import net.minecraft.class_1928;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_744;
import net.minecraft.class_9334;
import net.peltavex.manhuntmod.handler.TimeStopHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TimeStopTest extends HostFixture {
    @AfterEach
    void timeResumes() throws Exception {
        // 201 ticks outlast the 200-tick freeze, so the next test starts with time running.
        host.tick(201);
    }

    /**
     * The two names must first be made hunter and runner. The enable command gives the runner the
     * named clock, and using it starts the freeze.
     */
    static void stopTime(String hunter, String runner) {
        hunterAndRunner(hunter, runner);
        host.command(runner, "twist stop enable");
        assertEquals("Time stopper", ((class_2561) host.hold(runner, "clock").method_57824(class_9334.field_50239)).getString());
        host.use(runner);
    }

    @Test
    void runnersTimeStopperFreezesEveryoneElseFor10Seconds() throws Exception {
        stopTime("Alice", "Bob");
        said("Alice", "You have been frozen for 10 seconds!");
        said("Bob", "Time stopped for 10 seconds!");
        host.tick(1);
        class_3222 alice = host.player("Alice");
        assertTrue(alice.effects.containsKey(class_1294.field_5909) && !host.player("Bob").effects.containsKey(class_1294.field_5909));
        assertEquals(class_243.field_1353, alice.velocity);
        assertEquals(1, alice.field_13987.packets.size());
        assertFalse(host.server.gameRules.method_20746(class_1928.field_19396).value);
        assertTrue(host.server.tickManager.frozen);
        host.hold("Alice", "compass");
        // Item use and block use by a frozen player both give FAIL. Breaking is refused for Alice
        // but allowed for Bob, the runner.
        assertSame(class_1269.field_5814, host.use("Alice"));
        assertSame(class_1269.field_5814, host.useOn("Alice", 0, 63, 0));
        assertFalse(host.breakBlock("Alice", 2, 63, 2));
        assertTrue(host.breakBlock("Bob", 3, 63, 3));

        // Counting the tick before, Alice is still frozen 199 ticks in. The 200th tick, ten
        // seconds at 20 ticks a second, lets her go.
        host.tick(198);
        assertTrue(ManhuntMod.frozenPlayers.contains(alice.uuid));
        host.tick(1);
        assertTrue(ManhuntMod.frozenPlayers.isEmpty());
        assertTrue(host.server.gameRules.method_20746(class_1928.field_19396).value);
        assertFalse(host.server.tickManager.frozen);
        assertTrue(host.breakBlock("Alice", 2, 63, 2));
        assertSame(class_1269.field_5812, host.use("Alice"));
    }

    @Test
    void onlyTheSpeedrunnerStopsTimeAndNotDuringCooldown() throws Exception {
        stopTime("Cleo", "Dan");
        host.tick(200);
        host.hold("Cleo", "clock");
        // A hunter holding the clock is told that only the runner can stop time. The runner's
        // second use, right after the freeze, is still on cooldown.
        host.use("Cleo");
        said("Cleo", "Only the speedrunner can stop time!");
        host.use("Dan");
        said("Dan", "Time stop is on cooldown! 108s left");
        assertTrue(ManhuntMod.frozenPlayers.isEmpty());
    }

    @Test
    void frozenClientsInputIsCancelledThenGivenBack() throws Exception {
        join("Eve");
        assertFalse(host.client("Eve"));
        // The client player's own input object is kept so the test can see the freeze swap it out
        // and later put back that same object.
        class_744 own = class_310.method_1551().field_1724.field_3913;
        stopTime("Eve", "Finn");
        assertTrue(host.client("Eve"));
        assertNotSame(own, class_310.method_1551().field_1724.field_3913);
        assertFalse(host.client("Finn"));
        host.tick(200);
        assertFalse(host.client("Eve"));
        assertSame(own, class_310.method_1551().field_1724.field_3913);
    }

    @Test
    void leavingEndsTheFreeze() throws Exception {
        stopTime("Gus", "Hana");
        assertTrue(ManhuntMod.isInputCanceled(host.player("Gus").uuid));
        // Disconnecting ends the freeze at once, without waiting out the 200 ticks.
        host.leaves("Gus");
        assertFalse(ManhuntMod.frozenPlayers.contains(host.player("Gus").uuid));
        assertFalse(host.client("Gus"));
    }

    @Test
    void handlerTogglesOffCooldownAndFreezesAllButItsSpeedrunner() {
        TimeStopHandler handler = new TimeStopHandler();
        class_3222 runner = join("Ivy");
        class_3222 other = join("Jon");
        handler.setSpeedrunner(runner);
        assertFalse(handler.isPlayerFrozen(other));
        assertTrue(handler.toggleTimeStop(runner));
        assertTrue(handler.isPlayerFrozen(other));
        assertFalse(handler.isPlayerFrozen(runner));
        assertFalse(handler.toggleTimeStop(runner));
        // A handler started on tick 0 resumes after 200 of its ticks. It refuses a new stop until
        // one more tick, the 201st, has passed.
        for (int tick = 0; tick < 200; tick++) handler.tick(host.server);
        assertFalse(handler.isTimeStopped());
        assertFalse(host.server.tickManager.frozen);
        assertFalse(handler.toggleTimeStop(runner));
        handler.tick(host.server);
        assertTrue(handler.toggleTimeStop(runner));
    }
}
