// Stand-in for the game's item stack: an item, a count and data components; it builds its tooltip.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;

public class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9334<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return item;
    }

    public boolean method_31574(class_1792 item) {
        return !method_7960() && this.item == item;
    }

    public int getCount() {
        return count;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    /** Takes up to n items off this stack into a new stack with the same components. */
    public class_1799 split(int n) {
        class_1799 part = new class_1799(item, Math.min(n, count));
        part.components.putAll(components);
        count -= part.count;
        return part;
    }

    /** Moves up to n items from the other stack of the same item onto this one. */
    public void merge(class_1799 other, int n) {
        count += other.split(n).count;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9334<T> type) {
        return (T) components.get(type);
    }

    public <T> void method_57379(class_9334<T> type, T value) {
        components.put(type, value);
    }

    /** The name, the item's own lines, then the lines of the tooltip event. */
    public List<class_2561> getTooltip(class_1792.class_9635 context, class_1836 type) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(item.method_63680());
        item.method_67187(this, context, null, lines::add, type);
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, type, lines);
        return lines;
    }

    @Override
    public String toString() {
        return count + " " + class_7923.field_41178.method_10221(item) + (components.isEmpty() ? "" : " " + components.values());
    }
}
