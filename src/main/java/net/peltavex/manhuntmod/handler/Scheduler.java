/*
 * Runs deferred actions on the server. Each of the five public methods appends an entry with a
 * tick count to one of five static lists. A listener registered in the constructor walks every
 * list at the end of each server tick. On each pass it decrements an entry's count, performs the
 * action once the count is zero or below, and removes the entry through the iterator. All
 * Scheduler instances share the static lists, and within one tick the lists are handled in order:
 * velocities, teleports, fixed hitboxes, moving hitboxes, then particles.
 */
package net.peltavex.manhuntmod.handler;

public class Scheduler
{
    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger("ManhuntMod");


    /**
     * One queue per action kind. A LinkedList makes removal through the iterator mid-pass cheap,
     * and entries keep insertion order, so entries that come due on the same tick fire in the
     * order they were scheduled.
     */
    private static final java.util.List<DelayedVelocity> scheduledVelocities = new java.util.LinkedList<>();
    private static final java.util.List<DelayedTeleport> scheduledTeleports = new java.util.LinkedList<>();
    private static final java.util.List<DelayedHitbox> scheduledHitboxes = new java.util.LinkedList<>();
    private static final java.util.List<DelayedMovingHitbox> scheduledMovingHitboxes = new java.util.LinkedList<>();
    private static final java.util.List<DelayedParticles> scheduledParticles = new java.util.LinkedList<>();

    /**
     * delayTicks counts end-of-tick passes: 1 fires at the first server tick end after the call
     * and 3 at the third. 0 or a negative value also fires at the first, since the count is
     * decremented before it is checked.
     */
    public void applyVelocityWithDelay(net.minecraft.class_1309 player, net.minecraft.class_243 velocity, int delayTicks)
    {

        scheduledVelocities.add(new DelayedVelocity(player, velocity, delayTicks));
    }

    public void applyTeleportWithDelay(net.minecraft.class_3222 player, double x, double y, double z, int delayTicks)
    {
        scheduledTeleports.add(new DelayedTeleport(player, x, y, z, delayTicks));
    }

    /**
     * box is stored as given and used unchanged when the entry fires. applyMovingHitboxWithDelay
     * instead builds its box from the player at firing time.
     */
    public void applyHitboxWithDelay(net.minecraft.class_3218 world, net.minecraft.class_3222 player,net.minecraft.class_238 box, float damage, int delayTicks)
    {
        scheduledHitboxes.add(new DelayedHitbox(world, player, box, damage, delayTicks));
    }

    public void applyMovingHitboxWithDelay(net.minecraft.class_3218 world, net.minecraft.class_3222 player, int size, float damage, int delayTicks)
    {
        scheduledMovingHitboxes.add(new DelayedMovingHitbox(world, player, size, damage, delayTicks));
    }

    /**
     * The last parameter, ticksLeft, plays the same role as delayTicks in the other methods.
     */
    public void spawnParticlesWithDelay(net.minecraft.class_2400 particleType, net.minecraft.class_3218 world, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double speed, int ticksLeft)
    {
        scheduledParticles.add(new DelayedParticles(particleType, world, x, y, z, count, offsetX, offsetY, offsetZ, speed, ticksLeft));
    }


