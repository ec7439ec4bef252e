// Minecraft stand-in (the host game, not rebuilt): Hand.
package net.minecraft;

public enum class_1268 {
    /**
     * Only MAIN_HAND exists here; Minecraft also has OFF_HAND.
     */
    MAIN_HAND
}
