// Stand-in for the game's player: an inventory whose first slot is the main hand, an off hand, and what
// the player sees (printed). The player stands at 0 0 0.
package net.minecraft;

import java.util.UUID;

public class class_1657 {
    private final UUID uuid;
    private final class_1661 inventory = new class_1661();
    public class_1799 offHand = class_1799.EMPTY;

    public class_1657(UUID uuid) {
        this.uuid = uuid;
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.method_5438(0) : offHand;
    }

    public void method_7353(class_2561 message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    public UUID method_5667() {
        return uuid;
    }

    public double method_23317() {
        return 0;
    }

    public double method_23318() {
        return 0;
    }

    public double method_23321() {
        return 0;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public void method_7328(class_1799 stack, boolean throwRandomly) {
        System.out.println("[dropped] " + stack);
    }
}
