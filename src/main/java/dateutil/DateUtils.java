package dateutil;

import java.util.Date;

import util.DateUtils2;

/**
 * The date helpers under the name the shift form uses; they are DateUtils2's, with the form's
 * conversion of a picked clock time to the 24-hour time a shift's start_at and end_at carry.
 */
public class DateUtils extends DateUtils2 {

    /** "2:05 PM" becomes "14:05:00". */
    public static String to24HourTime(String time) {
        Date date = parseDate(time, "h:mm a");
        return formatDate(date, "HH:mm:ss");
    }
}
