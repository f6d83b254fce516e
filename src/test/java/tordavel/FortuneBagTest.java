/*
 * Exercises the Fortune Bag item end to end by sending text commands to a Host and reading what it
 * prints. Mods load once for the class, and each test gets a fresh Host whose player joins holding
 * one bag. Rolls are pinned by reseeding the item's private static RANDOM through reflection. OUT
 * and System.out are static and shared, so tests running in parallel would mix their output.
 */
package tordavel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;

import host.Host;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import tordavel.item.FortuneBagItem;

/** Plays the mod through the host example, which loads it from fabric.mod.json once per run. */
class FortuneBagTest {
    /**
     * The host and stub player report chat, action bar, drops and sounds only by printing, so
     * tests read results from here.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    /** Rolls Gold Ingot, Iron Ingot and Redstone: 191 s × 20 × 1.2 = 4584 ticks of cooldown. */
    private static final long THREE_REWARDS = 8;
    /**
     * Cooldown end after a use at tick 0 is 100 + 4584 = 4684, because the reveal lands at tick
     * 100.
     */
    private static final int THREE_REWARDS_COOLDOWN = 4584;
    /** Rolls a Block of Coal and a Block of Redstone. */
    private static final long TWO_BLOCKS = 35991843;

    /**
     * New for each test: its constructor joins the player and gives one bag, which lands in slot
     * 0, the main hand.
     */
    private Host host;

    @BeforeAll
    static void loadMods() throws Exception {
        System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        Host.loadMods();
    }

    @BeforeEach
    void join() {
        host = new Host();
    }

    /**
     * Resets OUT first, so the result holds only these commands' output; the commands run in order
     * on the same host.
     */
    private String run(String... commands) {
        OUT.reset();
        for (String command : commands) host.run(command);
        return OUT.toString(StandardCharsets.UTF_8);
    }

    private static List<String> lines(String out, String prefix) {
        return out.lines().filter(line -> line.startsWith(prefix)).toList();
    }

    /**
     * The field is private and static and shared by every bag, so the seed must be set before the
     * use whose rolls it pins.
     */
    private static void seed(long seed) throws Exception {
        Field random = FortuneBagItem.class.getDeclaredField("RANDOM");
        random.setAccessible(true);
        ((Random) random.get(null)).setSeed(seed);
    }

    /**
     * Null when the bag lacks that component or its compound has no LastUse long; tests compare
     * the value with the tick the cooldown ends.
     */
    private static Long cooldownEnd(class_1799 bag) {
        class_9279 data = bag.method_58694(class_9334.field_49628);
        return data == null ? null : data.method_57461().method_10537("LastUse").orElse(null);
    }

    private class_1799 mainHand() {
        return host.player.method_5998(class_1268.field_5808);
    }

    @Test
    void loadingRegistersTheBagOneToAStackWithGlint() {
        // Namespace fortune-bag-yvdtwy32 and path tordavel, the same order the give and creative
        // commands use.
        class_1792 bag = class_7923.field_41178.get(class_2960.method_60655("fortune-bag-yvdtwy32", "tordavel"));
        assertInstanceOf(FortuneBagItem.class, bag);
        assertSame(FortuneBag.FortuneBag_ITEM, bag);
        assertEquals(1, bag.getMaxCount());
        assertEquals("Fortune Bag", bag.method_63680().getString());
        // True for a plain bag, so the item must override the stub's default of false.
        assertTrue(bag.method_7886(mainHand()));
    }

    @Test
    void creativeTabGetsTheBag() {
        assertEquals("  fortune-bag-yvdtwy32:tordavel\n", run("creative"));
    }

    @Test
    void useRollsOnceAndOnlyOnTheServer() {
        // On a client-side world the call still returns field_5812, but nothing is revealed 100
        // ticks later.
        assertEquals(class_1269.field_5812, FortuneBag.FortuneBag_ITEM.method_7836(new class_1937(true), host.player, class_1268.field_5808));
        assertTrue(lines(run("tick 100"), "[chat]").isEmpty());

        assertTrue(run("use").contains("[action bar] Rolling... 5.0s remaining"));
        // A use 40 ticks (2 s) into the roll shows the time left and returns field_21466 without
        // restarting the roll.
        String again = run("tick 40", "use");
        assertTrue(again.endsWith("[action bar] Rolling... 3.0s remaining\nuse: field_21466\n"), again);
        // The other 60 ticks reach tick 100, when the reveal comes.
        assertFalse(lines(run("tick 60"), "[chat] You received").isEmpty());
        assertTrue(lines(run("tick 100"), "[chat]").isEmpty());
    }

    @Test
    void countdownShowsEachSecondUntilTheReveal() {
        run("use");
        // One tick short of the reveal: five countdown lines, one per second, and no chat yet.
        String out = run("tick 99");
        assertEquals(List.of("5", "4", "3", "2", "1"), lines(out, "[action bar]").stream()
                .map(line -> line.replace("[action bar] Rolling... ", "").replace(".0s remaining", "")).toList());
        assertTrue(lines(out, "[chat]").isEmpty());
    }

