/*
 * Checks that MendermanRecipeViewerHelper reports a recipe viewer exactly when the
 * test.noRecipeViewer property says so. The iron sword always has an expected repairable. The set
 * of covered items equals the expected map's keys with a viewer, and is empty without one.
 */
package org.solleren.menderman.integration;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

// Run twice: with the JEI and REI stand-ins, and by the "no-recipe-viewer" execution without them.
class RecipeViewerDetectionTest {
    @Test
    void coveredItemsAreRecordedOnlyWithARecipeViewer() {
        // Boolean.getBoolean is true only when the property is set to "true", ignoring case; left
        // unset, a viewer is expected.
        boolean viewer = !Boolean.getBoolean("test.noRecipeViewer");
        Minecraft.start().startIntegratedServer();
        assertEquals(viewer, MendermanRecipeViewerHelper.hasRecipeViewer());
        assertTrue(MendermanRecipeViewerHelper.EXPECTED_REPAIRABLE_VALUES.containsKey(Items.IRON_SWORD));
        assertEquals(viewer ? MendermanRecipeViewerHelper.EXPECTED_REPAIRABLE_VALUES.keySet() : Set.of(), MendermanRecipeViewerHelper.MENDERMAN_REPAIRABLE_ITEMS);
    }
}
