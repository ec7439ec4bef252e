// Minecraft stand-in (the host game, not rebuilt): PlayerEntity: name, inventory, main hand, abilities, item cooldowns and the messages it receives.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 extends class_1309 {
    public final String name;
    public final class_1661 inventory = new class_1661();
    public final class_1656 abilities = new class_1656();
    public final class_1796 cooldowns = new class_1796();
    public final List<String> messages = new ArrayList<>();

    protected class_1657(class_1937 world, String name) {
        super("minecraft:player", world);
        this.name = name;
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }

    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        return !abilities.field_7480 && super.method_64397(world, source, amount);
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    /**
     * Records the text in messages instead of sending it to a client.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        messages.add("[" + name + (overlay ? " action bar] " : "] ") + message.getString());
    }

    /**
     * The hand is ignored, so this always gives the selected main slot, and an empty slot gives
     * air with count 0 rather than Minecraft's empty stack.
     */
    public class_1799 method_5998(class_1268 hand) {
        List<class_1799> main = inventory.field_7547;
        return inventory.selectedSlot < main.size() ? main.get(inventory.selectedSlot) : new class_1799(class_1802.byId("air"), 0);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public class_1796 method_7357() {
        return cooldowns;
    }

    public void method_7346() {
    }
}
