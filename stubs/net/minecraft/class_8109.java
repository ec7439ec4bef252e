// Minecraft stand-in (the host game, not rebuilt): DamageSources.
package net.minecraft;

public class class_8109 {
    public class_1282 method_48802(class_1657 attacker) {
        return new class_1282();
    }

    public class_1282 method_48830() {
        return new class_1282();
    }
}
