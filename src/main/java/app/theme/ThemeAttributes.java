/*
 * Holds STYLE_ATTRS, a static one-element int array constant.
 */
package app.theme;

public final class ThemeAttributes {
    public static final int[] STYLE_ATTRS = {
            2130969222
    };
}
