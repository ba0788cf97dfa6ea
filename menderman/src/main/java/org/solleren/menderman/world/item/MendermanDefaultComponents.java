package org.solleren.menderman.world.item;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Repairable;

import org.jspecify.annotations.Nullable;
import org.solleren.menderman.MendermanCompatibilityKeys.ConventionalTags;
import org.solleren.menderman.MendermanCompatibilityKeys.FarmersDelight;
import org.solleren.menderman.MendermanTags.ItemTags;
import org.solleren.menderman.api.component.MendermanDataComponents;
import org.solleren.menderman.api.component.RepairRequirements;
import org.solleren.menderman.integration.MendermanRecipeViewerHelper;
import org.solleren.menderman.mixin.Accessor_Item;
import org.solleren.menderman.network.clientbound.SyncFallbackDataComponentsClientboundPacket;
import org.solleren.menderman.util.multiver.ItemsOrIds;

/**
 * Default REPAIRABLE and REPAIR_REQUIREMENTS components of the items Menderman covers, and fallback
 * ones for items the defaults miss. Fallback values are laid over an item's default components
 * whenever they change, and taken off again when they are reset.
 */
public class MendermanDefaultComponents {
    private static final String[] TOOLS = {"sword", "shovel", "pickaxe", "axe", "hoe"};
    /**
     * Material units a full repair of each tool takes: the number of material items in its recipe.
     */
    private static final int[] TOOL_UNITS = {2, 1, 3, 3, 2};

    private static final Map<Item, Defaults> DEFAULTS = new LinkedHashMap<>();

    /**
     * Item kinds other mods mark with a conventional tag, each with the vanilla item they are
     * repaired like.
     */
    private static final List<Map.Entry<TagKey<Item>, Item>> CONVENTIONAL_KINDS = List.of(
            Map.entry(ConventionalTags.BOW_TOOLS, Items.BOW),
            Map.entry(ConventionalTags.BRUSH_TOOLS, Items.BRUSH),
            Map.entry(ConventionalTags.CROSSBOW_TOOLS, Items.CROSSBOW),
            Map.entry(ConventionalTags.FISHING_ROD_TOOLS, Items.FISHING_ROD),
            Map.entry(ConventionalTags.IGNITER_TOOLS, Items.FLINT_AND_STEEL),
            Map.entry(ConventionalTags.MACE_TOOLS, Items.MACE),
            Map.entry(ConventionalTags.SHEAR_TOOLS, Items.SHEARS),
            Map.entry(ConventionalTags.SHIELD_TOOLS, Items.SHIELD));

    private static final Map<Item, Repairable> FALLBACK_REPAIRABLES = new HashMap<>();
    private static final Map<Item, RepairRequirements> FALLBACK_REPAIR_REQUIREMENTS = new HashMap<>();

    /**
     * Default components of the items that currently carry fallback values, as they were before.
     */
    private static final Map<Item, DataComponentMap> DEFAULT_COMPONENTS = new HashMap<>();

    /**
     * A repair tag, the units of it a full repair takes, and an optional single material with its
     * own unit count. The material also repairs alone when the tag is empty on a server.
     */
    private record Defaults(TagKey<Item> tag, int units, @Nullable ResourceKey<Item> material, int materialUnits) {
    }

    static {
        tier(ItemTags.REPAIRS_WOODEN_TOOLS, "wooden", ItemsOrIds.STICK, 2);
        tier(ItemTags.REPAIRS_STONE_TOOLS, "stone", null, 0);
        tier(ItemTags.REPAIRS_COPPER_TOOLS, "copper", null, 0);
        tier(ItemTags.REPAIRS_IRON_TOOLS, "iron", null, 0);
        tier(ItemTags.REPAIRS_GOLD_TOOLS, "golden", null, 0);
        tier(ItemTags.REPAIRS_DIAMOND_TOOLS, "diamond", null, 0);
        // Four scraps make an ingot.
        tier(ItemTags.REPAIRS_NETHERITE_TOOLS, "netherite", ItemsOrIds.NETHERITE_SCRAP, 4);

        DEFAULTS.put(Items.BOW, new Defaults(ItemTags.REPAIRS_BOWS, 3, ItemsOrIds.STICK, 3));
        DEFAULTS.put(Items.BRUSH, new Defaults(ItemTags.REPAIRS_BRUSHES, 1, null, 0));
        DEFAULTS.put(Items.CARROT_ON_A_STICK, new Defaults(ItemTags.REPAIRS_CARROT_ON_A_STICKS, 1, ItemsOrIds.CARROT, 1));
        DEFAULTS.put(Items.CROSSBOW, new Defaults(ItemTags.REPAIRS_CROSSBOWS, 2, ItemsOrIds.STICK, 3));
        DEFAULTS.put(Items.ELYTRA, new Defaults(ItemTags.REPAIRS_ELYTRAS, 4, ItemsOrIds.PHANTOM_MEMBRANE, 4));
        DEFAULTS.put(Items.FISHING_ROD, new Defaults(ItemTags.REPAIRS_FISHING_RODS, 2, ItemsOrIds.STICK, 3));
        DEFAULTS.put(Items.FLINT_AND_STEEL, new Defaults(ItemTags.REPAIRS_FLINT_AND_STEELS, 1, ItemsOrIds.FLINT, 1));
        DEFAULTS.put(Items.MACE, new Defaults(ItemTags.REPAIRS_MACES, 1, ItemsOrIds.BREEZE_ROD, 1));
        DEFAULTS.put(Items.TRIDENT, new Defaults(ItemTags.REPAIRS_TRIDENTS, 4, ItemsOrIds.PRISMARINE_SHARD, 4));
        DEFAULTS.put(Items.SHEARS, new Defaults(ItemTags.REPAIRS_SHEARS, 2, null, 0));
        DEFAULTS.put(Items.SHIELD, new Defaults(ItemTags.REPAIRS_SHIELDS, 6, null, 0));
        DEFAULTS.put(Items.WARPED_FUNGUS_ON_A_STICK, new Defaults(ItemTags.REPAIRS_WARPED_FUNGUS_ON_A_STICKS, 1, ItemsOrIds.WARPED_FUNGUS, 1));
    }

