// Stand-in for the game's creative tabs: the key of the tab that gets the bag (the tab type is folded in).
package net.minecraft;

public final class class_7706 {
    public static final class_5321<class_7706> field_40197 =
            new class_5321<>(class_2960.method_60655("minecraft", "item_group"), class_2960.method_60655("minecraft", "field_40197"));
}
