package app.camera.util;

import android.text.Html;
import android.text.Spanned;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvivia.views.imageviews.OSSUserIcon;
import com.telrolin.manager.LocaleManager;

import java.util.HashMap;
import java.util.List;

/**
 * Small helpers the screens share: starting a fragment transaction, building strings and
 * translated HTML, reading a list from its end and colouring a user icon. The callers name several
 * of them more than one way; those names share one body.
 */
public final class FragmentTransactions {

    private FragmentTransactions() {
    }

    // A new transaction on manager; the callers pass the same manager twice.

    public static FragmentTransaction beginTransaction(FragmentManager manager, FragmentManager same) {
        return manager.beginTransaction();
    }

    public static FragmentTransaction begin(FragmentManager manager, FragmentManager same) {
        return beginTransaction(manager, same);
    }

    public static FragmentTransaction cancelPop(FragmentManager manager, FragmentManager same) {
        return beginTransaction(manager, same);
    }

    // Strings.

    public static StringBuilder startBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static String concat(String first, String second, String third) {
        return startBuilder(first, second).append(third).toString();
    }

    public static String join(String first, String second, String third) {
        return concat(first, second, third);
    }

    /** builder followed by the translation of key. */
    public static String appendTranslated(StringBuilder builder, String key) {
        return builder.append(LocaleManager.translate(key)).toString();
    }

    /** builder, the translation of key and suffix, read as HTML. */
    public static Spanned translatedHtml(StringBuilder builder, String key, String suffix) {
        return Html.fromHtml(builder.append(LocaleManager.translate(key)).append(suffix).toString());
    }

    public static Spanned buildHtml(StringBuilder builder, String key, String suffix) {
        return translatedHtml(builder, key, suffix);
    }

    public static Spanned toHtml(StringBuilder builder, String key, String suffix) {
        return translatedHtml(builder, key, suffix);
    }

    public static Spanned wrapTranslation(StringBuilder builder, String key, String suffix) {
        return translatedHtml(builder, key, suffix);
    }

    // Lists: the item n places from the end, 1 being the last.

    public static Object getFromEnd(int n, List<?> list) {
        return list.get(list.size() - n);
    }

    public static Object getItemFromEnd(int n, List<?> list) {
        return getFromEnd(n, list);
    }

    /** A map holding the one entry. */
    public static <K, V> HashMap<K, V> mapOf(K key, V value) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    // The icon's background set to the colour resource colorRes.

    public static void tint(OSSUserIcon icon, int colorRes) {
        icon.setBackground(ContextCompat.getColor(icon.getContext(), colorRes));
    }

    public static void tintBackground(OSSUserIcon icon, int colorRes) {
        tint(icon, colorRes);
    }

}