    /**
     * Tiered tools are looked up by id, so a tier missing from the game is skipped.
     */
    private static void tier(TagKey<Item> tag, String tier, @Nullable ResourceKey<Item> material, int materialPerUnit) {
        for (int i = 0; i < TOOLS.length; i++) {
            Defaults defaults = new Defaults(tag, TOOL_UNITS[i], material, TOOL_UNITS[i] * materialPerUnit);
            BuiltInRegistries.ITEM.get(Identifier.withDefaultNamespace(tier + "_" + TOOLS[i])).ifPresent(tool -> DEFAULTS.put(tool.value(), defaults));
        }
    }

    public static void modifyRepairRequirements(DataComponentMap.Builder builder, HolderLookup.Provider lookupProvider, Item item) {
        Defaults defaults = DEFAULTS.get(item);
        if (defaults != null) builder.set(MendermanDataComponents.REPAIR_REQUIREMENTS.get(), requirements(lookupProvider, defaults));
    }

    public static void modifyItemRepairMaterials(DataComponentMap.Builder builder, HolderLookup.Provider lookupProvider, Item item) {
        Defaults defaults = DEFAULTS.get(item);
        if (defaults == null) return;
        Repairable repairable = new Repairable(lookupProvider.lookupOrThrow(Registries.ITEM).getOrThrow(defaults.tag()));
        builder.set(DataComponents.REPAIRABLE, repairable);
        expectRepairable(item, repairable);
    }

    /**
     * The same set instance is stored, so the recipe viewers' equals check holds until the item's
     * repairable changes.
     */
    private static void expectRepairable(Item item, Repairable repairable) {
        MendermanRecipeViewerHelper.EXPECTED_REPAIRABLE_VALUES.put(item, repairable.items());
        MendermanRecipeViewerHelper.specifyAsMendermanRepairableItem(item);
    }

    /**
     * Works out fallback values from the server's registries and tags: covered items whose repair
     * tag is empty there are repaired by their material alone, items of other mods tagged as a kind
     * Menderman covers are repaired like the vanilla item of that kind, and spears and knives take
     * one unit of their material (a knife without one takes flint).
     */
    public static void setOrCreateFallbackRepairComponents(ServerLevel level) {
        HolderLookup.Provider registries = level.registryAccess();
        HolderLookup.RegistryLookup<Item> items = registries.lookupOrThrow(Registries.ITEM);
        Map<Item, Repairable> repairables = new HashMap<>();
        Map<Item, RepairRequirements> requirements = new HashMap<>();

        DEFAULTS.forEach((item, defaults) -> {
            if (defaults.material() != null && items.getOrThrow(defaults.tag()).size() == 0) {
                items.get(defaults.material()).ifPresent(holder -> repairables.put(item, new Repairable(HolderSet.direct(holder))));
            }
        });
        for (Map.Entry<TagKey<Item>, Item> kind : CONVENTIONAL_KINDS) {
            Defaults defaults = DEFAULTS.get(kind.getValue());
            for (Holder<Item> holder : items.getOrThrow(kind.getKey())) {
                if (DEFAULTS.containsKey(holder.value())) continue;
                repairables.putIfAbsent(holder.value(), new Repairable(items.getOrThrow(defaults.tag())));
                requirements.putIfAbsent(holder.value(), requirements(registries, defaults));
            }
        }
        HolderSet<Item> flint = items.getOrThrow(FarmersDelight.FLINT_TOOL_MATERIALS);
        if (flint.size() == 0) flint = items.get(ItemsOrIds.FLINT).<HolderSet<Item>>map(holder -> HolderSet.direct(holder)).orElse(flint);
        for (TagKey<Item> tag : List.of(ConventionalTags.SPEAR_TOOLS, FarmersDelight.KNIVES_TOOLS)) {
            for (Holder<Item> holder : items.getOrThrow(tag)) {
                if (DEFAULTS.containsKey(holder.value())) continue;
                requirements.putIfAbsent(holder.value(), new RepairRequirements(1));
                if (tag == FarmersDelight.KNIVES_TOOLS && !holder.value().components().has(DataComponents.REPAIRABLE)) {
                    repairables.putIfAbsent(holder.value(), new Repairable(flint));
                }
            }
        }

        FALLBACK_REPAIRABLES.putAll(repairables);
        FALLBACK_REPAIR_REQUIREMENTS.putAll(requirements);
        fallbackItems().forEach(MendermanDefaultComponents::applyFallbacks);
    }

