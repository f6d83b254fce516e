/*
 * Runs a right-click reward bag: a server-side use draws one to four distinct loot entries by
 * weight, sometimes swapping one for a single block, and stores them as a pending roll for that
 * player. onServerTick, when called every server tick, counts the five-second reveal down with
 * action-bar text, particles and sounds, then gives the items and writes a cooldown end tick into
 * the custom data of every bag the player holds. Later uses read that tick from the used stack to
 * refuse early uses. While a roll is pending, a further use only reports its progress.
 */
package tordavel.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public class FortuneBagItem extends class_1792 {
    private static final String LAST_USE_KEY = "LastUse";
    /**
     * One generator shared by every bag and every roll, for amounts, loot picks, extra-roll checks
     * and block upgrades.
     */
    private static final Random RANDOM = new Random();

    // Pending roll state for 5-second reveal
    private static final int ROLL_TICKS = 100; // 5 seconds @ 20 TPS
    /**
     * Holds at most one roll per player UUID. An entry leaves on reveal, on disconnect during the
     * countdown, or through cancelPending.
     */
    private static final Map<UUID, PendingRoll> PENDING_ROLLS = new HashMap<>();

    private enum Rarity { COMMON, UNCOMMON, RARE, VERY_RARE, LEGENDARY }

    /**
     * chance is a draw weight; the table's weights sum to 100, so each reads as a percent.
     * minAmount and maxAmount are both inclusive, and baseCooldown is in seconds and is multiplied
     * by 20 into ticks.
     */
    private static class LootEntry {
        final class_1792 item;
        final double chance;
        final int minAmount, maxAmount;
        final int baseCooldown;
        final Rarity rarity;
        final String displayName;
        LootEntry(final class_1792 item, final double chance, final int minAmount, final int maxAmount, final int baseCooldown, final Rarity rarity, final String displayName) {
            this.item = item; this.chance = chance; this.minAmount = minAmount; this.maxAmount = maxAmount; this.baseCooldown = baseCooldown; this.rarity = rarity; this.displayName = displayName;
        }
    }

    private static class RewardResult {
        /**
         * When blockForm is true, item is the block from mapToBlock and amount is 1. ultraContext
         * is set on every reward once all extra rolls are done.
         */
        final class_1792 item; final int amount; final LootEntry lootEntry; final boolean blockForm; final String displayName; boolean ultraContext = false;
        RewardResult(final class_1792 item, final int amount, final LootEntry le, final boolean blockForm, final String displayName) { this.item = item; this.amount = amount; this.lootEntry = le; this.blockForm = blockForm; this.displayName = displayName; }
    }

    private static class PendingRoll {
        final UUID playerId;
        final long revealTick;
        final List<RewardResult> rewards;
        final int totalCooldownTicks;
        final boolean ultraRare;
        /**
         * Starts at -1 so the first tick always prints, because secsLeft is at least 1 while the
         * reveal is still ahead.
         */
        int lastShownSeconds = -1;
        PendingRoll(UUID id, long revealTick, List<RewardResult> rewards, int totalCooldownTicks, boolean ultraRare) {
            this.playerId = id; this.revealTick = revealTick; this.rewards = rewards; this.totalCooldownTicks = totalCooldownTicks; this.ultraRare = ultraRare;
        }
    }

    /**
     * rollSingleReward walks this array in order, summing weights, so the order sets which entry
     * covers which slice of the 0 to 100 range.
     */
    private static final LootEntry[] LOOT_TABLE = {
        new LootEntry(class_1802.field_8713, 26.0, 20, 79, 158, Rarity.COMMON, "Coal"),      // field_8713 = COAL
        new LootEntry(class_1802.field_27022, 15.0, 15, 54, 164, Rarity.COMMON, "Copper Ingot"), // field_27022 = COPPER_INGOT
        new LootEntry(class_1802.field_8620, 13.0, 10, 36, 171, Rarity.UNCOMMON, "Iron Ingot"),   // field_8620 = IRON_INGOT
        new LootEntry(class_1802.field_8725, 10.0, 13, 31, 176, Rarity.UNCOMMON, "Redstone"),  // field_8725 = REDSTONE
        new LootEntry(class_1802.field_8759, 7.0, 7, 24, 184, Rarity.UNCOMMON, "Lapis Lazuli"), // field_8759 = LAPIS_LAZULI
        new LootEntry(class_1802.field_8695, 6.0, 5, 15, 191, Rarity.RARE, "Gold Ingot"),    // field_8695 = GOLD_INGOT
        new LootEntry(class_1802.field_8155, 5.0, 5, 13, 198, Rarity.RARE, "Nether Quartz"), // field_8155 = QUARTZ
        new LootEntry(class_1802.field_8477, 4.0, 2, 5, 212, Rarity.VERY_RARE, "Diamond"),  // field_8477 = DIAMOND
        new LootEntry(class_1802.field_8687, 3.0, 1, 3, 222, Rarity.VERY_RARE, "Emerald"),  // field_8687 = EMERALD
        new LootEntry(class_1802.field_22019, 1.5, 1, 1, 230, Rarity.LEGENDARY, "Ancient Debris"), // field_22019 = ANCIENT_DEBRIS
        new LootEntry(class_1802.field_27063, 9.5, 8, 20, 180, Rarity.UNCOMMON, "Amethyst Shard")  // field_27063 = AMETHYST_SHARD
    };

    public FortuneBagItem(final class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public boolean method_7886(final class_1799 stack) {
        return true;
    }

    @Override
    public class_1269 method_7836(final class_1937 world, final class_1657 user, final class_1268 hand) {
        final class_1799 stack = user.method_5998(hand);
        if (world.field_9236) return class_1269.field_5812; // Server-side only

        // 1) Cooldown gate (shared across all bags)
        final long currentTime = world.method_8510();
        // Only the used stack's stored end tick is read; the other bags get the same value at
        // reveal through applyCooldownToAllBags.
        final long cooldownRemaining = getCooldownRemaining(stack, currentTime);
        if (cooldownRemaining > 0) {
            // Rounds up, like the roll countdown, so 1 to 20 ticks left reads as "1s remaining".
            final long secondsRemaining = (long) Math.ceil(cooldownRemaining / 20.0);
            user.method_7353(class_2561.method_43470("The Fortune Bag is still recharging… (" + secondsRemaining + "s remaining)")
                    .method_27692(class_124.field_1061), true);
            return class_1269.field_5814;
        }

        // 2) If already rolling, show live status, else begin roll
        final UUID id = user.method_5667();
        // No cooldown is written until the reveal, so this check is what stops a second roll
        // during the five-second countdown.
        if (PENDING_ROLLS.containsKey(id)) {
            PendingRoll pending = PENDING_ROLLS.get(id);
            if (pending != null) {
                // Clamped to zero in case the reveal tick has passed but onServerTick has not yet
                // removed the entry.
                final double secs = Math.max(0.0, (pending.revealTick - currentTime) / 20.0);
                user.method_7353(class_2561.method_43470(String.format("Rolling... %.1fs remaining", secs))
                        .method_27692(class_124.field_1054), true);
            }
            return class_1269.field_21466;
        }

        final List<RewardResult> rewards = rollForRewards();
        if (rewards.isEmpty()) {
            user.method_7353(class_2561.method_43470("The Fortune Bag seems empty today...")
                    .method_27692(class_124.field_1080), true);
            return class_1269.field_5814;
        }

        // Worked out now from the final reward list but only written to the bags at reveal, so the
        // recharge starts after the countdown.
        int totalCooldownTicks = calculateTotalCooldownTicks(rewards);
        final long revealTick = currentTime + ROLL_TICKS;
        // Same rule as isUltra in rollForRewards: two or more block-form rewards make an ultra
        // roll.
        final boolean ultra = rewards.stream().filter(r -> r.blockForm).count() >= 2; // Ultra if 2x 1-block items

        PendingRoll pending = new PendingRoll(id, revealTick, rewards, totalCooldownTicks, ultra);
        PENDING_ROLLS.put(id, pending);

        world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                class_3417.field_17265, class_3419.field_15248, 0.5f, 1.4f);
        user.method_7353(class_2561.method_43470("Rolling... 5.0s remaining").method_27692(class_124.field_1054), true);
        return class_1269.field_21466;
    }

    /**
     * Collects due or orphaned rolls in one pass, then reveals them in a second. Removing from
     * PENDING_ROLLS inside the values loop would throw ConcurrentModificationException.
     */
    public static void onServerTick(final MinecraftServer server) {
        if (PENDING_ROLLS.isEmpty()) return;
        final var world = server.method_30002();
        // Countdown time is read from the world returned by method_30002, while the reveal tick
        // was set from the using player's world time.
        long tick = world.method_8510();

        final List<UUID> toReveal = new ArrayList<>();

        for (var pr : PENDING_ROLLS.values()) {
            class_3222 player = server.method_3760().method_14602(pr.playerId);
            // A player no longer found is queued too; the second lookup below then fails, so the
            // rewards are discarded and no cooldown is written.
            if (player == null) { 
                toReveal.add(pr.playerId);
                continue;
            }

            // Rounds up, so the shown number changes once a second: 100 to 81 ticks left give 5,
            // 80 gives 4, and 20 to 1 give 1.
            int secsLeft = (int) Math.ceil((pr.revealTick - tick) / 20.0);
            // The revealTick > tick test skips the countdown message, particles and sound on the
            // reveal tick itself.
            if (secsLeft != pr.lastShownSeconds && pr.revealTick > tick) {
                pr.lastShownSeconds = secsLeft;
                player.method_7353(class_2561.method_43470("Rolling... " + Math.max(secsLeft, 0) + ".0s remaining")
                        .method_27692(class_124.field_1054), true);
                
                class_3218 w = player.method_51469(); 
                w.method_65096(class_2398.field_11215, player.method_23317(), player.method_23318()+1.6, player.method_23321(),
                        6, 0.4, 0.3, 0.4, 0.01);
                
                w.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_26980, class_3419.field_15248, 0.25f, 1.6f);
            }

            if (tick >= pr.revealTick) {
                toReveal.add(pr.playerId);
            }
        }

        // The null check covers an id queued twice or removed between passes.
        for (UUID id : toReveal) {
            var pr = PENDING_ROLLS.remove(id);
            if (pr == null) continue;
            class_3222 player = server.method_3760().method_14602(id);
            if (player == null) continue;
            revealRewards(player, pr);
        }
    }

    /**
     * Drops the roll with no items given and no cooldown written, so the player can use a bag
     * again at once.
     */
    public static void cancelPending(UUID playerId) {
        PENDING_ROLLS.remove(playerId);
    }

    /**
     * Gives each reward in list order with its own chat line and particles, plays one sound set
     * chosen by the ultra flag, then starts the cooldown.
     */
    private static void revealRewards(class_3222 player, PendingRoll pr) {
        class_3218 world = player.method_51469();

        for (RewardResult reward : pr.rewards) {
            class_1799 rewardStack = new class_1799(reward.item, reward.amount);
            // Drop what doesn't fit into the inventory
            player.method_31548().method_7394(rewardStack);
            if (!rewardStack.method_7960()) {
                player.method_7328(rewardStack, false);
            }

            // Block upgrades carry the block's display name from getDisplayNameForBlock; a null
            // name falls back to the item's name.
            String name = reward.displayName != null ? reward.displayName : reward.item.method_63680().getString();
            player.method_7353(class_2561.method_43470("You received " + reward.amount + " " + name + "!")
                    .method_27692(class_124.field_1065), false);

            world.method_65096(class_2398.field_11211, player.method_23317(), player.method_23318() + 2.0, player.method_23321(),
                    10, 0.5, 0.5, 0.5, 0.1);
        }

        if (pr.ultraRare) {
            player.method_7353(class_2561.method_43470("ULTRA RARE ROLL!")
                    .method_27695(class_124.field_1076, class_124.field_1067), false);
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_15195, class_3419.field_15248, 1.0f, 1.0f);
        } else {
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14982, class_3419.field_15248, 0.8f, 1.2f);
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14627, class_3419.field_15248, 0.6f, 1.5f);
        }

        // The cooldown is written to each bag the player is carrying now; bags stored elsewhere
        // keep their old end tick.
        applyCooldownToAllBags(player, pr.totalCooldownTicks);
    }

    /**
     * Scans every inventory slot, then each hand, so a stack found both ways is written twice with
     * the same end tick.
     */
    private static void applyCooldownToAllBags(class_3222 player, int cooldownTicks) {
        final long current = player.method_51469().method_8510();
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 s = player.method_31548().method_5438(i);
            if (s.method_7909() instanceof FortuneBagItem) setCooldownEndTick(s, current, cooldownTicks);
        }
        for (class_1268 h : class_1268.values()) {
            class_1799 s = player.method_5998(h);
            if (s.method_7909() instanceof FortuneBagItem) setCooldownEndTick(s, current, cooldownTicks);
        }
    }

    /**
     * The first reward is always drawn, then up to three extras, each gated by a chance from the
     * first reward's rarity table. A repeated item type is skipped, so all rewards differ in type.
     */
    private List<RewardResult> rollForRewards() {
        List<RewardResult> rewards = new ArrayList<>();
        LootEntry first = rollSingleReward();
        if (first == null) return rewards;

        Set<class_2960> usedTypes = new HashSet<>();
        // With an existing block count of 0, the first reward may always try the block upgrade.
        RewardResult firstResult = rollWithBlockUpgrade(first, 0, 0);
        rewards.add(firstResult);
        usedTypes.add(class_7923.field_41178.method_10221(first.item)); // field_41178 = ITEM

        int maxExtraRolls = 3;
        // The chances are cumulative gates: after a COMMON first reward, all three extras occur
        // with probability 0.4 × 0.2 × 0.1 = 0.008. A LEGENDARY first reward never gets extras,
        // because nextDouble() * 100 is never below 0.
        double[] extraChances = getExtraRollChances(first.rarity);
        int blockCount = firstResult.blockForm ? 1 : 0;
        boolean ultra = false;

        // Extra rolls stop at the first failed chance
        for (int i = 0; i < maxExtraRolls && i < extraChances.length && RANDOM.nextDouble() * 100 < extraChances[i]; i++) {
            LootEntry extra = rollSingleReward();
            if (extra != null) {
                class_2960 typeId = class_7923.field_41178.method_10221(extra.item);
                // A duplicate still uses up one of the three iterations, so a lucky streak can end
                // with fewer rewards than passed gates.
                if (!usedTypes.contains(typeId)) {
                    RewardResult rr = rollWithBlockUpgrade(extra, blockCount, ultra ? 1 : 0);
                    if (rr.blockForm) {
                        // The second block sets ultra; blockCount stops at 2, and
                        // rollWithBlockUpgrade allows no upgrade at 2.
                        if (blockCount == 0) blockCount = 1; else if (blockCount == 1) { ultra = true; blockCount = 2; }
                    }
                    rewards.add(rr);
                    usedTypes.add(typeId);
                }
            }
        }
        // Recompute ultra flag with a final check
        int blocks = (int) rewards.stream().filter(r -> r.blockForm).count();
        // Counted again from the final list so the flag matches the rewards actually kept.
        boolean isUltra = blocks >= 2;
        for (RewardResult r : rewards) r.ultraContext = isUltra;
        return rewards;
    }

    private RewardResult rollWithBlockUpgrade(LootEntry entry, int existingBlockCount, int alreadyUltra) {
        // nextInt's bound is exclusive, so the +1 makes maxAmount reachable: Coal gives
        // nextInt(60) + 20, which is 20 to 79.
        int amount = RANDOM.nextInt(entry.maxAmount - entry.minAmount + 1) + entry.minAmount;
        // Coal at 26 gives 0.26 / 3 × 0.05 ≈ 0.43% per draw; Ancient Debris at 1.5 gives 0.025%.
        double upgradeChance = (entry.chance / 100.0) / 3.0 * 0.05; // per roll chance then tuned
        // With one block already rolled, a second upgrade needs this 0.5% gate and the normal
        // upgrade chance, so it is about 200 times rarer.
        boolean allowSecondBlock = (existingBlockCount == 1) && (RANDOM.nextDouble() < 0.005); // 0.5% to allow 2 blocks
        // At a block count of 2 neither branch holds, so no third block can appear.
        boolean canUpgrade = (existingBlockCount == 0) || allowSecondBlock;
        boolean upgrade = canUpgrade && (RANDOM.nextDouble() < upgradeChance);
        if (upgrade) {
            class_1792 blockItem = mapToBlock(entry.item);
            if (blockItem != null) {
                return new RewardResult(blockItem, 1, entry, true, getDisplayNameForBlock(blockItem));
            }
        }
        return new RewardResult(entry.item, amount, entry, false, entry.displayName);
    }

    /**
     * Every LOOT_TABLE item has a mapping; null only arises for other items, and then the caller
     * keeps the normal stack.
     */
    private class_1792 mapToBlock(final class_1792 base) {
        if (base == class_1802.field_8713) return class_1802.field_8797; // COAL -> COAL_BLOCK
        if (base == class_1802.field_27022) return class_1802.field_27071; // COPPER_INGOT -> COPPER_BLOCK
        if (base == class_1802.field_8620) return class_1802.field_8773; // IRON_INGOT -> IRON_BLOCK
        if (base == class_1802.field_8725) return class_1802.field_8793; // REDSTONE -> REDSTONE_BLOCK
        if (base == class_1802.field_8759) return class_1802.field_8055; // LAPIS -> LAPIS_BLOCK
        if (base == class_1802.field_8695) return class_1802.field_8494; // GOLD_INGOT -> GOLD_BLOCK
        if (base == class_1802.field_8155) return class_1802.field_20402; // QUARTZ -> QUARTZ_BLOCK
        if (base == class_1802.field_27063) return class_1802.field_27064; // AMETHYST -> AMETHYST_BLOCK
        if (base == class_1802.field_8477) return class_1802.field_8603; // DIAMOND -> DIAMOND_BLOCK
        if (base == class_1802.field_8687) return class_1802.field_8733; // EMERALD -> EMERALD_BLOCK
        if (base == class_1802.field_22019) return class_1802.field_22018; // ANCIENT_DEBRIS -> NETHERITE_BLOCK
        return null;
    }

    private String getDisplayNameForBlock(final class_1792 blockItem) {
        return blockItem.method_63680().getString();
    }

    /**
     * Weighted pick: with a total of 100, a roll of 45.0 passes 26 and 41 and stops at 54,
     * choosing Iron Ingot.
     */
    private LootEntry rollSingleReward() {
        double totalWeight = 0;
        for (LootEntry entry : LOOT_TABLE) totalWeight += entry.chance;
        double roll = RANDOM.nextDouble() * totalWeight;
        double currentWeight = 0;
        for (LootEntry entry : LOOT_TABLE) {
            currentWeight += entry.chance;
            if (roll <= currentWeight) return entry;
        }
        // Returned only if no running sum reaches the roll, so callers never get null from this
        // method.
        return LOOT_TABLE[0];
    }

    /**
     * Index i is the percent chance for extra roll i + 1.
     */
    private double[] getExtraRollChances(Rarity rarity) {
        return switch (rarity) {
            case COMMON -> new double[]{40.0, 20.0, 10.0};
            case UNCOMMON -> new double[]{30.0, 15.0, 5.0};
            case RARE -> new double[]{20.0, 10.0, 5.0};
            case VERY_RARE -> new double[]{10.0, 5.0, 0.0};
            case LEGENDARY -> new double[]{0.0, 0.0, 0.0};
        };
    }

    /**
     * Only the first reward's base cooldown counts, raised 10% per extra reward: a Diamond first
     * reward with two extras gives 212 × 20 × 1.2 = 5088 ticks.
     */
    private int calculateTotalCooldownTicks(List<RewardResult> rewards) {
        if (rewards.isEmpty()) return 0;
        int baseCooldownSeconds = rewards.get(0).lootEntry.baseCooldown;
        int extraCount = Math.max(0, rewards.size() - 1);
        double multiplier = 1.0 + 0.10 * extraCount;
        return (int) Math.round(baseCooldownSeconds * 20 * multiplier);
    }

    /**
     * A stack with no custom data or no LastUse key reads 0, which leaves no remaining cooldown.
     */
    private static long getCooldownEndTick(class_1799 stack) {
        class_9279 nbtComponent = stack.method_58694(class_9334.field_49628);
        if (nbtComponent != null) {
            class_2487 nbt = nbtComponent.method_57461();
            if (nbt.method_10545(LAST_USE_KEY)) return nbt.method_10537(LAST_USE_KEY).orElse(0L);
        }
        return 0L;
    }

    /**
     * Starts from the stack's existing custom data when present, so other keys stay, then stores
     * the end tick and sets the component again on the stack.
     */
    private static void setCooldownEndTick(class_1799 stack, long currentTime, int cooldownTicks) {
        class_2487 nbt = new class_2487();
        class_9279 existing = stack.method_58694(class_9334.field_49628);
        if (existing != null) nbt = existing.method_57461();
        // The stored value is the tick when the cooldown ends, not the tick of use that the
        // key names, so the remaining time is that value minus the current time.
        nbt.method_10544(LAST_USE_KEY, currentTime + cooldownTicks);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }

    /**
     * Clamped so a passed end tick reads as zero, not a negative amount.
     */
    private long getCooldownRemaining(class_1799 stack, long currentTime) {
        long cooldownEndTick = getCooldownEndTick(stack);
        return Math.max(0L, cooldownEndTick - currentTime);
    }

    /**
     * Tooltip
     */
    @Override
    public void method_67187(
        class_1799 stack, 
        class_1792.class_9635 context, 
        class_10712 displayComponent, 
        Consumer<class_2561> textConsumer, 
        class_1836 type
    ) {
        // Use translation key.
        textConsumer.accept(class_2561.method_43471("item.fortune-bag-yvdtwy32.tordavel.tooltip")
            .method_27692(class_124.field_1065));

        // These tooltip lines are fixed text and do not show the stack's cooldown or roll state.
        textConsumer.accept(class_2561.method_43470("Right-click to gamble for ores")
            .method_27692(class_124.field_1080));

        // Show specific loot details
        textConsumer.accept(class_2561.method_43470("").method_27692(class_124.field_1080));
        textConsumer.accept(class_2561.method_43470("Normal Loot: shards/ingots/items").method_27692(class_124.field_1080));
        // Matches rollWithBlockUpgrade, which gives every block-form reward an amount of 1.
        textConsumer.accept(class_2561.method_43470("Block-Form Loot (Ultra Rare): always 1 block").method_27692(class_124.field_1080));

        // Debug details only on advanced tooltips
        if (type.method_8035()) {
            textConsumer.accept(class_2561.method_43470(""));
            textConsumer.accept(class_2561.method_43470("--- DEBUG INFO ---").method_27692(class_124.field_1063));
            // Matches the code: revealRewards writes the cooldown only after the ROLL_TICKS
            // countdown.
            textConsumer.accept(class_2561.method_43470("Cooldown System: Starts after 5s reveal").method_27692(class_124.field_1063));
            textConsumer.accept(class_2561.method_43470("Rolling UI: 5s server-timed").method_27692(class_124.field_1063));
        }
    }
}
