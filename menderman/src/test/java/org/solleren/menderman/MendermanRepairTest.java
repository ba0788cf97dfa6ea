/*
 * Shares one client and one integrated server across every test. It checks the repair helpers
 * against worked numbers for diamond and wooden pickaxes, and the JSON and stream codecs of
 * RepairRequirements. It also covers grindstone results and the repair cost they keep under the
 * compounding rule, and anvil cost labels in two languages. Finally, it checks the datafix that
 * renames old Menderman rules to namespaced ids, and that undamaged items need no material.
 */
package org.solleren.menderman;

import static org.junit.jupiter.api.Assertions.*;
import static org.solleren.menderman.MendermanTestSupport.*;
import static org.solleren.menderman.api.MendermanRepairHelper.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.Unpooled;

import java.time.Duration;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.commands.GameRuleCommand;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.datafix.DataFixers;
import net.minecraft.util.datafix.fixes.References;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.solleren.menderman.api.component.MendermanDataComponents;
import org.solleren.menderman.api.component.RepairRequirements;
import org.solleren.menderman.api.gamerule.MendermanGamerules;

class MendermanRepairTest {
    static Minecraft minecraft;
    static MinecraftServer server;

    /**
     * The client and server are static, so rule or language changes made by one test remain in
     * place for the tests that run after it.
     */
    @BeforeAll
    static void start() {
        configDir("repair");
        minecraft = Minecraft.start();
        server = minecraft.startIntegratedServer();
    }

    /**
     * getOrThrow turns a parse error into an IllegalStateException, and the test of an empty items
     * map relies on that.
     */
    static RepairRequirements parse(String json) {
        return RepairRequirements.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
    }

    @Test
    void repairMathAndCodecs() {
        // Diamond pickaxe: 1561 durability, 3 diamonds for a full repair.
        ItemStack pickaxe = damaged("diamond_pickaxe", 1000);
        ItemStack diamonds = new ItemStack(Items.DIAMOND, 64);
        assertEquals(3, getMaximumItemRepairMaterialCount(pickaxe, diamonds));
        // With three units over 1561 durability, each diamond restores about 520, so 1000 damage
        // needs ceil(1000 / 520) = 2 diamonds.
        assertEquals(2, getRepairItemCount(pickaxe, diamonds));
        assertEquals(OptionalInt.of(1042), getRepairRequirementsRepairAmount(pickaxe, diamonds));
        // 1200 damage is ceil(1200 / 520) = 3 units; one unit repairs 520.
        assertEquals(480, getRepairRequirementsCombineAmount(pickaxe, damaged("diamond_pickaxe", 1200)));
        // Without requirements: steps of a quarter of 1561, so 5.
        pickaxe.set(MendermanDataComponents.REPAIR_REQUIREMENTS.get(), null);
        assertEquals(5, getMaximumItemRepairMaterialCount(pickaxe, diamonds));
        assertEquals(4, getRepairItemCount(pickaxe, diamonds));
        // Without the component there is no requirement-based repair amount.
        assertEquals(OptionalInt.empty(), getRepairRequirementsRepairAmount(pickaxe, diamonds));

        // JSON accepts either an object with an items map and an optional fallback, or a bare
        // number, while an empty items map is rejected.
        RepairRequirements object = parse("{\"items\": {\"minecraft:diamond\": 2}, \"fallback\": 5}");
        assertEquals(new RepairRequirements(Map.of(HolderSet.direct(diamonds.typeHolder()), 2), Optional.of(5)), object);
        assertEquals(new RepairRequirements(7), parse("7"));
        assertThrows(IllegalStateException.class, () -> parse("{\"items\": {}}"));
        // The buffer carries the server's registries because the encoded item sets refer to
        // registry entries.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), server.registryAccess());
        RepairRequirements.STREAM_CODEC.encode(buf, object);
        assertEquals(object, RepairRequirements.STREAM_CODEC.decode(buf));
    }

    /**
     * Fills both input slots and returns whatever the menu has put in its result slot by then.
     */
    static ItemStack grind(ContainerLevelAccess access, ItemStack input, ItemStack additional) {
        GrindstoneMenu menu = new GrindstoneMenu(0, new Inventory(), access);
        menu.getSlot(0).set(input);
        menu.getSlot(1).set(additional);
        return menu.getSlot(2).getItem();
    }

    /**
     * Grinding keeps the curse and drops sharpness, leaving one enchantment; an absent repair cost
     * counts as 0.
     */
    static int grindCost(ContainerLevelAccess access) {
        ItemStack result = grind(access, enchanted("iron_sword", "sharpness", "binding_curse"), ItemStack.EMPTY);
        assertEquals(1, result.getEnchantments().size());
        return result.getOrDefault(DataComponents.REPAIR_COST, 0);
    }

    @Test
    void grindstone() throws Exception {
        ContainerLevelAccess access = ContainerLevelAccess.create(server.overworld(), BlockPos.ZERO);
        // Vanilla would give 561.
        assertEquals(480, grind(access, damaged("diamond_pickaxe", 1000), damaged("diamond_pickaxe", 1200)).getDamageValue());
        // With compounding off, the grindstone result keeps no repair cost, and with it on the
        // cost is 1.
        GameRuleCommand.setRule(server, MendermanGamerules.COMPOUNDING_REPAIR_COSTS.get(), "false");
        assertEquals(0, grindCost(access));
        GameRuleCommand.setRule(server, MendermanGamerules.COMPOUNDING_REPAIR_COSTS.get(), "true");
        assertEquals(1, grindCost(access));
    }

