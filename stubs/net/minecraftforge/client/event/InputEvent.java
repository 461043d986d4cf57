// Stand-in for Forge's InputEvent: the host posts Key after a key goes down or up.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

public class InputEvent {
    public static class Key extends InputEvent {
        public static final EventBus<Key> BUS = EventBus.create(Key.class);
    }
}
