// Minecraft stand-in (the host game, not rebuilt): ServerCommandSource, the player who typed a command.
package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    public final class_3222 player;

    public class_2168(class_3222 player) {
        this.player = player;
    }

    public class_3222 method_9207() {
        return player;
    }

    public MinecraftServer method_9211() {
        return player.field_13995;
    }

    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) {
        player.method_64398(feedbackSupplier.get());
    }
}
