package employers;

import com.google.gson.annotations.SerializedName;
import com.telrolin.rest.model.OSSAddress;
import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSSkillSetItem;

import java.io.Serializable;
import java.util.List;

/**
 * One location of an employer, as the locations list returns it, with the sites (schedules) under
 * it. The session keeps the list and the selected site.
 */
public class EmployerList implements Serializable {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("company")
    public OSSCompany company;

    @SerializedName("sites")
    public List<CurrentSite> sites;

    /** A site (schedule) of a location. */
    public static class CurrentSite implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("avatar_url")
        public String avatarUrl;

        @SerializedName("address")
        public OSSAddress address;

        /** The section names shifts of this site may take. */
        @SerializedName("sections")
        public List<String> sections;

        @SerializedName("skill_sets")
        public List<OSSSkillSetItem> skillSets;

        @SerializedName("clock_in_enabled")
        public boolean clockInEnabled;

        @SerializedName("late_status_enabled")
        public boolean lateStatusEnabled;

        @SerializedName("live_attendance")
        public boolean liveAttendance;

        /** Set on the client from the owning location's name. */
        public String employerName;
    }
}
