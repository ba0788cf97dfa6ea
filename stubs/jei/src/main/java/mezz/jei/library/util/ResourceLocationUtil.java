// Stand-in for JEI's ResourceLocationUtil (not served by any registry).
package mezz.jei.library.util;

import java.util.Locale;

public final class ResourceLocationUtil {
    public static String sanitizePath(String path) {
        return path.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/._-]", "_");
    }
}
