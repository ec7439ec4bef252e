// Minecraft stand-in (the host game, not rebuilt): Entity: its world, position, velocity, fire and pose.
package net.minecraft;

import java.util.Set;
import java.util.UUID;

/**
 * Unlike Minecraft, the bounding box is fixed at 0.6 by 1.8 for every entity and pose, and tick
 * only counts fire down.
 */
public abstract class class_1297 {
    public final String type;
    public class_1937 world;
    public UUID uuid = UUID.randomUUID();
    public double x;
    public double y;
    public double z;
    public float yaw;
    public float pitch;
    public class_243 velocity = class_243.field_1353;
    public boolean field_6037;
    public float field_6017;
    public boolean onGround = true;
    public int fireTicks;
    public class_4050 pose = class_4050.field_18076;
    public boolean sneaking;
    public boolean sprinting;

    protected class_1297(String type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public void tick() {
        if (fireTicks > 0) fireTicks--;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    public net.minecraft.server.MinecraftServer method_5682() {
        return world.method_8503();
    }

    public class_8109 method_48923() {
        return world.method_48963();
    }

    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        return false;
    }

    public void method_5639(float seconds) {
        fireTicks = Math.max(fireTicks, (int) Math.floor(seconds * 20));
    }

    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void method_5728(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public void method_18380(class_4050 pose) {
        this.pose = pose;
    }

    public void method_24830(boolean onGround) {
        this.onGround = onGround;
    }

    /**
     * Always null here, since this stub keeps no vehicle, and method_5848 below does nothing.
     */
    public class_1297 method_5854() {
        return null;
    }

    public void method_5848() {
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_23327(double x, double y, double z) {
        method_5814(x, y, z);
    }

    public void method_5859(double x, double y, double z) {
        method_5814(x, y, z);
    }

    /**
     * The flags and resetCamera are ignored, so X, Y and Z are always absolute, unlike Minecraft,
     * where they mark relative coordinates.
     */
    public boolean method_48105(class_3218 world, double x, double y, double z, Set<class_2709> flags, float yaw, float pitch, boolean resetCamera) {
        if (world != this.world) {
            this.world.entities.remove(this);
            world.entities.add(this);
            this.world = world;
        }
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        return true;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_238 method_5829() {
        return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        method_18799(new class_243(x, y, z));
    }
}
