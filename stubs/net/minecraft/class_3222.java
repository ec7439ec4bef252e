// Minecraft stand-in (the host game, not rebuilt): ServerPlayerEntity: its server, connection, game mode and input.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public final class_3244 field_13987 = new class_3244(this);
    public class_1934 gameMode = class_1934.field_9215;
    public class_10185 input = class_10185.field_54098;

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(world, name);
        this.field_13995 = server;
    }

    public boolean method_7336(class_1934 gameMode) {
        // Changes just the mode and one ability; Minecraft also sends packets and sets all
        // abilities.
        if (gameMode == this.gameMode) return false;
        this.gameMode = gameMode;
        abilities.field_7480 = gameMode == class_1934.field_9219;
        return true;
    }

    public void method_63561(class_10185 input) {
        this.input = input;
    }

    public void method_64398(class_2561 message) {
        method_7353(message, false);
    }
}
