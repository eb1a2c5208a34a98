package app.util;

import com.telrolin.manager.LocaleManager;

/**
 * Builds display strings from a start and a translated suffix.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /** The text so far followed by the translation of key, e.g. "2h 5" + "min". */
    public static String appendTranslation(StringBuilder text, String key) {
        return text.append(LocaleManager.translate(key)).toString();
    }
}
