// Stand-in for REI's DisplayRegistryImpl (not served by any registry).
package me.shedaniel.rei.impl.client.registry.display;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.client.registry.display.visibility.DisplayVisibilityPredicate;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.registry.display.DisplayConsumer;
import me.shedaniel.rei.impl.common.registry.displays.DisplaysHolderImpl;
import me.shedaniel.rei.plugin.client.categories.anvil.DefaultAnvilCategory;
import net.fabricmc.loader.api.FabricLoader;

public class DisplayRegistryImpl extends DisplaysHolderImpl implements DisplayRegistry, DisplayConsumer {
    private static final DefaultAnvilCategory ANVIL = new DefaultAnvilCategory();
    private final List<DisplayVisibilityPredicate> predicates = new ArrayList<>();

    public static DisplayRegistryImpl reload() {
        DisplayRegistryImpl registry = new DisplayRegistryImpl();
        for (REIClientPlugin plugin : FabricLoader.getInstance().getEntrypoints("rei_client", REIClientPlugin.class)) {
            plugin.registerDisplays(registry);
        }
        return registry;
    }

    @Override
    public void registerVisibilityPredicate(DisplayVisibilityPredicate predicate) {
        predicates.add(predicate);
    }

    public Map<CategoryIdentifier<?>, List<Display>> getAll() {
        return getUnmodifiable();
    }

    public boolean isDisplayVisible(Display display) {
        for (DisplayVisibilityPredicate predicate : predicates) {
            // Every predicate is given the anvil category whatever the display is, unlike REI,
            // which passes the category registered for that display.
            Boolean visible = predicate.handleDisplay(ANVIL, display).value();
            if (visible != null) return visible;
        }
        return true;
    }
}
