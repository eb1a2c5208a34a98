// Stand-in for the phone-number library's regular-expression cache: each pattern is compiled once.
package patterns;

import java.util.HashMap;
import java.util.regex.Pattern;

public final class PatternCache {
    private final HashMap<String, Pattern> patterns = new HashMap<>();

    public synchronized Pattern getPattern(String regex) {
        Pattern pattern = patterns.get(regex);
        if (pattern == null) {
            pattern = Pattern.compile(regex);
            patterns.put(regex, pattern);
        }
        return pattern;
    }
}
