// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Optional<Boolean> getBoolean(String key) {
        // Unlike the real tag, which keeps booleans as bytes, only stored Booleans read back.
        return tags.get(key) instanceof Boolean value ? Optional.of(value) : Optional.empty();
    }

    public Optional<String> getString(String key) {
        return tags.get(key) instanceof String value ? Optional.of(value) : Optional.empty();
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, value);
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }
}
