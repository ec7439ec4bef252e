// Minecraft stand-in (the host game, not rebuilt): ClientPlayerEntity, the client's own player and its input.
package net.minecraft;

import java.util.UUID;

public class class_746 {
    public final UUID uuid;
    public class_744 field_3913 = new class_744();

    public class_746(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID method_5667() {
        return uuid;
    }
}