    @Test
    void revealGivesTheRewardsAndCoolsDownEveryCarriedBag() throws Exception {
        run("give fortune-bag-yvdtwy32:tordavel");
        // The given bag went to slot 1 and this one fills the off hand, so all three bags must get
        // the cooldown.
        host.player.offHand = new class_1799(FortuneBag.FortuneBag_ITEM, 1);
        seed(THREE_REWARDS);
        String out = run("use", "tick 100", "inv");
        assertEquals(List.of("[chat] You received 5 Gold Ingot!", "[chat] You received 16 Iron Ingot!", "[chat] You received 20 Redstone!"),
                lines(out, "[chat]"));
        assertTrue(out.contains("2: 5 minecraft:gold_ingot\n3: 16 minecraft:iron_ingot\n4: 20 minecraft:redstone\n"), out);
        for (class_1799 bag : List.of(mainHand(), host.player.method_31548().method_5438(1), host.player.offHand)) {
            assertEquals(100 + THREE_REWARDS_COOLDOWN, cooldownEnd(bag));
        }
    }

    @Test
    void rewardsThatDoNotFitAreDropped() throws Exception {
        // Bags fill slots 0-34 one each, and gold takes slot 35 with room for 4: of 5 gold, 4
        // merge and 1 drops, and iron and redstone find no slot.
        run("give fortune-bag-yvdtwy32:tordavel 34", "give minecraft:gold_ingot 60");
        seed(THREE_REWARDS);
        String out = run("use", "tick 100", "inv");
        assertEquals(List.of("[dropped] 1 minecraft:gold_ingot", "[dropped] 16 minecraft:iron_ingot", "[dropped] 20 minecraft:redstone"),
                lines(out, "[dropped]"));
        assertTrue(out.contains("35: 64 minecraft:gold_ingot\n"), out);
        assertEquals(3, lines(out, "[chat] You received").size());
    }

    @Test
    void blockFormRewardsAreOneNamedBlockAndTwoMakeAnUltraRoll() throws Exception {
        seed(TWO_BLOCKS);
        String out = run("use", "tick 100", "inv");
        assertEquals(List.of("[chat] You received 1 Block of Coal!", "[chat] You received 1 Block of Redstone!", "[chat] ULTRA RARE ROLL!"),
                lines(out, "[chat]"));
        assertTrue(out.contains("1: 1 minecraft:coal_block\n2: 1 minecraft:redstone_block\n"), out);
    }

    @Test
    void cooldownGateBlocksUseAndRoundsSecondsUp() throws Exception {
        seed(THREE_REWARDS);
        // The reveal at tick 100 sets the end to 4684; 4563 more ticks reach 4663, 21 ticks short.
        // That rounds up to 2 s, then to 1 s at 4664 and at 4683, and the gate opens at 4684.
        run("use", "tick 100", "tick " + (THREE_REWARDS_COOLDOWN - 21));
        assertEquals("[action bar] The Fortune Bag is still recharging… (2s remaining)\nuse: field_5814\n", run("use"));
        assertTrue(run("tick 1", "use").contains("(1s remaining)"));
        assertTrue(run("tick 19", "use").contains("(1s remaining)\nuse: field_5814"));
        assertTrue(run("tick 1", "use").contains("Rolling... 5.0s remaining"));
    }

    @Test
    void disconnectDropsTheRoll() {
        // Leave fires the disconnect event and join re-adds the same player, so the pending roll
        // ends with no rewards and no cooldown.
        run("use", "leave", "join");
        assertTrue(lines(run("tick 100"), "[chat]").isEmpty());
        assertNull(cooldownEnd(mainHand()));
        assertTrue(run("use").contains("Rolling... 5.0s remaining"));
    }

    @Test
    void itemTooltipShowsDebugLinesOnlyWhenAdvanced() {
        String basic = run("tooltip");
        assertTrue(basic.startsWith("  Fortune Bag\n  A bag of ore fortunes\n  Right-click to gamble for ores\n"), basic);
        assertFalse(basic.contains("--- DEBUG INFO ---"));
        assertTrue(run("tooltip advanced").contains("--- DEBUG INFO ---"));
    }

    @Test
    void clientTooltipShowsShiftHintOrDetailsForTheBagOnly() {
        String hint = run("tooltip");
        assertTrue(hint.contains("Hold ⇧ Shift for detailed info"));
        assertFalse(hint.contains("How it Works:"));
        String details = run("tooltip shift");
        assertTrue(details.contains("How it Works:") && details.contains("Legendary: Ancient Debris (1, 1.5%)"));
        assertFalse(details.contains("Hold ⇧ Shift"));
        // A stack of another item gets only its name, because the tooltip event adds nothing to
        // it.
        assertEquals(List.of("Coal"), new class_1799(class_1802.field_8713, 1).getTooltip(null, class_1836.BASIC).stream()
                .map(class_2561::getString).toList());
    }
}
