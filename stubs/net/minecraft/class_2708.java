// Minecraft stand-in (the host game, not rebuilt): PlayerPositionLookS2CPacket, the server moving a player.
package net.minecraft;

import java.util.Set;

public record class_2708(int teleportId, class_10182 change, Set<class_2709> relatives) implements class_2596 {
}
