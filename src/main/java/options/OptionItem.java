package options;

import java.io.Serializable;

/**
 * One row of a context menu: the shown title, the action string that the click handler switches
 * on, and the icon's drawable id. A title row has no action. Serializable, since the menu dialog
 * keeps its items in its arguments.
 */
public class OptionItem implements Serializable {
    public final String title;
    public final String action;
    public final int icon;

    public OptionItem(String title, String action, int icon) {
        this.title = title;
        this.action = action;
        this.icon = icon;
    }

    public OptionItem(String title, int icon) {
        this(title, null, icon);
    }
}