    private static Set<Item> fallbackItems() {
        Set<Item> items = new HashSet<>(FALLBACK_REPAIRABLES.keySet());
        items.addAll(FALLBACK_REPAIR_REQUIREMENTS.keySet());
        return items;
    }

    public static void syncFallbackRepairRequirements(ServerPlayer player) {
        Map<Item, SyncFallbackDataComponentsClientboundPacket.Entry> values = new HashMap<>();
        for (Item item : fallbackItems()) {
            values.put(item, new SyncFallbackDataComponentsClientboundPacket.Entry(FALLBACK_REPAIRABLES.get(item), FALLBACK_REPAIR_REQUIREMENTS.get(item)));
        }
        ServerPlayNetworking.send(player, new SyncFallbackDataComponentsClientboundPacket(values));
    }

    public static void setFallbackRepairables(Item item, @Nullable Repairable repairable) {
        if (repairable == null) FALLBACK_REPAIRABLES.remove(item);
        else FALLBACK_REPAIRABLES.put(item, repairable);
        applyFallbacks(item);
    }

    public static void setFallbackRepairRequirements(Item item, @Nullable RepairRequirements requirements) {
        if (requirements == null) FALLBACK_REPAIR_REQUIREMENTS.remove(item);
        else FALLBACK_REPAIR_REQUIREMENTS.put(item, requirements);
        applyFallbacks(item);
    }

    public static void resetFallbackRepairables() {
        Set<Item> items = new HashSet<>(FALLBACK_REPAIRABLES.keySet());
        FALLBACK_REPAIRABLES.clear();
        items.forEach(MendermanDefaultComponents::applyFallbacks);
    }

    public static void resetFallbackRepairRequirements() {
        Set<Item> items = new HashSet<>(FALLBACK_REPAIR_REQUIREMENTS.keySet());
        FALLBACK_REPAIR_REQUIREMENTS.clear();
        items.forEach(MendermanDefaultComponents::applyFallbacks);
    }

    private static RepairRequirements requirements(HolderLookup.Provider lookupProvider, Defaults defaults) {
        Map<HolderSet<Item>, Integer> items = defaults.material() == null ? Map.of()
                : lookupProvider.lookupOrThrow(Registries.ITEM).get(defaults.material())
                        .<Map<HolderSet<Item>, Integer>>map(holder -> Map.of(HolderSet.direct(holder), defaults.materialUnits())).orElse(Map.of());
        return new RepairRequirements(items, Optional.of(defaults.units()));
    }

    /**
     * Sets the item's components to its default ones with its current fallback values laid over
     * them. An item left without fallback values gets its default components back.
     */
    private static void applyFallbacks(Item item) {
        DataComponentMap defaults = DEFAULT_COMPONENTS.computeIfAbsent(item, Item::components);
        Repairable repairable = FALLBACK_REPAIRABLES.get(item);
        RepairRequirements requirements = FALLBACK_REPAIR_REQUIREMENTS.get(item);
        if (repairable == null && requirements == null) DEFAULT_COMPONENTS.remove(item);
        DataComponentMap.Builder builder = DataComponentMap.builder().addAll(defaults);
        if (repairable != null) builder.set(DataComponents.REPAIRABLE, repairable);
        if (requirements != null) builder.set(MendermanDataComponents.REPAIR_REQUIREMENTS.get(), requirements);
        ((Accessor_Item) item).menderman$setComponents(builder.build());

        Repairable current = item.components().get(DataComponents.REPAIRABLE);
        if (repairable != null || current != null && DEFAULTS.containsKey(item)) expectRepairable(item, current);
        else MendermanRecipeViewerHelper.EXPECTED_REPAIRABLE_VALUES.remove(item);
    }
}
