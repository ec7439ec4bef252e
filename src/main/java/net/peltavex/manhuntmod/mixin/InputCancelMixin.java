/*
 * Runs at the start of each method_1508 call: when the player's method_5667 id is both
 * input-canceled and frozen, it swaps in a blank class_744 and skips the rest of the call;
 * otherwise it restores the input saved in ManhuntMod.input.
 */
package net.peltavex.manhuntmod.mixin;

import net.peltavex.manhuntmod.ManhuntMod;
import net.minecraft.class_310;
import net.minecraft.class_744;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class InputCancelMixin {

    @Inject(method = "method_1508", at = @At("HEAD"), cancellable = true)
    private void onHandleInputEvents(CallbackInfo ci) {
        class_746 player = class_310.method_1551().field_1724;
        // Returning also leaves ManhuntMod.input unset until a player exists.
        if (player == null) return;

        // Remember the player's original input so it can be restored after unfreezing
        if (ManhuntMod.input == null) {
            ManhuntMod.input = player.field_3913;
        }

        // Both checks must pass, so being in frozenPlayers alone does not block input.
        if (ManhuntMod.isInputCanceled(player.method_5667()) && ManhuntMod.frozenPlayers.contains(player.method_5667())) {
            player.field_3913 = new class_744();
            // Cancelling skips the rest of method_1508 for this call.
            ci.cancel();
        } else {
            // This overwrites any other input object with the first one saved.
            player.field_3913 = ManhuntMod.input;
        }
    }
}
