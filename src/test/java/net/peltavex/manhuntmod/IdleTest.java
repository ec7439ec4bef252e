/*
 * Checks the idle twist. With it on, a player standing still gets loot dropped half a block above
 * it after 600 ticks, which the message calls 30 seconds, then after each further 200 ticks.
 * Moving starts the count again.
 */
package net.peltavex.manhuntmod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class IdleTest extends HostFixture {
    @Test
    void standingStillDropsLootAfter30sThenEvery10s() throws Exception {
        join("Alice");
        join("Bob");
        host.command("Alice", "twist idle enable");
        host.tick(599);
        assertEquals(0, droppedAt("overworld", 0.5, 64.5, 0.5).size());
        host.tick(1);
        // Both players stand at the join point, so six items land there, three each, as Cleo alone
        // gets three below.
        assertEquals(6, droppedAt("overworld", 0.5, 64.5, 0.5).size());
        said("Alice", "You stood still for 30 seconds and received OP loot!");
        said("Bob", "You stood still for 30 seconds and received OP loot!");
        host.tick(199);
        assertEquals(6, droppedAt("overworld", 0.5, 64.5, 0.5).size());
        host.tick(1);
        assertEquals(12, droppedAt("overworld", 0.5, 64.5, 0.5).size());
        said("Alice", "You stood still for 10 seconds and received OP loot!");
    }

    @Test
    void movingStartsTheCountAgain() throws Exception {
        join("Cleo");
        host.command("Cleo", "twist idle enable");
        host.tick(500);
        host.move("Cleo", 9.5, 64, 9.5, "overworld");
        // These 600 ticks count from the move, not from enabling the twist.
        host.tick(600);
        assertEquals(0, droppedAt("overworld", 9.5, 64.5, 9.5).size());
        host.tick(1);
        assertEquals(3, droppedAt("overworld", 9.5, 64.5, 9.5).size());
        said("Cleo", "You stood still for 30 seconds and received OP loot!");
    }
}
