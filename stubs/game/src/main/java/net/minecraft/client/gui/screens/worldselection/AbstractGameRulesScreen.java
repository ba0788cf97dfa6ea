// Stand-in for Minecraft's AbstractGameRulesScreen (not served by any registry).
package net.minecraft.client.gui.screens.worldselection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleCategory;
import net.minecraft.world.level.gamerules.GameRuleTypeVisitor;
import net.minecraft.world.level.gamerules.GameRules;
import org.jspecify.annotations.Nullable;

public abstract class AbstractGameRulesScreen extends Screen {
    protected final GameRules gameRules;
    private @Nullable RuleList ruleList;

    /**
     * The exit callback is dropped in this stub, while the game keeps it to report the result when
     * the screen closes.
     */
    public AbstractGameRulesScreen(GameRules gameRules, Consumer<Optional<GameRules>> exitCallback) {
        super(Component.translatable("editGamerule.title"));
        this.gameRules = gameRules;
    }

    @Override
    protected void init() {
        // This stub builds only the rule list, while the game's init also lays out the header, the
        // footer and the done and cancel buttons.
        this.ruleList = new RuleList(this.gameRules);
    }

    public @Nullable RuleList getRuleList() {
        return this.ruleList;
    }

    public abstract void onDone();

    @FunctionalInterface
    public interface EntryFactory<T> {
        RuleEntry create(Component name, List<FormattedCharSequence> tooltip, String narration, GameRule<T> rule);
    }

    public abstract static class RuleEntry implements ContainerEventHandler {
        private int x;
        private int y;
        private int width;

        public RuleEntry(@Nullable List<FormattedCharSequence> tooltip) {
        }

        public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick);

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
        }

        public int getContentRight() {
            return this.x + this.width;
        }

        public int getContentY() {
            return this.y;
        }
    }

    public abstract class GameRuleEntry extends RuleEntry {
        protected final List<AbstractWidget> children = new ArrayList<>();

        public GameRuleEntry(@Nullable List<FormattedCharSequence> tooltip, Component label) {
            super(tooltip);
        }

        @Override
        public List<? extends GuiEventListener> children() {
            return this.children;
        }
    }

    public class BooleanRuleEntry extends GameRuleEntry {
        private final CycleButton<Boolean> checkbox;

        public BooleanRuleEntry(Component label, List<FormattedCharSequence> tooltip, String narration, GameRule<Boolean> rule) {
            super(tooltip, label);
            this.checkbox = CycleButton.onOffBuilder(AbstractGameRulesScreen.this.gameRules.get(rule))
                    .displayOnlyValue()
                    .create(10, 5, 44, 20, label, (button, value) -> AbstractGameRulesScreen.this.gameRules.set(rule, value, null));
            this.children.add(this.checkbox);
        }

        @Override
        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
            this.checkbox.setX(this.getContentRight() - 45);
            this.checkbox.setY(this.getContentY());
            this.checkbox.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }

    public class RuleList {
        private final List<RuleEntry> children = new ArrayList<>();

        public RuleList(GameRules gameRules) {
            final Map<GameRuleCategory, Map<GameRule<?>, RuleEntry>> entries = new LinkedHashMap<>();
            gameRules.visitGameRuleTypes(new GameRuleTypeVisitor() {
                @Override
                public void visitBoolean(GameRule<Boolean> rule) {
                    // Only boolean rules get entries in this stub, while the game also builds
                    // entries for integer rules.
                    this.addEntry(rule, (name, tooltip, narration, r) -> AbstractGameRulesScreen.this.new BooleanRuleEntry(name, tooltip, narration, r));
                }

                private <T> void addEntry(GameRule<T> rule, EntryFactory<T> factory) {
                    Component readableName = Component.translatable(rule.getDescriptionId());
                    String descriptionKey = rule.getDescriptionId() + ".description";
                    // The tooltip is left empty in this stub, while the game fills it with the
                    // rule's id and description.
                    List<FormattedCharSequence> tooltip = new ArrayList<>();
                    String narration = rule.id() + " " + descriptionKey;
                    entries.computeIfAbsent(rule.category(), category -> new LinkedHashMap<>())
                            .put(rule, factory.create(readableName, tooltip, narration, rule));
                }
            });
            entries.values().forEach(perCategory -> this.children.addAll(perCategory.values()));
        }

        public List<RuleEntry> children() {
            return this.children;
        }
    }
}
