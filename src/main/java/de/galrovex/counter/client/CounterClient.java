/*
 * Client entry point whose initialization hook does no work.
 */
package de.galrovex.counter.client;

import net.fabricmc.api.ClientModInitializer;

public class CounterClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
    }
}
