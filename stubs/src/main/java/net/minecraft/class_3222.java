// Stand-in for the game's server player: a player in a server world.
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1657 {
    private final class_3218 world;

    public class_3222(class_3218 world, UUID uuid) {
        super(uuid);
        this.world = world;
    }

    public class_3218 method_51469() {
        return world;
    }
}
