// Stand-in for the game's compound tag: named values.
package net.minecraft;

import java.util.Optional;
import java.util.TreeMap;

public class class_2487 {
    private final TreeMap<String, Object> values = new TreeMap<>();

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    /**
     * Empty unless a Long is stored; the game also reads other numeric tags as longs.
     */
    public Optional<Long> method_10537(String key) {
        return values.get(key) instanceof Long value ? Optional.of(value) : Optional.empty();
    }

    public void method_10544(String key, long value) {
        values.put(key, value);
    }

    public class_2487 copy() {
        class_2487 copy = new class_2487();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
