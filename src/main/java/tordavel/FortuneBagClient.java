/*
 * Adds a client-only tooltip to the bag item. When a hovered stack matches FortuneBag_ITEM, it
 * appends a one-line hint, or a block of styled text lines on use, loot tiers and block drops
 * while Shift is held. The check reads the static field filled by the common initializer, so that
 * initializer must have run first. Every figure shown is a fixed string, not computed by any code
 * here.
 */
package tordavel;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class FortuneBagClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Add tooltip to Fortune Bag
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> {
            // Compares only the item, so every bag stack gets the tooltip whatever its count.
            // Other items skip the whole block and keep their lines unchanged.
            if (stack.method_31574(FortuneBag.FortuneBag_ITEM)) {
                // Shift is read each time the callback runs, so pressing or releasing it changes
                // which text appears the next time the tooltip is built.
                boolean shiftDown = class_437.method_25442();
                if (shiftDown) {
                    // Blank lines split the three sections. Headers pass two formats through
                    // method_27695, while body lines pass one through method_27692.
                    lines.add(class_2561.method_43470(""));
                    lines.add(class_2561.method_43470("How it Works:")
                            .method_27695(class_124.field_1075, class_124.field_1067));
                    lines.add(class_2561.method_43470("• Guaranteed: 1+ resource per use")
                            .method_27692(class_124.field_1080));
                    lines.add(class_2561.method_43470("• Bonus: Up to 3 extra types (max 4 total)")
                            .method_27692(class_124.field_1080));
                    lines.add(class_2561.method_43470("• Cooldown: Nerfed scaling (+10/20/30%)")
                            .method_27692(class_124.field_1080));
                    lines.add(class_2561.method_43470("• 5s rolling animation; loot revealed after")
                            .method_27692(class_124.field_1080));

                    lines.add(class_2561.method_43470(""));
                    lines.add(class_2561.method_43470("Normal Loot:")
                            .method_27695(class_124.field_1076, class_124.field_1067));
                    // The eleven normal-tier chances add up to exactly 100: 26+15=41,
                    // +13+10+7+9.5=80.5, +6+5=91.5, +4+3=98.5, +1.5=100. Any change to one figure
                    // breaks that total unless another is changed to match.
                    lines.add(class_2561.method_43470("Common: Coal (20–79, 26%), Copper (15–54, 15%)")
                            .method_27692(class_124.field_1068));
                    lines.add(class_2561.method_43470("Uncommon: Iron (10–36, 13%), Redstone (13–31, 10%), Lapis (7–24, 7%), Amethyst (8–20, 9.5%)")
                            .method_27692(class_124.field_1060));
                    lines.add(class_2561.method_43470("Rare: Gold (5–15, 6%), Quartz (5–13, 5%)")
                            .method_27692(class_124.field_1078));
                    lines.add(class_2561.method_43470("Very Rare: Diamond (2–5, 4%), Emerald (1–3, 3%)")
                            .method_27692(class_124.field_1064));
                    lines.add(class_2561.method_43470("Legendary: Ancient Debris (1, 1.5%)")
                            .method_27692(class_124.field_1065));

                    lines.add(class_2561.method_43470(""));
                    // This header reuses the Legendary line's format as its first style and adds
                    // the same second style the other headers use.
                    lines.add(class_2561.method_43470("Block-Form Loot (Ultra Rare): always 1 block")
                            .method_27695(class_124.field_1065, class_124.field_1067));
                    lines.add(class_2561.method_43470("Coal, Copper, Iron, Redstone, Lapis, Gold, Quartz, Amethyst, Diamond, Emerald, Netherite")
                            .method_27692(class_124.field_1080));
                    lines.add(class_2561.method_43470("• Each block is ~3× rarer than its base item")
                            .method_27692(class_124.field_1063));
                    lines.add(class_2561.method_43470("• Only 1 block per use (special 2-block Ultra case)")
                            .method_27692(class_124.field_1063));
                } else {
                    // With Shift up, this single hint is the only line the bag adds.
                    lines.add(class_2561.method_43470("Hold ⇧ Shift for detailed info")
                            .method_27695(class_124.field_1054, class_124.field_1056));
                }
            }
        });
    }
}
