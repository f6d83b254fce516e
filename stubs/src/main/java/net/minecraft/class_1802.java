// Stand-in for the game's items: each field is a distinct item registered under its own id.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8713 = register("coal");
    public static final class_1792 field_27022 = register("copper_ingot");
    public static final class_1792 field_8620 = register("iron_ingot");
    public static final class_1792 field_8725 = register("redstone");
    public static final class_1792 field_8759 = register("lapis_lazuli");
    public static final class_1792 field_8695 = register("gold_ingot");
    public static final class_1792 field_8155 = register("quartz");
    public static final class_1792 field_8477 = register("diamond");
    public static final class_1792 field_8687 = register("emerald");
    public static final class_1792 field_22019 = register("ancient_debris");
    public static final class_1792 field_27063 = register("amethyst_shard");
    public static final class_1792 field_8797 = register("coal_block");
    public static final class_1792 field_27071 = register("copper_block");
    public static final class_1792 field_8773 = register("iron_block");
    public static final class_1792 field_8793 = register("redstone_block");
    public static final class_1792 field_8055 = register("lapis_block");
    public static final class_1792 field_8494 = register("gold_block");
    public static final class_1792 field_20402 = register("quartz_block");
    public static final class_1792 field_27064 = register("amethyst_block");
    public static final class_1792 field_8603 = register("diamond_block");
    public static final class_1792 field_8733 = register("emerald_block");
    public static final class_1792 field_22018 = register("netherite_block");

    /**
     * Each item is a plain item with default settings. The game registers the block entries, such
     * as coal_block, as block items that place their blocks.
     */
    private static class_1792 register(String path) {
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("minecraft", path));
        return class_2378.method_39197(class_7923.field_41178, key, new class_1792(new class_1792.class_1793().method_63686(key)));
    }
}
