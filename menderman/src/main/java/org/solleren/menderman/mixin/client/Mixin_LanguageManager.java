/*
 * After the language manager finishes a resource reload, this hook passes the reloaded resource
 * manager and the current language code to MendermanLangHelper.checkLangEntry.
 */
package org.solleren.menderman.mixin.client;

import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.server.packs.resources.ResourceManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.solleren.menderman.client.MendermanLangHelper;

/**
 * Refreshes the lang entry checks of the lang helper after resources are reloaded.
 */
@Mixin(LanguageManager.class)
public class Mixin_LanguageManager {
	@Shadow private String currentCode;

	/**
	 * The hook sits at TAIL, so the helper runs after the rest of the reload method. The anvil and
	 * JEI label hooks read the refreshed results through hasLangEntry.
	 */
	@Inject(method = "onResourceManagerReload", at = @At("TAIL"))
	private void menderman$reloadLangHelper(final ResourceManager resourceManager, CallbackInfo ci) {
		MendermanLangHelper.checkLangEntry(resourceManager, currentCode);
	}
}
