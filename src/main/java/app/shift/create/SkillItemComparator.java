/*
 * Orders skill items alphabetically by display name, ignoring case, for the position picker in the
 * shift form.
 */
package app.shift.create;

import com.telrolin.rest.model.OSSSkillSetItem;

import java.util.Comparator;

public final class SkillItemComparator implements Comparator<OSSSkillSetItem> {
    @Override
    public final int compare(OSSSkillSetItem x, OSSSkillSetItem y) {
        return x.getDisplayName().compareToIgnoreCase(y.getDisplayName());
    }
}
