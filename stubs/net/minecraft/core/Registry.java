// Stand-in for Minecraft's Registry: the names of registered things.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<T, Identifier> keys = new IdentityHashMap<>();

    public void register(Identifier key, T value) {
        keys.put(value, key);
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }
}
