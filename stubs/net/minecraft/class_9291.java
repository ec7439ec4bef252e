// Minecraft stand-in (the host game, not rebuilt): LodestoneTrackerComponent, where a compass points.
package net.minecraft;

import java.util.Optional;

public record class_9291(Optional<class_4208> comp_2402, boolean tracked) {
}
