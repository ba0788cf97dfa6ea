/*
 * Keeps an English language table and, when another language is selected, that language loaded
 * alone without English. Callers use the two tables to tell whether a translation key exists in
 * the selected language.
 */
package org.solleren.menderman.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.ClientLanguage;
import net.minecraft.server.packs.resources.ResourceManager;

public class MendermanLangHelper {

    private static ClientLanguage defaultLang;
    private static ClientLanguage currentLangWithoutDefault;

    /**
     * The English table is loaded only once; the other table is rebuilt on every call and stays
     * null while English is selected.
     */
    public static void checkLangEntry(ResourceManager manager, String langCode) {
        if (defaultLang == null) {
            defaultLang = ClientLanguage.loadFrom(manager, List.of("en_us"), false);
        }
        currentLangWithoutDefault = (Minecraft.getInstance().getLanguageManager().getSelected().equals("en_us"))
                ? null
                : ClientLanguage.loadFrom(manager, List.of(langCode), false);
    }

    /**
     * True when English is selected or the key exists; otherwise true only if originalKey
     * translates identically in both tables, e.g. "Anvil" in both gives true.
     */
    public static boolean hasLangEntry(String key, String originalKey) {
        if (currentLangWithoutDefault != null) {
            if (!currentLangWithoutDefault.has(key)) {
                return currentLangWithoutDefault.getOrDefault(originalKey).equals(defaultLang.getOrDefault(originalKey));
            }
        }
        return true;
    }
}
