/*
 * Runs in a fixed order that shares the host and the trigger time. Test 1 fires the volcano on the
 * hunter, test 2 cycles the events while that one is active, and test 3 waits out its 15 seconds
 * and then fires a thunderstorm. Using the clock while sneaking switches the event; using it while
 * standing triggers it.
 */
package net.peltavex.manhuntmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1294;
import net.minecraft.class_1928;
import net.minecraft.class_3222;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WeatherTest extends HostFixture {
    static long triggered;

    /**
     * Reads each switch from Bob's latest message by cutting the fixed prefix and the final
     * character, so "[Bob] You switched the weather effect to a storm." gives "storm".
     */
    static List<String> switchEvents(int times) {
        host.sneak("Bob", true);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            host.use("Bob");
            String message = host.player("Bob").messages.get(host.player("Bob").messages.size() - 1);
            names.add(message.substring("[Bob] You switched the weather effect to a ".length(), message.length() - 1));
        }
        host.sneak("Bob", false);
        return names;
    }

    @Test
    @Order(1)
    void runnerWhoEnabledTheTwistBringsTheVolcanoOnHunters() throws Exception {
        hunterAndRunner("Alice", "Bob");
        host.command("Bob", "twist weather enable");
        host.hold("Bob", "clock");
        // Four switches land on the volcano eruption. Test 2 confirms this by ending its full
        // cycle of eight on it.
        switchEvents(4);
        host.use("Bob");
        triggered = System.currentTimeMillis();
        said("Bob", "Catastrophic weather event triggered for 15 seconds!");
        said("Alice", "A catastrophic weather event has struck you!");
        host.tick(40);
        class_3222 alice = host.player("Alice");
        assertTrue(alice.effects.keySet().containsAll(List.of(class_1294.field_5909, class_1294.field_38092, class_1294.field_5916, class_1294.field_5911)));
        assertTrue(alice.health < 20);
        assertTrue(host.overworld.blocks.values().stream().anyMatch(state -> state.block.id.equals("minecraft:gravel")));
        assertTrue(host.overworld.particles.size() >= 2);
        host.use("Bob");
        said("Bob", "Weather control is on cooldown!");
    }

    @Test
    @Order(2)
    void sneakingCyclesTheEightEventsInOrder() {
        // Starting from the volcano chosen in test 1, eight switches return to it, so the four
        // switches in test 3 reach thunderstorm.
        assertEquals(List.of("meteor shower", "acid rain", "earthquake", "thunderstorm", "tornado", "extreme weather", "storm", "volcano eruption"), switchEvents(8));
    }

    @Test
    @Order(3)
    void eventClearsAfter15SecondsWithItsEffects() throws Exception {
        // The event is timed in real milliseconds from the trigger, so the test sleeps out the
        // rest of the 15000 instead of ticking.
        Thread.sleep(Math.max(0, triggered + 15000 - System.currentTimeMillis()));
        host.tick(1);
        assertTrue(host.player("Alice").effects.isEmpty());
        assertTrue(host.server.gameRules.method_20746(class_1928.field_19406).value);
        host.tick(19);
        switchEvents(4);
        host.use("Bob");
        host.tick(4);
        assertTrue(host.overworld.properties.raining && host.overworld.properties.thundering);
        assertTrue(count("overworld", "minecraft:lightning_bolt") >= 10);
        // Disabling the twist clears rain and thunder at once.
        host.command("Alice", "twist weather disable");
        assertFalse(host.overworld.properties.raining || host.overworld.properties.thundering);
    }
}
