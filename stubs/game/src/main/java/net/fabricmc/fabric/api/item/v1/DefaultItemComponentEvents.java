// Stand-in for Fabric API's DefaultItemComponentEvents (not served by any registry).
package net.fabricmc.fabric.api.item.v1;

import java.util.function.Predicate;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.item.Item;

public final class DefaultItemComponentEvents {
    public static final Event<ModifyCallback> MODIFY = EventFactory.createArrayBacked(ModifyCallback.class, listeners -> context -> {
        for (ModifyCallback listener : listeners) listener.modify(context);
    });

    @FunctionalInterface
    public interface ModifyCallback {
        void modify(ModifyContext context);
    }

    @FunctionalInterface
    public interface ModifyContext {
        void modify(Predicate<Item> itemPredicate, ItemModifier modifier);
    }

    @FunctionalInterface
    public interface ItemModifier {
        void modify(DataComponentMap.Builder builder, HolderLookup.Provider lookupProvider, Item item);
    }
}