    /**
     * Builds an anvil with the given material and shears in the result slot at cost 5, renders the
     * screen, and returns the first text drawn, which is the cost label.
     */
    static Component label(ItemStack material) {
        AnvilMenu menu = new AnvilMenu(0, new Inventory());
        menu.getSlot(1).set(material);
        menu.getSlot(2).set(new ItemStack(Items.SHEARS));
        menu.setMaximumCost(5);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        new AnvilScreen(menu, new Inventory(), Component.literal("Anvil")).extractRenderState(graphics, 0, 0, 0);
        return graphics.texts.getFirst();
    }

    static void selectLanguage(String code) {
        minecraft.getLanguageManager().setSelected(code);
        minecraft.getLanguageManager().onResourceManagerReload(ResourceManager.classPath("assets"));
    }

    @Test
    void anvilLabels() {
        Component vanilla = Component.translatable("container.repair.cost", 5);
        // An iron ingot shows the repair label, an empty slot shows the rename label, and an
        // enchanted sword keeps the vanilla label.
        assertEquals(Component.translatable("container.menderman.repair.cost", 5), label(new ItemStack(Items.IRON_INGOT)));
        assertEquals(Component.translatable("container.menderman.rename.cost", 5), label(ItemStack.EMPTY));
        assertEquals(vanilla, label(enchanted("iron_sword", "sharpness")));
        // The test language translates the vanilla key but has no Menderman entries.
        selectLanguage("xx_test");
        assertEquals(vanilla, label(new ItemStack(Items.IRON_INGOT)));
        assertEquals(vanilla, label(ItemStack.EMPTY));
        // The language is set back so that tests running later see the English labels.
        selectLanguage("en_us");
        assertEquals(Component.translatable("container.menderman.repair.cost", 5), label(new ItemStack(Items.IRON_INGOT)));
    }

    @Test
    void oldWorldRules() {
        // keepInventory sits beside the old Menderman names to show that vanilla rules are fixed
        // in the same pass.
        JsonObject level = JsonParser.parseString("{\"GameRules\": {\"keepInventory\": \"true\", \"mendermanCompoundingRepairCost\": \"true\","
                + " \"mendermanRenamingCanDamageAnvil\": \"false\", \"mendermanRenamingCostsExperience\": \"true\"}}").getAsJsonObject();
        // The level data is updated from version 0 up to the version that introduced the game rule
        // registry.
        Dynamic<?> fixed = DataFixers.getDataFixer().update(References.LEVEL, new Dynamic<>(JsonOps.INSTANCE, level), 0, DataFixers.GAME_RULE_REGISTRY_VERSION);
        JsonObject rules = ((JsonObject) fixed.getValue()).getAsJsonObject("GameRules");
        assertEquals(1, rules.get("menderman:compounding_repair_costs").getAsInt());
        assertEquals(1, rules.get("menderman:renaming_costs_experience").getAsInt());
        assertEquals(0, rules.get("menderman:renaming_can_damage_anvil").getAsInt());
        assertTrue(rules.get("minecraft:keep_inventory").getAsBoolean());
        // Exactly four rules remain, so none of the old camelCase keys is left behind.
        assertEquals(4, rules.size());
    }

    @Test
    void undamagedItemsNeedNoRepair() {
        ItemStack ingots = new ItemStack(Items.IRON_INGOT, 8);
        // An undamaged pickaxe needs no repair amount and no ingots.
        assertEquals(OptionalInt.of(0), getRepairRequirementsRepairAmount(damaged("iron_pickaxe", 0), ingots));
        assertEquals(0, getRepairItemCount(damaged("iron_pickaxe", 0), ingots));
        // Without requirements too, instead of hanging.
        ItemStack plain = damaged("iron_pickaxe", 0);
        plain.set(MendermanDataComponents.REPAIR_REQUIREMENTS.get(), null);
        // Adding the two results lets one preemptive timeout cover both calls, so a loop that
        // never ends fails the test instead of stalling it.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> assertEquals(0, getRepairItemCount(plain, ingots) + getRepairRequirementsCombineAmount(plain, plain)));
    }

    @Test
    void fallbackRequirementWhenNoEntryMatches() {
        // Wooden pickaxe: two sticks per plank, so 6 sticks; planks match no entry and take the fallback 3.
        ItemStack pickaxe = damaged("wooden_pickaxe", 30);
        assertEquals(6, getMaximumItemRepairMaterialCount(pickaxe, new ItemStack(Items.STICK, 64)));
        assertEquals(3, getMaximumItemRepairMaterialCount(pickaxe, new ItemStack(Items.OAK_PLANKS, 64)));
        // No entry and no fallback: one unit.
        pickaxe.set(MendermanDataComponents.REPAIR_REQUIREMENTS.get(), new RepairRequirements(Map.of(), Optional.empty()));
        assertEquals(1, getMaximumItemRepairMaterialCount(pickaxe, new ItemStack(Items.OAK_PLANKS, 64)));
    }

    @Test
    void levelLessGrindstoneKeepsTheVanillaCost() {
        // With no level there is no rule to read, and the grindstone result still has a repair
        // cost of 1, the vanilla cost.
        assertEquals(1, grindCost(ContainerLevelAccess.NULL));
    }
}
