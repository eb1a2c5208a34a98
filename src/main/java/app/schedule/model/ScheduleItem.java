package app.schedule.model;

import com.telrolin.rest.model.schedule.employer.OSSEmployerSchedule;

/**
 * One row of the employer day schedule: a shift event, the day's note header, or the message
 * shown when the day has no shifts.
 */
public class ScheduleItem {
    public OSSEmployerSchedule.Event event;
    public String note;
    public String emptyMessage;
}
