/*
 * Checks that the mod's Scheduler holds each delayed action until the host has ticked the given
 * number of times. The Scheduler is read from the main entrypoint, so the host's ticks reach it,
 * and the static field is shared by both tests.
 */
package net.peltavex.manhuntmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2398;
import net.minecraft.class_3222;
import net.peltavex.manhuntmod.handler.Scheduler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SchedulerTest extends HostFixture {
    static Scheduler scheduler;

    @BeforeAll
    static void modsScheduler() throws Exception {
        // The object the host built as its first main entrypoint is read, so work is queued on the
        // Scheduler the ticks drive rather than on a new one.
        Field field = ManhuntMod.class.getDeclaredField("scheduler");
        field.setAccessible(true);
        scheduler = (Scheduler) field.get(host.entrypoints.get("main").get(0));
    }

    @Test
    void eachDelayedKindHappensOnItsTick() throws Exception {
        class_3222 alice = join("Alice");
        class_3222 bob = join("Bob");
        // The last argument of each call is its delay, 1 to 4 ticks here, so each tick below
        // should bring exactly one action.
        scheduler.applyVelocityWithDelay(bob, new class_243(0, 2, 0), 1);
        scheduler.applyTeleportWithDelay(alice, 10, 70, 10, 2);
        scheduler.applyMovingHitboxWithDelay(host.overworld, alice, 3, 4, 3);
        scheduler.spawnParticlesWithDelay(class_2398.field_11240, host.overworld, 1, 65, 1, 7, 0, 0, 0, 0, 4);
        host.tick(1);
        assertEquals(new class_243(0, 2, 0), bob.velocity);
        assertTrue(bob.field_6037);
        assertEquals(new class_243(0.5, 64, 0.5), alice.method_19538());
        host.tick(1);
        assertEquals(new class_243(10, 70, 10), alice.method_19538());
        host.move("Bob", 11, 70, 11, "overworld");
        assertEquals(20, bob.health);
        host.tick(1);
        // On the third tick the hitbox made for Alice takes 4 from Bob, who was moved beside her
        // new place: 20 to 16. Alice, its maker, keeps 20.
        assertEquals(16, bob.health);
        assertEquals(20, alice.health);
        assertTrue(host.overworld.particles.isEmpty());
        host.tick(1);
        assertEquals(7, host.overworld.particles.get(class_2398.field_11240));
    }

    @Test
    void hitboxStrikesOthersOnItsTickButSparesItsMaker() throws Exception {
        class_3222 cleo = join("Cleo");
        class_3222 dan = join("Dan");
        // The box spans -2 to 2 across and 60 to 70 high, around where joined players stand, and
        // deals 5 after 2 ticks: Dan goes from 20 to 15.
        scheduler.applyHitboxWithDelay(host.overworld, cleo, new class_238(-2, 60, -2, 2, 70, 2), 5, 2);
        host.tick(1);
        assertEquals(20, dan.health);
        host.tick(1);
        assertEquals(15, dan.health);
        assertEquals(20, cleo.health);
    }
}