    /**
     * Each call registers a separate END_SERVER_TICK listener over the shared static lists. With
     * two instances, every queued entry loses two ticks per server tick and fires earlier.
     */
    public Scheduler()
    {

        // Процесс всех таймеров после каждого тика сервера
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(server ->
        {
            // Процесс задержанных velocity (скорости)  эффектов
            java.util.Iterator<DelayedVelocity> velocityIterator = scheduledVelocities.iterator(); while (velocityIterator.hasNext())
            {

                DelayedVelocity dv = velocityIterator.next();
                dv.ticksLeft--;
                if (dv.ticksLeft <= 0)
                {
                    // After method_18799 applies the stored vector, field_6037 is set to true, and
                    // the entry is removed so it never fires twice.
                    dv.entity.method_18799(dv.velocity);
                    dv.entity.field_6037 = true;
                    velocityIterator.remove();
                }
            }

            // Эффекты телепортации с задержкой
            java.util.Iterator<DelayedTeleport> teleportIterator = scheduledTeleports.iterator();
            while (teleportIterator.hasNext())
            {
                DelayedTeleport dt = teleportIterator.next();
                dt.ticksLeft--;
                if (dt.ticksLeft <= 0)
                {
                    // Moves the player with method_5859, then zeroes field_6017 and sets
                    // field_6037 to true, the same flag the velocity branch sets.
                    dt.player.method_5859(dt.x, dt.y, dt.z);
                    dt.player.field_6017 = 0F;
                    dt.player.field_6037 = true;
                    teleportIterator.remove();
                }
            }

            // Процесс hitbox'ов с задержкой
            java.util.Iterator<DelayedHitbox> hitboxIterator = scheduledHitboxes.iterator();
            while (hitboxIterator.hasNext())
            {
                DelayedHitbox dh = hitboxIterator.next();
                dh.ticksLeft--;
                if (dh.ticksLeft <= 0)
                {
                    // Targets are the class_1309 entities that method_18023 returns for the stored
                    // box. The predicate excludes dh.player, so the scheduling player is never hit
                    // by its own hitbox. If the list is empty, nothing is damaged and the entry is
                    // still removed.
                    java.util.List<net.minecraft.class_1309> targets = dh.world.method_18023(net.minecraft.class_5575.method_31795(net.minecraft.class_1309.class), dh.box, e -> e != dh.player);
                    for (net.minecraft.class_1309 target : targets)
                    {
                        // Each target receives dh.damage through method_64397, with a source built
                        // from dh.player via method_48963().method_48802, so every target takes
                        // the same amount.
                        target.method_64397(dh.world, dh.world.method_48963().method_48802(dh.player), dh.damage);
                    }
                    hitboxIterator.remove();
                }
            }

            // Процесс передвигающийхся hitbox'ов с задержкой
            java.util.Iterator<DelayedMovingHitbox> movingHitboxIterator = scheduledMovingHitboxes.iterator();
            while (movingHitboxIterator.hasNext())
            {
                DelayedMovingHitbox dm = movingHitboxIterator.next();
                dm.ticksLeft--;
                if (dm.ticksLeft <= 0)
                {
                    // The box is rebuilt from the player's three coordinate getters at firing
                    // time. It spans size on either side horizontally but only upward from
                    // method_23318. For example, size 2 at (10, 64, 10) gives (8, 64, 8) to (12,
                    // 66, 12).
                    java.util.List<net.minecraft.class_1309> targets = dm.world.method_18023(net.minecraft.class_5575.method_31795(net.minecraft.class_1309.class),
                            new net.minecraft.class_238(
                                    dm.player.method_23317() - dm.size, dm.player.method_23318(), dm.player.method_23321() - dm.size,
                                    dm.player.method_23317() + dm.size, dm.player.method_23318() + dm.size, dm.player.method_23321() + dm.size
                            ), e -> e != dm.player);
                    for (net.minecraft.class_1309 target : targets)
                    {
                        target.method_64397(dm.world, dm.world.method_48963().method_48802(dm.player), dm.damage);
                    }
                    movingHitboxIterator.remove();
                }
            }

            // Задержка появления частиц
            java.util.Iterator<DelayedParticles> particleIterator = scheduledParticles.iterator();
            while (particleIterator.hasNext())
            {
                DelayedParticles dp = particleIterator.next();
                dp.ticksLeft--;
                if (dp.ticksLeft <= 0)
                {
                    // method_65096 receives the stored position, count, offsets and speed in one
                    // call, then the entry is removed.
                    dp.world.method_65096(dp.particleType, dp.x, dp.y, dp.z, dp.count, dp.offsetX, dp.offsetY, dp.offsetZ, dp.speed);
                    particleIterator.remove();
                }
            }
        });

    }

    /**
     * Pending velocity change. Only ticksLeft is mutable, and the tick listener counts it down.
     */
    private static class DelayedVelocity
    {
        final net.minecraft.class_1309 entity;
        final net.minecraft.class_243 velocity;
        int ticksLeft;

        DelayedVelocity(net.minecraft.class_1309 entity, net.minecraft.class_243 velocity, int ticksLeft)
        {
            this.entity = entity;
            this.velocity = velocity;
            this.ticksLeft = ticksLeft;
        }
    }

    private static class DelayedTeleport
    {
        final net.minecraft.class_3222 player;
        final double x, y, z;
        int ticksLeft;

        DelayedTeleport(net.minecraft.class_3222 player, double x, double y, double z, int ticksLeft)
        {
            this.player = player;
            this.x = x;
            this.y = y;
            this.z = z;
            this.ticksLeft = ticksLeft;
        }
    }

    private static class DelayedHitbox
    {
        final net.minecraft.class_3218 world;
        final net.minecraft.class_3222 player;
        final net.minecraft.class_238 box;
        final float damage;
        int ticksLeft;

        DelayedHitbox(net.minecraft.class_3218 world, net.minecraft.class_3222 player, net.minecraft.class_238 box, float damage, int ticksLeft)
        {
            this.world = world;
            this.player = player;
            this.box = box;
            this.damage = damage;
            this.ticksLeft = ticksLeft;
        }
    }

    /**
     * Stores an integer size rather than a box, so the area hit depends on where the player is
     * when the entry fires.
     */
    private static class DelayedMovingHitbox
    {
        final net.minecraft.class_3218 world;
        final net.minecraft.class_3222 player;
        final int size;
        final float damage;
        int ticksLeft;

        DelayedMovingHitbox(net.minecraft.class_3218 world, net.minecraft.class_3222 player, int size, float damage, int ticksLeft)
        {
            this.world = world;
            this.player = player;
            this.size = size;
            this.damage = damage;
            this.ticksLeft = ticksLeft;
        }
    }

    /**
     * Arguments for one method_65096 call, kept until ticksLeft runs out.
     */
    private static class DelayedParticles
    {
        final net.minecraft.class_2400 particleType;
        final net.minecraft.class_3218 world;
        final double x, y, z;
        final int count;
        final double offsetX, offsetY, offsetZ, speed;
        int ticksLeft;

        DelayedParticles(net.minecraft.class_2400 particleType, net.minecraft.class_3218 world, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double speed, int ticksLeft)
        {
            this.particleType = particleType;
            this.world = world;
            this.x = x;
            this.y = y;
            this.z = z;
            this.count = count;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.offsetZ = offsetZ;
            this.speed = speed;
            this.ticksLeft = ticksLeft;
        }
    }
}
