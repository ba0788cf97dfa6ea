// Stand-in for Minecraft's LanguageManager (not served by any registry).
package net.minecraft.client.resources.language;

import net.minecraft.server.packs.resources.ResourceManager;

public class LanguageManager {
    private String currentCode;

    public LanguageManager(String currentCode) {
        this.currentCode = currentCode;
    }

    /**
     * Does nothing in this stub, while the game reloads its translations.
     */
    public void onResourceManagerReload(ResourceManager resourceManager) {
    }

    public String getSelected() {
        return currentCode;
    }

    public void setSelected(String code) {
        this.currentCode = code;
    }
}
