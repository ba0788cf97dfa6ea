/*
 * Adds config-backed rules to the anonymous visitor inside the game rules screen's rule list. For
 * such a rule, it registers a factory that re-runs the rule's inner visitor caller with
 * OBTAIN_INNER_VALUE bound. In that nested visit, the injection in addEntry builds the entry the
 * normal factory would make, stores it in a field and cancels the rest of addEntry, so the nested
 * entry is not added. The stored entry is then wrapped in a ViaConfigGameRuleEntry with the name
 * and tooltip, and the field is cleared. The field only carries a value between the nested visit
 * and that read.
 */
package org.solleren.config_extensions.gamerules.impl.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import java.util.List;

import net.minecraft.client.gui.screens.worldselection.AbstractGameRulesScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Unit;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleTypeVisitor;

import org.jspecify.annotations.NonNull;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.solleren.config_extensions.gamerules.api.v1.gamerule.ViaConfigGameRule;
import org.solleren.config_extensions.gamerules.impl.client.ConfigExtensionsGameRulesClient;
import org.solleren.config_extensions.gamerules.impl.client.screen.gamerule.ViaConfigGameRuleEntry;
import org.solleren.config_extensions.gamerules.impl.duck.Duck_ViaConfigGameRuleTypeVisitor;

@Mixin(targets = "net.minecraft.client.gui.screens.worldselection.AbstractGameRulesScreen$RuleList$1")
public abstract class Mixin_AbstractGameRulesScreenRuleList1 implements Duck_ViaConfigGameRuleTypeVisitor {
    /**
     * Synthetic reference to the enclosing RuleList, used to reach the screen through its own
     * accessor.
     */
    @Final
    @Shadow
    private AbstractGameRulesScreen.RuleList this$1;

    @Shadow
    abstract <T> void addEntry(GameRule<T> gameRule, AbstractGameRulesScreen.EntryFactory<T> factory);

    /**
     * Holds the entry produced during the nested visit; it is null at any other time.
     */
    @Unique
    private AbstractGameRulesScreen.RuleEntry config_extensions_gamerules$innerEntry;

    /**
     * Runs just before addEntry calls computeIfAbsent, after the name, tooltip and narration
     * locals exist; cancelling skips that call and everything after it.
     */
    @Inject(
            at = @At(
                    value = "INVOKE",
                    target = "java/util/Map.computeIfAbsent (Ljava/lang/Object;Ljava/util/function/Function;)Ljava/lang/Object;"
            ),
            method = "addEntry(Lnet/minecraft/world/level/gamerules/GameRule;Lnet/minecraft/client/gui/screens/worldselection/AbstractGameRulesScreen$EntryFactory;)V",
            cancellable = true
    )
    private <T> void config_extensions_gamerules$collectInnerEntry(
            GameRule<T> gameRule,
            AbstractGameRulesScreen.EntryFactory<T> factory,
            CallbackInfo ci,
            @Local(ordinal = 0) Component readableName,
            @Local List<FormattedCharSequence> tooltip,
            @Local(ordinal = 1) String narration
    ) {
        // Collect the created entry while obtaining an inner value and cancel the rest of the method.
        if (ConfigExtensionsGameRulesClient.OBTAIN_INNER_VALUE.isBound()) {
            // The factory here is the one the inner visitor picked for the rule's underlying value
            // type.
            this.config_extensions_gamerules$innerEntry = factory.create(readableName, tooltip, narration, gameRule);
            ci.cancel();
        }
    }

    @Override
    public <T> void config_extensions_gamerules$visitConfigBacked(final @NonNull ViaConfigGameRule<?, T> gameRule) {
        // The lambda runs when this outer addEntry asks its factory for an entry;
        // OBTAIN_INNER_VALUE is unbound then, so the injection does not cancel this call.
        this.addEntry(gameRule, (component, tooltip, narration, rule) -> {
            // Obtain and store "inner" RuleEntry on rule by applying the factory.
            // Inner is a way to obtain the widget corresponding to the rule's type's visitor.
            ScopedValue.where(ConfigExtensionsGameRulesClient.OBTAIN_INNER_VALUE, Unit.INSTANCE)
                    .run(() -> gameRule.innerVisitorCaller().call((GameRuleTypeVisitor) (Object) this, gameRule));

            // The screen is reached through the enclosing RuleList's outer-instance accessor.
            var entry = new ViaConfigGameRuleEntry<>(
                    ((Accessor_AbstractGameRulesScreenRuleList) this.this$1).config_extensions_gamerules$getThis(),
                    gameRule,
                    this.config_extensions_gamerules$innerEntry,
                    tooltip,
                    component
            );

            // Cleanup inner entry
            this.config_extensions_gamerules$innerEntry = null;

            return entry;
        });
    }
}
