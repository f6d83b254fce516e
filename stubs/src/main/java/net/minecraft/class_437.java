// Stand-in for the game's screen: whether Shift is held, as the host sets it.
package net.minecraft;

public class class_437 {
    public static boolean shiftDown;

    public static boolean method_25442() {
        return shiftDown;
    }
}
