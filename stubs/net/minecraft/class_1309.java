// Minecraft stand-in (the host game, not rebuilt): LivingEntity: health that damage lowers, status effects that run down each tick.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Damage here always lowers health and returns true, unlike Minecraft, where armor reduces it and
 * invulnerability refuses it.
 */
public abstract class class_1309 extends class_1297 {
    public float health = 20;
    public final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();

    protected class_1309(String type, class_1937 world) {
        super(type, world);
    }

    @Override
    public void tick() {
        super.tick();
        effects.values().removeIf(effect -> --effect.duration <= 0);
    }

    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        health = Math.max(0, health - amount);
        return true;
    }

    public boolean method_6092(class_1293 effect) {
        effects.put(effect.effect, effect);
        return true;
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        return effects.remove(effect) != null;
    }

    public void method_6075() {
    }
}
