/*
 * Checks that the host loaded the mod's two entrypoints and its single client mixin. Also checks
 * that fabric.mod.json and the mixin name classes of the right kinds.
 */
package net.peltavex.manhuntmod;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.peltavex.manhuntmod.mixin.InputCancelMixin;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class LoadTest extends HostFixture {
    @Test
    void hostLoadsTheEntrypointsAndClientMixinTheResourcesName() {
        assertInstanceOf(ManhuntMod.class, host.entrypoints.get("main").get(0));
        assertInstanceOf(ManhuntModClient.class, host.entrypoints.get("client").get(0));
        assertEquals(List.of(InputCancelMixin.class.getName()), host.clientMixins);
        // No other test here joins anyone, so the compass line is Alice's first message. The
        // prefix is cut before comparing.
        assertEquals("Hunter's compass given to you.", join("Alice").messages.get(0).substring("[Alice] ".length()));
    }

    @Test
    void resourcesNameClassesOfTheRightKinds() throws Exception {
        JsonObject mod = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/fabric.mod.json"))).getAsJsonObject();
        assertEquals("manhuntmod", mod.get("id").getAsString());
        // fabric-datagen classes are type-checked here, though the host loads only main and client
        // entrypoints.
        Map<String, Class<?>> kinds = Map.of("main", ModInitializer.class, "client", ClientModInitializer.class, "fabric-datagen", DataGeneratorEntrypoint.class);
        kinds.forEach((side, kind) -> mod.getAsJsonObject("entrypoints").getAsJsonArray(side).forEach(name -> {
            try {
                assertTrue(kind.isAssignableFrom(Class.forName(name.getAsString())), name + " is no " + kind);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }));
        assertEquals("manhuntmod.mixins.json", mod.getAsJsonArray("mixins").get(0).getAsString());
        Inject inject = InputCancelMixin.class.getDeclaredMethod("onHandleInputEvents", CallbackInfo.class).getAnnotation(Inject.class);
        // method_1508 is the name the host's weaving keeps handlers for, so client() depends on
        // this target.
        assertArrayEquals(new String[] {"method_1508"}, inject.method());
    }
}
