/*
 * Turns a byte array into lowercase hex text, and pulls the first number-like run out of free
 * text. The number is parsed with the app locale, or the JVM default locale when none is set. When
 * nothing matches or parsing fails, the result is 0.
 */
package app.analytics2;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.internal.LocaleUtils;

public final class ParseUtils {
    public static String toHex(byte[] bArr) {
        StringBuffer buffer = new StringBuffer();
        for (byte b2 : bArr) {
            // Formatter prints a negative Byte as its unsigned value, so {0x0F, -1} gives "0fff".
            buffer.append(String.format("%02x", Byte.valueOf(b2)));
        }
        return buffer.toString();
    }

    public static double parseNumber(String input) {
        double result = 0;
        // Example: "Total 1,234.50 USD" matches "1,234.50", and an English locale parses that as
        // 1234.5.
        Pattern pat = Pattern.compile("[-+]*\\d+([\\,\\.]\\d+)*([\\.\\,]\\d+)?",
                Pattern.MULTILINE);
        try {
            Matcher numberMatcher = pat.matcher(input);
            if (numberMatcher.find()) {
                String numberString = numberMatcher.group(0);
                Locale locale = LocaleUtils.getLocale();
                if (locale == null) {
                    locale = Locale.getDefault();
                }
                NumberFormat numberFormat = NumberFormat.getNumberInstance(locale);
                result = numberFormat.parse(numberString).doubleValue();
            }
        } catch (ParseException e) {
        }
        return result;
    }
}
