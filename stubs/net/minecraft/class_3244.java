// Minecraft stand-in (the host game, not rebuilt): ServerPlayNetworkHandler: a player's connection and the packets sent through it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3244 {
    public final class_3222 field_14140;
    public final List<class_2596> packets = new ArrayList<>();

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    public class_3222 method_32311() {
        return field_14140;
    }

    /**
     * Packets are only recorded here, never sent.
     */
    public void method_14364(class_2596 packet) {
        packets.add(packet);
    }
}
