// Stand-in for Minecraft's CycleButton (not served by any registry).
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

public class CycleButton<T> extends AbstractWidget {
    private final Builder<T> builder;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component message, Builder<T> builder, OnValueChange<T> onValueChange) {
        super(x, y, width, height, message);
        this.builder = builder;
        this.onValueChange = onValueChange;
        this.value = builder.initialValue;
    }

    public static Builder<Boolean> onOffBuilder(boolean initialValue) {
        return new Builder<>(List.of(Boolean.TRUE, Boolean.FALSE), initialValue);
    }

    public void onPress() {
        List<T> values = this.builder.values;
        // Always steps forward, wrapping from the last value to the first, while Minecraft steps
        // back when Shift is held.
        this.setValue(values.get((values.indexOf(this.value) + 1) % values.size()));
        this.onValueChange.onValueChange(this, this.value);
    }

    public T getValue() {
        return this.value;
    }

    public void setValue(T value) {
        // Only the field changes here, while Minecraft also updates the message and the tooltip.
        this.value = value;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        this.isHovered = mouseX >= this.getX() && mouseY >= this.getY() && mouseX < this.getX() + this.width && mouseY < this.getY() + this.height;
        if (this.builder.sprite != null) {
            // Nothing is drawn unless a sprite supplier was set.
            graphics.blitSprite(this.builder.sprite.apply(this, this.value), this.getX(), this.getY(), this.width, this.height);
        }
    }

    public enum DisplayState {
        HIDE
    }

    @FunctionalInterface
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    @FunctionalInterface
    public interface SpriteSupplier<T> {
        Identifier apply(CycleButton<T> button, T value);
    }

    @FunctionalInterface
    public interface TooltipSupplier<T> {
        @Nullable Tooltip apply(T value);
    }

    public static class Builder<T> {
        private final List<T> values;
        private final T initialValue;
        private @Nullable SpriteSupplier<T> sprite;

        Builder(List<T> values, T initialValue) {
            this.values = values;
            this.initialValue = initialValue;
        }

        /**
         * The display, tooltip and narration options are ignored in this stub, and only the sprite
         * supplier is kept.
         */
        public Builder<T> displayOnlyValue() {
            return this;
        }

        public Builder<T> displayState(DisplayState displayState) {
            return this;
        }

        public Builder<T> withSprite(SpriteSupplier<T> sprite) {
            this.sprite = sprite;
            return this;
        }

        public Builder<T> withTooltip(TooltipSupplier<T> tooltip) {
            return this;
        }

        public Builder<T> withCustomNarration(Function<CycleButton<T>, MutableComponent> narration) {
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component message, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, message, this, onValueChange);
        }
    }
}
