/*
 * Runs a timed freeze in which, each server tick, every loaded entity except the stored
 * speedrunner is slowed by effects, has its velocity zeroed and is moved back onto its own
 * position, with extra input and state resets for players. toggleTimeStop starts or ends the
 * freeze, tick counts it down and runs the freeze, and isPlayerFrozen reports the result to other
 * code. All three share the stop flag, the remaining stop ticks and the cooldown. The speedrunner
 * must be set before a stop begins, because tick dereferences it.
 */
package net.peltavex.manhuntmod.handler;

import java.util.Collections;

public class TimeStopHandler
{
    private boolean isTimeStopped = false;
    private net.minecraft.class_3222 speedrunner = null;
    /**
     * Remaining ticks of the current stop; only meaningful while isTimeStopped is true.
     */
    private int timeStopTicks = 0;
    /**
     * Counted down only by tick, and only while time is not stopped.
     */
    private int cooldownTicks = 0;
    private static final int TIME_STOP_DURATION = 200; // 10 seconds
    private static final int COOLDOWN_DURATION = 1;

    public void setSpeedrunner(net.minecraft.class_3222 player)
    {
        speedrunner = player;
    }

    public net.minecraft.class_3222 getSpeedrunner()
    {
        return speedrunner;
    }

    public boolean isTimeStopped()
    {
        return isTimeStopped;
    }

    public boolean isPlayerFrozen(net.minecraft.class_3222 player) {
        // While stopped, this is true for every player except the one equal to speedrunner; if
        // speedrunner is null, all players count as frozen.
        return isTimeStopped && !player.equals(speedrunner);
    }

    /**
     * Because tick lowers cooldownTicks only while time is not stopped, starting a stop leaves
     * cooldownTicks at 1 for the whole stop. So this returns false until the stop ends through
     * tick, and then for one more tick.
     */
    public boolean toggleTimeStop(net.minecraft.class_3222 player) {
        if (cooldownTicks > 0)
        {
            return false; // проверка перезарядки
        }

        if (isTimeStopped)
        {
            isTimeStopped = false;
            timeStopTicks = 0;
            cooldownTicks = COOLDOWN_DURATION;
        } else {
            isTimeStopped = true;
            timeStopTicks = TIME_STOP_DURATION;
            cooldownTicks = COOLDOWN_DURATION;
        }
        return true;
    }

    public void tick(net.minecraft.server.MinecraftServer server) {
        if (isTimeStopped) {
            // Example: a stop set to 200 freezes on ticks 1 to 199, and ends on tick 200 when the
            // count reaches 0, without freezing on that tick.
            timeStopTicks--;
            if (timeStopTicks <= 0) {
                isTimeStopped = false;
                cooldownTicks = COOLDOWN_DURATION;
                // Runs only when a stop expires. It pairs with the true call made for each frozen
                // entity below, and throws if speedrunner was never set.
                speedrunner.method_37908().method_54719().method_54675(false);
                return;
            }

            // остановка всех мобов и игроков кроме спидраннера
            for (net.minecraft.class_3218 world : server.method_3738()) {
                for (net.minecraft.class_1297 entity : world.method_27909()) {
                    // If speedrunner is null, equals never matches here, so no entity is skipped.
                    if (entity.equals(speedrunner)) continue;

                    // Добавляем эффекты для паузы
                    if (entity instanceof net.minecraft.class_1309 living) {
                        // These effects last 2 ticks and are reapplied on every frozen tick, so
                        // they lapse shortly after the stop ends.
                        living.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5909, 2, 255, false, false, false)); // Slowness 255 (заморозка)
                        living.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5901, 2, 255, false, false, false)); // Mining Fatigue (замедление атаки)
                        living.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5911, 2, 255, false, false, false)); // Weakness (ослабление атаки)
                        living.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5919, 2, 255,false, false, false)); // Blindness (визуальная пауза)
                    }

                    // остановка движения
                    entity.method_18799(net.minecraft.class_243.field_1353);
                    entity.method_24830(false); // полная остановка движения
                    // текущая позиция, на которой сущность удерживается
                    net.minecraft.class_243 currentPos = entity.method_19538();

                    // принудительная синхронизация скорости с клиентом
                    entity.field_6037 = true; // force move

                    // This runs once per frozen entity, not once per tick.
                    speedrunner.method_37908().method_54719().method_54675(true);

                    float yaw = entity.method_36454();
                    float pitch = entity.method_36455();

                    // Players get the same move as other entities, plus a position packet with
                    // zero velocity and resets of their input and state.
                    if (entity instanceof net.minecraft.class_3222 player)
                    {
                        // Сервер переносит на текущую же позицию для создания ресинхронизации
                        player.method_48105(world, currentPos.field_1352, currentPos.field_1351, currentPos.field_1350, Collections.emptySet(), yaw, pitch, false);

                        // отправляем пакет статичной позиции с нулевой скоростью
                        net.minecraft.class_2708 packet = new net.minecraft.class_2708(0, new net.minecraft.class_10182(currentPos, net.minecraft.class_243.field_1353, yaw, pitch), Collections.emptySet());

                        player.field_13987.method_14364(packet);

                        // сбрасываем ввод игрока
                        player.method_63561(net.minecraft.class_10185.field_54098);

                        player.method_5728(false); // отключаем возможность бежать
                        player.method_5660(false); // отключаем приседание
                        // ставим игрока в стоячую позу
                        player.method_18380(net.minecraft.class_4050.field_18076);

                        // обнуляем все нажатия
                        player.method_63561(new net.minecraft.class_10185(false, false, false, false, false, false, false));

                        // отключаем ездовых животных
                        if (player.method_5854() != null) player.method_5848();

                        // прерываем использование предмета
                        player.method_6075();

                        player.method_7346();
                    } else {
                        // Entities that are not players are only moved onto their current position
                        // with their current yaw and pitch.
                        entity.method_48105(world, currentPos.field_1352, currentPos.field_1351, currentPos.field_1350, Collections.emptySet(), yaw, pitch, false);
                    }
                }
            }
        } else if (cooldownTicks > 0) {
            // Example: after a stop ends with cooldownTicks at 1, the next tick here brings it to
            // 0, and toggleTimeStop is accepted again.
            cooldownTicks--;
        }
    }
}
