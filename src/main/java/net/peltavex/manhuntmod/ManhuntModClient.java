/*
 * Client entry point whose initializer runs and does nothing.
 */
package net.peltavex.manhuntmod;

import net.fabricmc.api.ClientModInitializer;

public class ManhuntModClient implements ClientModInitializer {

    @Override
    public void onInitializeClient()
    {
    }
}
