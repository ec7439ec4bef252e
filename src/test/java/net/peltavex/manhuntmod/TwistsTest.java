/*
 * Exercises twist commands through the host. OP block and OP item drop loot and keep only the last
 * id set. Each twist reports when it is disabled while already off. Phase lets only the sneaking
 * runner pass into a wall, until it steps out or another twist starts.
 */
package net.peltavex.manhuntmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1269;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import org.junit.jupiter.api.Test;

class TwistsTest extends HostFixture {
    @Test
    void opBlockDropsLootInsteadAndSetReplacesTheBlock() {
        join("Alice");
        host.command("Alice", "twist opblock set minecraft:obsidian");
        // The second set replaces obsidian, so obsidian breaks as normal below and only diamond
        // ore is special.
        host.command("Alice", "twist opblock set minecraft:diamond_ore");
        said("Alice", "OP block twist enabled for Diamond Ore.");
        host.block(3, 63, 3, "diamond_ore", "overworld");
        host.block(4, 63, 4, "obsidian", "overworld");
        // The break event is refused, yet the ore is already air and three items lie at the block
        // centre, 3.5, 63.5, 3.5.
        assertFalse(host.breakBlock("Alice", 3, 63, 3));
        assertTrue(host.overworld.method_8320(new class_2338(3, 63, 3)).method_26215());
        assertEquals(3, droppedAt("overworld", 3.5, 63.5, 3.5).size());
        assertTrue(host.breakBlock("Alice", 4, 63, 4));
        assertEquals(0, droppedAt("overworld", 4.5, 63.5, 4.5).size());
        assertEquals("Unknown block type 'minecraft:nothing'", host.command("Alice", "twist opblock set minecraft:nothing"));
    }

    @Test
    void opItemUsesOneUpAndDropsLoot() {
        join("Bob");
        host.command("Bob", "twist opitem set minecraft:bread");
        host.command("Bob", "twist opitem set minecraft:rotten_flesh");
        // Two rotten flesh are given, so one use that leaves 1 shows that a single item is used
        // up.
        host.player("Bob").inventory.method_7394(new net.minecraft.class_1799(net.minecraft.class_1802.byId("rotten_flesh"), 2));
        host.hold("Bob", "rotten_flesh");
        assertSame(class_1269.field_5812, host.use("Bob"));
        assertEquals(1, host.player("Bob").method_5998(null).count);
        assertEquals(3, droppedAt("overworld", 0.5, 64.5, 0.5).size());
        host.hold("Bob", "bread");
        // Bread, no longer the OP item, gives PASS and is not consumed.
        assertSame(class_1269.field_5811, host.use("Bob"));
        assertEquals(1, host.player("Bob").method_5998(null).count);
    }

    @Test
    void disablingATwistThatIsOffSaysSo() {
        join("Cleo");
        host.command("Cleo", "twist phase enable");
        host.command("Cleo", "twist phase disable");
        // With phase turned on and off again, all six twists are off. Each disable should answer
        // with its display name, in this order.
        for (String twist : new String[] {"idle", "opblock", "opitem", "phase", "stop", "weather"}) {
            host.command("Cleo", "twist " + twist + " disable");
        }
        for (String name : new String[] {"Idle loot", "OP block", "OP item", "Phase", "Time stop", "Weather control"}) {
            said("Cleo", name + " twist is not active.");
        }
    }

    @Test
    void sneakingRunnerPhasesIntoTheWallAndOutAndNewTwistEndsIt() throws Exception {
        hunterAndRunner("Dan", "Eve");
        host.command("Dan", "twist phase enable");
        // Each player stands half a block from a stone one step further along x: the hunter at
        // 20.5 beside 21, the runner at 10.5 beside 11.
        host.move("Dan", 20.5, 64, 0.5, "overworld");
        host.move("Eve", 10.5, 64, 0.5, "overworld");
        host.block(21, 64, 0, "stone", "overworld");
        host.block(11, 64, 0, "stone", "overworld");
        host.sneak("Dan", true);
        host.sneak("Eve", true);
        host.tick(1);
        assertSame(class_1934.field_9215, host.player("Dan").gameMode);
        assertSame(class_1934.field_9219, host.player("Eve").gameMode);
        // Phasing also lowers the runner one block, from 64 to 63.
        assertEquals(63, host.player("Eve").y);
        said("Eve", "Phasing through wall...");
        // Letting go of sneak does not end the phase. Standing outside the stone again at 10.5
        // does.
        host.sneak("Eve", false);
        host.tick(1);
        assertSame(class_1934.field_9219, host.player("Eve").gameMode);
        host.move("Eve", 10.5, 64, 0.5, "overworld");
        host.tick(1);
        assertSame(class_1934.field_9215, host.player("Eve").gameMode);
        said("Eve", "You phased out of the block!");

        // With that stone gone, sneaking does nothing. Stone placed at 10, 64, 1 sets the phase
        // off again.
        host.block(11, 64, 0, "air", "overworld");
        host.sneak("Eve", true);
        host.tick(1);
        assertSame(class_1934.field_9215, host.player("Eve").gameMode);
        host.block(10, 64, 1, "stone", "overworld");
        host.tick(1);
        assertSame(class_1934.field_9219, host.player("Eve").gameMode);
        // Enabling another twist returns the runner to field_9215 at once, with no tick.
        host.command("Dan", "twist idle enable");
        assertSame(class_1934.field_9215, host.player("Eve").gameMode);
    }
}
