// Stand-in for the game's player inventory: 36 slots. An insert fills stacks of the same item first, then
// empty slots, up to the item's max stack size, and says whether any of it went in;
// what doesn't fit stays on the stack.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] slots = new class_1799[36];

    public class_1661() {
        Arrays.fill(slots, class_1799.EMPTY);
    }

    public int method_5439() {
        return slots.length;
    }

    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    public boolean method_7394(class_1799 stack) {
        int max = stack.method_7909().getMaxCount();
        int count = stack.getCount();
        for (class_1799 slot : slots) {
            if (slot.method_31574(stack.method_7909())) slot.merge(stack, max - slot.getCount());
        }
        for (int i = 0; i < slots.length && !stack.method_7960(); i++) {
            if (slots[i].method_7960()) slots[i] = stack.split(max);
        }
        return stack.getCount() < count;
    }
}
