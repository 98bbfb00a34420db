package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Fabric API's event: it keeps its listeners, and the host calls each one.
 */
public class Event<T> {

    public final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }
}
