/*
 * Game rule screen row for a ViaConfigGameRule that wraps the rule's normal entry and adds a small
 * toggle at the right edge. With the toggle on, the row resets the inner widget to the config
 * value, stores CONFIG_MARKER in the screen's GameRules and disables the inner widgets. With it
 * off, it stores the current config value as a plain value and enables them again. Drawing and
 * every layout setter are forwarded to the inner entry so both share one set of bounds. The
 * checkbox comes first in children and the inner widgets follow, which the arrow-key focus
 * handling depends on.
 */
package org.solleren.config_extensions.gamerules.impl.client.screen.gamerule;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import net.minecraft.client.gui.screens.worldselection.AbstractGameRulesScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.gamerules.GameRules;

import org.jspecify.annotations.Nullable;
import org.solleren.config_extensions.gamerules.api.v1.gamerule.ViaConfigGameRule;
import org.solleren.config_extensions.gamerules.impl.ConfigExtensionsGameRules;
import org.solleren.config_extensions.gamerules.impl.duck.Duck_ViaConfigGameRules;
import org.solleren.config_extensions.gamerules.impl.mixin.client.Accessor_AbstractGameRulesScreen;

public class ViaConfigGameRuleEntry<T> extends AbstractGameRulesScreen.GameRuleEntry {
    private static final WidgetSprites SPRITES = new WidgetSprites(
            ConfigExtensionsGameRules.id("gamerule/config_value_enabled"),
            ConfigExtensionsGameRules.id("gamerule/config_value_disabled"),
            ConfigExtensionsGameRules.id("gamerule/config_value_enabled_highlighted"),
            ConfigExtensionsGameRules.id("gamerule/config_value_disabled_highlighted")
    );
    private static final Component ENABLED_TEXT =
            Component.translatable("editGamerule.config_extensions_gamerules.toggle_config_enabled");
    private static final Component DISABLED_TEXT =
            Component.translatable("editGamerule.config_extensions_gamerules.toggle_config_disabled");

    private final AbstractGameRulesScreen.RuleEntry inner;
    private final CycleButton<Boolean> checkbox;
    private final Consumer<T> configValueSetter;
    private boolean isConfigDefault;

    public ViaConfigGameRuleEntry(
            AbstractGameRulesScreen screen,
            ViaConfigGameRule<?, T> gameRule,
            AbstractGameRulesScreen.RuleEntry inner,
            List<FormattedCharSequence> tooltip,
            Component label
    ) {
        // The entry is an inner class of the screen, so it needs the screen as its enclosing
        // instance.
        screen.super(tooltip, label);
        GameRules gameRules = ((Accessor_AbstractGameRulesScreen) screen).config_extensions_gamerules$getGameRules();
        this.inner = inner;
        // Each write is followed by a refresh of the inner widgets' active flags, so the stored
        // value and the enabled state change together.
        this.configValueSetter = v -> {
            gameRules.set(gameRule, v, null);
            this.setInnerActive();
        };
        // The toggle starts on only if GameRules currently marks this rule as following the
        // config.
        this.isConfigDefault = ((Duck_ViaConfigGameRules) gameRules).config_extensions_gamerules$isUsingConfig(
                gameRule
        );
        // The x and y given to create are replaced each frame in extractContent; the sprite picks
        // enabled or disabled art plus a highlighted variant when hovered or focused.
        this.checkbox = CycleButton.onOffBuilder(this.isConfigDefault)
                .displayOnlyValue()
                .withSprite(
                        (button, value) -> value
                                ? SPRITES.get(true, button.isHoveredOrFocused())
                                : SPRITES.get(false, button.isHoveredOrFocused())
                )
                .withTooltip(value -> value ? Tooltip.create(ENABLED_TEXT) :
                                      Tooltip.create(DISABLED_TEXT))
                .withCustomNarration(button -> Component.empty()
                        .append(button.getValue() ? ENABLED_TEXT : DISABLED_TEXT))
                .displayState(CycleButton.DisplayState.HIDE)
                .create(
                        10,
                        5,
                        10,
                        10,
                        Component.empty(),
                        (button, value) -> {
                            // Set before the setter runs, because setInnerActive inside it reads
                            // this flag.
                            this.isConfigDefault = value;
                            if (value) {
                                // Resetting first leaves the marker as the last value written to
                                // GameRules, whatever the inner widget does when its value is set.
                                this.resetValue(gameRule);
                                this.configValueSetter.accept(gameRule.castConfigMarker());
                            } else {
                                // Turning the toggle off keeps the same effective value but stores
                                // it explicitly, so the rule no longer follows later config
                                // changes.
                                this.configValueSetter.accept(gameRule.configValue());
                            }
                        }
                );
        this.children.add(this.checkbox);
        // Every inner child is cast to AbstractWidget; a child of any other type makes the cast
        // throw.
        this.children.addAll(this.inner.children().stream().map(AbstractWidget.class::cast).toList());
        // Brings the inner widgets in line with the starting toggle state.
        this.setInnerActive();
    }

    @Override
    public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
        this.inner.extractContent(graphics, mouseX, mouseY, hovered, partialTick);
        // Right-aligned with a 1-pixel gap, e.g. content right 300 puts the 10-wide box at 289 to
        // 299.
        this.checkbox.setX(this.getContentRight() - 11);
        this.checkbox.setY(this.getContentY());
        this.checkbox.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void resetValue(ViaConfigGameRule<?, T> gameRule) {
        // Only the first inner child is updated, and the inner entry must have one: an EditBox
        // gets the serialized config value, a CycleButton the raw value, and other types are left
        // as they are.
        GuiEventListener child = this.inner.children().getFirst();
        if (child instanceof EditBox editBox) {
            editBox.setValue(gameRule.serialize(gameRule.configValue()));
        }
        if (child instanceof CycleButton cycleButton) {
            cycleButton.setValue(gameRule.configValue());
        }
    }

    private void setInnerActive() {
        // Children that are not widgets become null and are dropped; every inner widget is
        // disabled while the config is in use.
        this.inner.children().stream()
                .map(guiEventListener -> guiEventListener instanceof AbstractWidget widget ? widget : null)
                .filter(Objects::nonNull)
                .forEach(widget -> widget.active = !this.isConfigDefault);
    }

    @Override
    @Nullable
    public ComponentPath nextFocusPath(FocusNavigationEvent navigationEvent) {
        if (navigationEvent instanceof FocusNavigationEvent.ArrowNavigation arrowNavigation) {
            ComponentPath path = switch (arrowNavigation.direction()) {
                // LEFT enters at the last child, which is an inner widget; RIGHT enters at the
                // first, the checkbox. If no path is found, the default handling takes over.
                case LEFT -> this.children.getLast().nextFocusPath(navigationEvent);
                case RIGHT -> this.children.getFirst().nextFocusPath(navigationEvent);
                default -> null;
            };
            if (path != null) {
                return ComponentPath.path(this, path);
            }
        }
        return super.nextFocusPath(navigationEvent);
    }

    @Override
    public void setX(int x) {
        // Keeps the inner entry at the same position so its drawing lines up with this row.
        super.setX(x);
        this.inner.setX(x);
    }

    @Override
    public void setY(int y) {
        super.setY(y);
        this.inner.setY(y);
    }

    @Override
    public void setWidth(int width) {
        super.setWidth(width);
        // Size changes go to the inner entry too, for the same reason as the position setters.
        this.inner.setWidth(width);
    }

    @Override
    public void setHeight(int height) {
        super.setHeight(height);
        this.inner.setHeight(height);
    }
}
