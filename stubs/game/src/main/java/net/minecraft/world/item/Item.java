// Stand-in for Minecraft's Item (not served by any registry).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.fabricmc.fabric.api.item.v1.DefaultItemComponentEvents;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;

public class Item {
    private final DataComponentMap baseComponents;
    private DataComponentMap components;

    public Item(Properties properties) {
        this.baseComponents = properties.components.build();
        this.components = baseComponents;
    }

    public DataComponentMap components() {
        return components;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public static void rebuildDefaultComponents(HolderLookup.Provider registries) {
        List<Map.Entry<Predicate<Item>, DefaultItemComponentEvents.ItemModifier>> modifiers = new ArrayList<>();
        DefaultItemComponentEvents.MODIFY.invoker().modify((predicate, modifier) -> modifiers.add(Map.entry(predicate, modifier)));
        for (Item item : BuiltInRegistries.ITEM) {
            DataComponentMap.Builder builder = DataComponentMap.builder().addAll(item.baseComponents);
            for (Map.Entry<Predicate<Item>, DefaultItemComponentEvents.ItemModifier> modifier : modifiers) {
                if (modifier.getKey().test(item)) modifier.getValue().modify(builder, registries, item);
            }
            item.components = builder.build();
        }
    }

    public static class Properties {
        private final DataComponentMap.Builder components = DataComponentMap.builder();

        public Properties durability(int maxDamage) {
            // Unlike Minecraft, durability here does not also cap the stack size at one.
            components.set(DataComponents.MAX_DAMAGE, maxDamage).set(DataComponents.DAMAGE, 0);
            return this;
        }
    }
}
