package lgbt.greenhouse.config.impl.util;

import com.mojang.serialization.DataResult;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigHolder;
import lgbt.greenhouse.config.api.v3.lang.GreenhouseConfigLang;
import lgbt.greenhouse.config.impl.config.AbstractGreenhouseConfigHolderImpl;

import org.jspecify.annotations.Nullable;

/**
 * Runs a lang against config files, always as UTF-8.
 */
public class GreenhouseConfigLangExecutor<Lang> {
    private final GreenhouseConfigLang<Lang> lang;

    public GreenhouseConfigLangExecutor(GreenhouseConfigLang<Lang> lang) {
        this.lang = lang;
    }

    /**
     * A missing or unreadable file gives an error result, never an exception.
     */
    public <Config> DataResult<Config> decode(GreenhouseConfigHolder<Config> holder, File file) {
        if (!file.exists()) {
            return DataResult.error(() -> "Config file '" + file.getName() + "' does not exist");
        }

        try {
            return lang.decode(((AbstractGreenhouseConfigHolderImpl<?, ?, Config>) holder).getCodec(), read(file));
        } catch (IOException | RuntimeException e) {
            return DataResult.error(() -> "Could not read config file '" + file.getName() + "': " + e.getMessage());
        }
    }

    /**
     * A missing or empty file reads as an empty map.
     */
    public Lang read(File file) throws IOException {
        if (file.length() == 0) {
            return lang.getOps().emptyMap();
        }

        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return lang.read(reader);
        }
    }

    /**
     * The file's current contents, if it can be read, hand their comments to the encoded tree.
     */
    public <Config> DataResult<Lang> encode(GreenhouseConfigHolder<Config> holder, Config value, File file) {
        @Nullable Lang read = null;

        try {
            read = file.length() == 0 ? null : read(file);
        } catch (IOException | RuntimeException ignored) {
            // An unreadable file is simply overwritten.
        }

        return lang.encode(((AbstractGreenhouseConfigHolderImpl<?, ?, Config>) holder).getCodec(), value, read);
    }

    public void write(File file, Lang element) throws IOException {
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            lang.write(writer, element);
        }
    }
}
