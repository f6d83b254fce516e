// Stand-in for the game's data component types (the type object is folded in): custom data.
package net.minecraft;

public final class class_9334<T> {
    public static final class_9334<class_9279> field_49628 = new class_9334<>();
}
