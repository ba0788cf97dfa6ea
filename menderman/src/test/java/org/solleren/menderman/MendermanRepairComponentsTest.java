/*
 * Registers a mod item before startup and checks the repair components on the integrated server. A
 * diamond pickaxe gets its defaults: the diamond repair tag, that same set recorded for recipe
 * viewers, and three units. The mod bow gets a fallback at server start that copies the bow's tag
 * and requirements, and the join sync packet carries both values. Disconnecting and stopping the
 * server remove the fallback, while the client handler for the packet applies it again.
 */
package org.solleren.menderman;

import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.core.component.DataComponents.REPAIRABLE;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.solleren.menderman.MendermanTags.ItemTags;
import org.solleren.menderman.api.component.MendermanDataComponents;
import org.solleren.menderman.api.component.RepairRequirements;
import org.solleren.menderman.client.network.MendermanClientNetworkHandlers;
import org.solleren.menderman.integration.MendermanRecipeViewerHelper;
import org.solleren.menderman.network.clientbound.SyncFallbackDataComponentsClientboundPacket;

class MendermanRepairComponentsTest {
    @Test
    void defaultsAndFallbacksReachItemComponents() {
        MendermanTestSupport.configDir("components");
        // Another mod's bow, tagged c:tools/bow by the test data.
        Item modBow = Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("testmod", "stone_bow"), new Item(new Item.Properties().durability(100)));
        Minecraft minecraft = Minecraft.start();
        MinecraftServer server = minecraft.startIntegratedServer();
        var requirementsType = MendermanDataComponents.REPAIR_REQUIREMENTS.get();

        // The pickaxe is the third tool of the diamond tier, which takes three units and has no
        // single material.
        Item pickaxe = MendermanTestSupport.item("diamond_pickaxe");
        var materials = pickaxe.components().get(REPAIRABLE).items();
        assertEquals(ItemTags.REPAIRS_DIAMOND_TOOLS, materials.unwrapKey().orElseThrow());
        assertTrue(materials.contains(Items.DIAMOND.getDefaultInstance().typeHolder()));
        // The recipe-viewer map holds the very same set instance, which is why assertSame is used
        // rather than equality.
        assertSame(materials, MendermanRecipeViewerHelper.EXPECTED_REPAIRABLE_VALUES.get(pickaxe));
        assertEquals(new RepairRequirements(3), pickaxe.components().get(requirementsType));

        // The fallback made at server start: repaired like a bow.
        RepairRequirements bow = Items.BOW.components().get(requirementsType);
        assertEquals(ItemTags.REPAIRS_BOWS, modBow.components().get(REPAIRABLE).items().unwrapKey().orElseThrow());
        // This is read from a fresh stack, showing that the fallback changed the item's default
        // components and not just one stack.
        assertEquals(bow, modBow.getDefaultInstance().get(requirementsType));

        var sent = (SyncFallbackDataComponentsClientboundPacket) server.getPlayerList().placeNewPlayer("local").receivedPayloads().stream()
                .filter(p -> p instanceof SyncFallbackDataComponentsClientboundPacket).findFirst().orElseThrow();
        assertEquals(bow, sent.values().get(modBow).requirements());
        assertEquals(ItemTags.REPAIRS_BOWS, sent.values().get(modBow).repairable().items().unwrapKey().orElseThrow());

        minecraft.disconnect();
        // Disconnecting takes the fallback off, so the handler call below starts from the plain
        // item.
        assertFalse(modBow.components().has(REPAIRABLE) || modBow.components().has(requirementsType));

        // A client that receives the packet stores both halves.
        MendermanClientNetworkHandlers.handleFallbackComponentSync(sent);
        assertEquals(bow, modBow.components().get(requirementsType));
        assertTrue(modBow.components().has(REPAIRABLE));

        server.stop();
        // Stopping the server removes the fallback that the client handler had put back.
        assertFalse(modBow.components().has(REPAIRABLE) || modBow.components().has(requirementsType));
    }
}
