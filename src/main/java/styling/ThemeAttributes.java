/*
 * Holds one array of attribute ids whose positions are the indexes used to look them up.
 */
package styling;

/**
 * Attribute ids of a styleable, in index order.
 */
public final class ThemeAttributes {

    /**
     * There are thirteen ids at indexes 0 to 12. Inserting or reordering an id shifts the index of
     * every id after it.
     */
    public static final int[] themeAttributeIds = new int[]  {  16843071, 16843072,
                                                                2130968709, 2130968710,
                                                                2130968711, 2130968713,
                                                                2130968714, 2130968715,
                                                                2130968818, 2130968819,
                                                                2130968820, 2130968821,
                                                                2130968822
                                                                };

}
