/*
 * Receives the start and end times picked in the time range dialog, converts them from "h:mm a" to
 * "HH:mm" and writes them into the owner's list for its selected day. With a template, it edits
 * that object and puts it back at the stored position. Without one, it adds a new Template for the
 * selected day. An all-day range first empties the day's list, and the list is sorted before
 * selectDay redraws it.
 */
package availability;

import util.DateUtils2;
import app.availability.AvailabilityHelper;
import app.dialogs.BaseDialogFragment;
import com.telrolin.rest.model.availability.Template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class TemplateTimeSetListener implements BaseDialogFragment.PairSelectedListener
{
    public final int position;
    public final AvailabilityEditorActivity owner;
    public final Template template;

    public TemplateTimeSetListener(AvailabilityEditorActivity owner, Template template, int position)
    {
        this.owner = owner;
        this.template = template;
        this.position = position;
    }

    @Override
    public final void onPairSelected(String startTime, String endTime)
    {
        ArrayList<Template> uptemplate = owner.dayTemplates.get(owner.selectedDay);
        if (template != null)
        {
            template.start_at = DateUtils2.reformat(startTime, "h:mm a", "HH:mm");
            template.end_at = DateUtils2.reformat(endTime, "h:mm a", "HH:mm");
            if (AvailabilityHelper.isAllDay(template.start_at, template.end_at, "HH:mm"))
            {
                // an all-day range replaces every other range of the day
                Iterator<Template> iterator = owner.dayTemplates.get(owner.selectedDay).iterator();
                while (iterator.hasNext())
                {
                    iterator.next();
                    iterator.remove();
                }
            }
            // After an all-day edit has emptied the list, the template is added as its only entry.
            // For example, editing row 1 of [9:00-12:00, 13:00-17:00] to all day leaves [all day].
            if (uptemplate.size() == 0)
            {
                uptemplate.add(template);
            } else
            {
                uptemplate.set(position, template);
            }
            // Sorting uses Template's natural ordering, so the stored position no longer holds
            // after an edit.
            Collections.sort(uptemplate);
        } else
        {
            Template newTemplate = new Template();
            newTemplate.day_of_week = owner.selectedDay.dayNumber;
            newTemplate.start_at = DateUtils2.reformat(startTime, "h:mm a", "HH:mm");
            newTemplate.end_at = DateUtils2.reformat(endTime, "h:mm a", "HH:mm");
            if (uptemplate == null)
            {
                uptemplate = new ArrayList<>();
            }
            if (AvailabilityHelper.isAllDay(newTemplate.start_at, newTemplate.end_at, "HH:mm"))
            {
                // an all-day range replaces every other range of the day
                Iterator<Template> iterator = uptemplate.iterator();
                while (iterator.hasNext())
                {
                    iterator.next();
                    iterator.remove();
                }
            }
            uptemplate.add(newTemplate);
            Collections.sort(uptemplate);
        }
        // Storing the list covers the case where it was created above. selectDay then copies it
        // into the adapter and redraws the highlights.
        owner.dayTemplates.put(owner.selectedDay, uptemplate);
        owner.selectDay(owner.selectedDay);
    }
}
