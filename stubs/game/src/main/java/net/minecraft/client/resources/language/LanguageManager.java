// Stand-in for Minecraft's LanguageManager (not served by any registry).
package net.minecraft.client.resources.language;

import java.util.List;
import net.minecraft.server.packs.resources.ResourceManager;

public class LanguageManager {
    private String currentCode;
    private ClientLanguage language;

    public LanguageManager(String currentCode) {
        this.currentCode = currentCode;
    }

    public void onResourceManagerReload(ResourceManager resourceManager) {
        this.language = ClientLanguage.loadFrom(resourceManager, currentCode.equals("en_us") ? List.of("en_us") : List.of("en_us", currentCode), false);
    }

    public String getSelected() {
        return currentCode;
    }

    public void setSelected(String code) {
        this.currentCode = code;
    }
}
