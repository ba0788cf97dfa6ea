/*
 * Adds another mod's durable item repaired with diamonds, then starts the client and an integrated
 * server. Rebuilding REI's display registry then shows whether Menderman's added anvil displays
 * are placed next to their item, whether plain repairs are hidden while enchanted book displays
 * stay visible, and how the cost line follows the REPAIRING_COSTS_EXPERIENCE gamerule. A second
 * test checks that displays with non-item entries are kept as they are. Each test reloads the
 * registry itself, but both share the static server, the item and its gamerules.
 */
package org.solleren.menderman.integration;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.stream.IntStream;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.entry.type.EntryType;
import me.shedaniel.rei.impl.client.registry.display.DisplayRegistryImpl;
import me.shedaniel.rei.plugin.client.categories.anvil.DefaultAnvilCategory;
import me.shedaniel.rei.plugin.common.BuiltinPlugin;
import me.shedaniel.rei.plugin.common.displays.anvil.DefaultAnvilDisplay;

import net.fabricmc.fabric.api.item.v1.DefaultItemComponentEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Repairable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.solleren.menderman.api.MendermanRepairHelper;
import org.solleren.menderman.api.gamerule.MendermanGamerules;

// A reload that never returns fails the test instead of holding up the build.
@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ReiRepairDisplaysTest {
    static MinecraftServer server;
    static Item blade;

    @BeforeAll
    static void start() {
        // Another mod's item, repaired with diamonds but without repair requirements.
        blade = Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("testmod", "blade"), new Item(new Item.Properties().durability(100)));
        // The modifier matches only the blade. It looks minecraft:diamond up in the item registry
        // and wraps that single holder; orElseThrow fails start-up if it is missing. All of this
        // happens before startIntegratedServer, so the item and its modifier are in place when the
        // game starts.
        DefaultItemComponentEvents.MODIFY.register(context -> context.modify(item -> item == blade, (builder, registries, item) -> builder.set(DataComponents.REPAIRABLE,
                new Repairable(HolderSet.direct(registries.lookupOrThrow(Registries.ITEM).get(ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace("diamond"))).orElseThrow())))));
        server = Minecraft.start().startIntegratedServer();
        server.getPlayerList().placeNewPlayer("Dev");
    }

    /**
     * The first stack in the given input slot (0 is left, 1 is right) is cast to ItemStack. That
     * cast throws for non-item entries, so only item displays go through here.
     */
    static boolean is(Display display, int slot, Item item) {
        return ((ItemStack) display.getInputEntries().get(slot).getFirst().getValue()).is(item);
    }

    /**
     * Lays out the display in a 150 by 66 area. It returns the text of the first widget with a
     * label, or null when there is no cost line.
     */
    static String costLine(Display display) {
        return new DefaultAnvilCategory().setupDisplay((DefaultAnvilDisplay) display, new Rectangle(0, 0, 150, 66)).stream()
                .filter(widget -> widget.label() != null).map(widget -> widget.label().get().getString()).findFirst().orElse(null);
    }

    @Test
    void materialDisplaysAreAddedNextToTheirItemAndPlainRepairsHidden() {
        // Turned off so the added displays are laid out without a cost line.
        server.getGameRules().set(MendermanGamerules.REPAIRING_COSTS_EXPERIENCE.get(), false, server);
        DisplayRegistryImpl registry = DisplayRegistryImpl.reload();
        List<Display> displays = registry.getAll().get(BuiltinPlugin.ANVIL);
        assertTrue(blade.components().has(DataComponents.REPAIRABLE));
        // The blade is repairable but has no repair requirements, so it gets no display with a
        // location. In these checks a present location marks the added displays.
        assertTrue(displays.stream().noneMatch(d -> d.getDisplayLocation().isPresent() && is(d, 0, blade)));
        // count is the most iron ingots one repair can use.
        int count = MendermanRepairHelper.getMaximumItemRepairMaterialCount(Items.IRON_SWORD.getDefaultInstance(), Items.IRON_INGOT.getDefaultInstance());
        List<Display> ours = displays.stream().filter(d -> d.getDisplayLocation().isPresent() && is(d, 0, Items.IRON_SWORD)).toList();
        // One added display per ingot count, with that count as its cost; for example, count 4
        // expects costs [1, 2, 3, 4]. Sorting makes the display order irrelevant here.
        assertEquals(IntStream.rangeClosed(1, count).boxed().toList(), ours.stream().map(d -> ((DefaultAnvilDisplay) d).getCost().getAsInt()).sorted().toList());
        // Every anvil display is visible exactly when it has a location or an enchanted book as
        // its right input, so plain material repairs are hidden.
        for (Display d : displays) assertEquals(d.getDisplayLocation().isPresent() || is(d, 1, Items.ENCHANTED_BOOK), registry.isDisplayVisible(d));
        // the iron sword's plain repair display and the added ones stand together
        List<Integer> at = IntStream.range(0, displays.size()).filter(i -> is(displays.get(i), 0, Items.IRON_SWORD) && !is(displays.get(i), 1, Items.ENCHANTED_BOOK)).boxed().toList();
        // count + 1 distinct positions whose first and last differ by count must be consecutive.
        // For example, 5 positions spanning 4 means the plain display and its 4 added ones sit
        // side by side.
        assertEquals(List.of(count + 1, count), List.of(at.size(), at.getLast() - at.getFirst()));
        Display book = displays.stream().filter(d -> is(d, 0, Items.IRON_SWORD) && is(d, 1, Items.ENCHANTED_BOOK)).findFirst().orElseThrow();
        // The rule is off, so the added display has no cost line, while the book display keeps the
        // vanilla key with cost 1.
        assertNull(costLine(ours.getFirst()));
        assertEquals("container.repair.cost[1]", costLine(book));
        server.getGameRules().set(MendermanGamerules.REPAIRING_COSTS_EXPERIENCE.get(), true, server);
        // The same display, without a reload, now shows Menderman's key, so costLine reads the
        // rule at layout time.
        assertTrue(costLine(ours.getFirst()).startsWith("container.menderman.repair.cost["));
    }

    @Test
    void nonItemEntryStacksAreLeftAlone() {
        // A deferred entry type holding strings gives entries that are not item stacks.
        EntryType<String> text = EntryType.deferred(Identifier.fromNamespaceAndPath("test", "text"));
        List<EntryIngredient> entries = List.of(EntryIngredient.of(EntryStack.of(text, "a")), EntryIngredient.of(EntryStack.of(text, "b")));
        // Two displays differ only in location, and both have cost 2.
        DefaultAnvilDisplay plain = new DefaultAnvilDisplay(entries, entries, Optional.empty(), OptionalInt.of(2));
        DefaultAnvilDisplay located = new DefaultAnvilDisplay(entries, entries, Optional.of(Identifier.fromNamespaceAndPath("test", "x")), OptionalInt.of(2));
        // A fresh reload, so displays added by the earlier test are not in this registry.
        DisplayRegistryImpl registry = DisplayRegistryImpl.reload();
        registry.add(plain);
        registry.add(located);
        // A plain display without an enchanted book is still visible when its entries are not
        // items.
        assertTrue(registry.isDisplayVisible(plain));
        List<Display> sorted = registry.getAll().get(BuiltinPlugin.ANVIL);
        // Both stay last, in the order added, so non-item displays are not moved next to anything.
        assertEquals(List.of(plain, located), sorted.subList(sorted.size() - 2, sorted.size()));
        // a non-item output keeps the cost line, under the repair key as the second input is no enchanted book
        assertEquals("container.menderman.repair.cost[2]", costLine(located));
    }
}
