/*
 * Holds one shift as Gson maps it from the JSON keys named in the annotations. It covers timing,
 * slots, location, costs, swaps, warnings, and the worker and company involved.
 * getStatusDescription turns status, context_type and the viewer's role into a localized line
 * through LocaleManager. Some of its branches read company.name or worker.name, so those objects
 * must be present when those branches run. getDisplayTitle prefers the position title and
 * otherwise asks OSSSkillList for a skill name, and END_OPTION maps three end choices to fixed
 * integers.
 */
package com.telrolin.rest.model;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.rules.Rules;
import com.telrolin.rest.model.timecard.OSSTimecard;

import java.io.Serializable;

import employers.EmployerList;
import com.google.gson.annotations.SerializedName;

/**
 * Boxed field types let a key that is missing from the JSON stay null instead of becoming zero or
 * false, and the null checks on status, slots and slots_used depend on that. Under Java
 * serialization, every non-null field's type must also be Serializable.
 */
public class Shift implements Serializable {
    /**
     * Values of status that getStatusDescription switches on; a status string not listed here
     * reaches the default branch of each switch.
     */
    public static final String STATUS_OPPORTUNITY = "opportunity";
    public static final String STATUS_INVITED = "invited";
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_APPLIED = "applied";
    public static final String STATUS_ACCEPTED = "accepted";
    public static final String STATUS_DECLINED = "declined";
    public static final String STATUS_SWAP = "swap";
    public static final String STATUS_SWAP_CANCELLED = "swap_cancelled";
    public static final String STATUS_CANCELLED = "cancelled";

    /**
     * Like STATUS_SWAP, STATUS_SWAP_CANCELLED and STATUS_CANCELLED, these have no case of their
     * own in getStatusDescription, so they land in the default branches.
     */
    public static final String STATUS_GIVEAWAY = "giveaway";
    public static final String STATUS_GIVEAWAY_CANCELLED = "giveaway_cancelled";

    /**
     * Values of context_type that getStatusDescription compares to choose a wording;
     * CONTEXT_GIVEAWAY shares the string "giveaway" with STATUS_GIVEAWAY but is only ever tested
     * against context_type.
     */
    public static final String CONTEXT_GIVEAWAY = "giveaway";
    // Swaps
    public static final String CONTEXT_SWAP = "swap";
    /**
     * Holds the same string as CONTEXT_SWAP, so a test against either constant matches the same
     * context_type.
     */
    public static final String CONTEXT_SWAP_REQUESTED = CONTEXT_SWAP;
    public static final String CONTEXT_SWAP_INVITED = "swap_invite";
    public static final String CONTEXT_SWAP_PENDING = "swap_pending";
    public static final String CONTEXT_SHIFT = "shift";

    @SerializedName("auto_accept_shift")
    public Boolean auto_accept_shift;

    // Id of the shift.
    @SerializedName("id")
    public String id;

    @SerializedName("sections")
    public String sections;

    // Position ID.
    @SerializedName("position_id")
    public String position_id;

    // Position title.
    @SerializedName("position_title")
    public String position_title;

    // Skill ID.
    @SerializedName("skill_set_id")
    public Integer skill_set_id;

    // Datetime of when the shift is schedule to start.
    @SerializedName("start_at")
    public String start_at;

    @SerializedName("location")
    public EmployerList location;

    @SerializedName("end_at")
    public String end_at;

    @SerializedName("flexi_end_at")
    public Integer flexi_end_at;

    // Unpaid break time that occurs within the shift.
    @SerializedName("unpaid_break")
    public Integer unpaid_break;

    // Number of open workers slots within the shift.
    @SerializedName("slots")
    public Integer slots;

    // Number of workers with accepted status for this shift.
    @SerializedName("slots_used")
    public Integer slots_used;

    // Status of the shift.
    @SerializedName("status")
    public String status;

    //Shift opportunity update time
    @SerializedName("updated_at")
    public String updated_at;

    @SerializedName("costs")
    public Cost[] costs;

    @SerializedName("swaps")
    public OSSShiftSwap[] swaps;

    @SerializedName("warnings")
    public Warning[] warnings;

    @SerializedName("your_shift")
    public OSSShift your_shift;

    /**
     * getStatusDescription passes worker.name as the "worker" parameter in the giveaway branches,
     * so this must be non-null whenever those branches are reached.
     */
    @SerializedName("worker")
    public OSSUser worker;

    @SerializedName("owner")
    public OSSCompany owner;
    /**
     * company.name fills the "owner" parameter for a null status and in most worker-side branches,
     * so this must be non-null for those.
     */
    @SerializedName("company")
    public OSSCompany company;       // who is the owner of an opportunity

    /**
     * The Java name differs from the JSON key owner_id; Gson matches on the annotation, so
     * renaming the field does not change the mapping.
     */
    @SerializedName("owner_id")
    public String owner_entity_id;  // who is the owner of an opportunity

    @SerializedName("address")
    public OSSAddress address;

    @SerializedName("rules")
    public Rules rules;

    /**
     * Read from the short key lat, and lng below fills longitude the same way.
     */
    @SerializedName("lat")
    public Double latitude;

    @SerializedName("lng")
    public Double longitude;

    @SerializedName("address_label")
    public String address_label;

    @SerializedName("address_type")
    public Integer address_type;

    @SerializedName("privacy")
    public String privacy;

    @SerializedName("timecard_id")
    public String timecard_id;

    @SerializedName("timecard")
    public OSSTimecard timecard;

    @SerializedName("timeoff")
    public String timeoff;

    @SerializedName("timeline")
    public String timeline;

    @SerializedName("notes")
    public String notes;

    @SerializedName("phone")
    public String phone;

    @SerializedName("rate")
    public Integer rate;

    @SerializedName("total_cost")
    public Long total_cost;

    @SerializedName("accepted_id")
    public String accepted_id;

    @SerializedName("viewed_at")
    public String viewed_at;

    @SerializedName("viewed_by_owner")
    public Boolean viewed_by_owner;

    @SerializedName("viewed_by_accepter")
    public Boolean viewed_by_accepter;

    @SerializedName("published")
    public String published;

    /**
     * ShiftAcceptOvertimeConfirmation carries the same two keys, blown_daily and blown_weekly.
     */
    @SerializedName("blown_daily")
    public Integer blown_daily;

    @SerializedName("blown_weekly")
    public Integer blown_weekly;

    @SerializedName("confirmed")
    public Boolean confirmed;

    @SerializedName("permissions")
    public ConnectionRolePermission permissions;

    @SerializedName("interaction_id")
    public String interaction_id;

    /**
     * Compared against the CONTEXT_ constants; a value that matches none of them falls to the
     * final else of the relevant case.
     */
    @SerializedName("context_type")
    public String context_type;

    @SerializedName("color_index")
    public Integer color_index;

    @SerializedName("interaction_count")
    public Integer interaction_count;

    /**
     * Picks a translation key by role first, then by status, then by context_type, and returns
     * whatever LocaleManager gives for it. Handling a null status before the switch matters,
     * because switching on a null String throws NullPointerException.
     */
    public final String getStatusDescription(boolean isEmployer) {
        String description;
        if (status == null) {
            // A null status gives the same text for both roles: giveaway context yields the
            // giveaway opportunity key, and any other context yields the employer-posted key.
            return (CONTEXT_GIVEAWAY.equals(context_type) ?
                    LocaleManager.translateWithParams("Shifts.Giveaway.Opportunity", new String[]{"owner"}, new String[]{company.name}) :
                    LocaleManager.translateWithParams("Shifts.Opportunity.EmployerPostedShift", new String[]{"owner"}, new String[]{company.name}));
        }
        if(isEmployer) {
            switch (status) {
                case STATUS_ACCEPTED:
                    // Swap-pending is tested first, then swap, then giveaway, then the plain
                    // filled text. For example, context "swap_pending" gives the employer the
                    // pending-swap wording.
                    if(CONTEXT_SWAP_PENDING.equals(context_type))
                        description = LocaleManager.translate("shifts.status.swap_pending.employer");
                    else if(CONTEXT_SWAP.equals(context_type) || CONTEXT_SWAP_REQUESTED.equals(context_type))
                        description = LocaleManager.translate("Shifts.Swap.PendingSwapApprovals");
                    else if(CONTEXT_GIVEAWAY.equals(context_type))
                        description = LocaleManager.translateWithParams("Shifts.Giveaway.WorkerDropRequested", new String[]{"worker"}, new String[]{worker.name});
                    else
                        description = LocaleManager.translate("shifts.status.filled.employer");
                    break;
                case STATUS_PENDING:
                    // Example: slots 3 with slots_used 1 fills filled=1 and total=3 in the
                    // remaining text. Slots 3 with slots_used null or 0 gives the available text
                    // with total=3. Slots 1 or null falls through to the invited text.
                    if (slots != null && slots_used != null && slots > 1 && slots_used > 0)
                        description = LocaleManager.translateWithParams("Shifts.Status.Opportunity.Employer.Slots.Remaining",
                                new String[]{"filled", "total"},
                                new String[]{String.valueOf(slots_used), String.valueOf(slots)});
                    else if (slots != null && slots > 1 && (slots_used == null || slots_used == 0))
                        description = LocaleManager.translateWithParams("Shifts.Status.Opportunity.Employer.Slots.Available",
                                new String[]{"total"}, new String[]{String.valueOf(slots)});
                    else
                        description = LocaleManager.translate("shifts.status.invited.employer");
                    break;
                // Every other status, including declined and cancelled, reads as filled to the
                // employer.
                default:
                    description = LocaleManager.translate("shifts.status.filled.employer");
                    break;
            }
        } else {
            switch (status) {
                case STATUS_ACCEPTED:
                    // Unlike the employer branch, swap is tested before swap_pending; the two
                    // strings differ, so this order does not change the result.
                    if(CONTEXT_SWAP.equals(context_type))
                        description = LocaleManager.translate("Shifts.Swap.StillDoingText");
                    else if(CONTEXT_GIVEAWAY.equals(context_type))
                        description = LocaleManager.translate("Shifts.Giveaway.StillDoingText");
                    else if (CONTEXT_SWAP_PENDING.equals(context_type))
                        description = LocaleManager.translate("shifts.status.swap_pending.worker");
                    else
                        description = LocaleManager.translate("shifts.status.doing.worker");
                    break;
                case STATUS_APPLIED:
                    description = LocaleManager.translate("shifts.status.applied.worker");
                    break;
                case STATUS_INVITED:
                    // Context "swap_invite" gives the swap invitee wording, giveaway names the
                    // worker through worker.name, and anything else names the inviting company.
                    if(CONTEXT_SWAP_INVITED.equals(context_type))
                        description = LocaleManager.translate("shifts.status.swap.invitee");
                    else if(CONTEXT_GIVEAWAY.equals(context_type))
                        description = LocaleManager.translateWithParams("Shifts.Giveaway.WorkerDropRequested", new String[]{"worker"}, new String[]{worker.name});
                    else
                        description = LocaleManager.translateWithParams("Shifts.Opportunity.EmployerInvitedShift", new String[]{"owner"}, new String[]{company.name});
                    break;
                case STATUS_OPPORTUNITY:
                    if(CONTEXT_GIVEAWAY.equals(context_type))
                        description = LocaleManager.translateWithParams("Shifts.Giveaway.Opportunity", new String[]{"owner"}, new String[]{company.name});
                    else
                        description = LocaleManager.translateWithParams("Shifts.Status.Opportunity.Worker", new String[]{"owner"}, new String[]{company.name});
                    break;
                case STATUS_DECLINED:
                    // A declined swap invite uses the employer-side declined key, even though this
                    // is the worker branch.
                    if(CONTEXT_SWAP_INVITED.equals(context_type))
                        description = LocaleManager.translate("shifts.status.declined.employer");
                    else
                        description = LocaleManager.translate("shifts.status.declined.worker");
                    break;
                // Statuses with no worker case, such as pending, swap or cancelled, show the
                // employer-posted text to the worker.
                default:
                    description = LocaleManager.translateWithParams("Shifts.Opportunity.EmployerPostedShift", new String[]{"owner"}, new String[]{company.name});
                    break;
            }
        }
        return description;
    }

    /**
     * Treats an empty title the same as a missing one, so "" falls back to the skill name looked
     * up by skill_set_id.
     */
    public final String getDisplayTitle() {
        return (position_title != null && position_title.length() != 0 ? position_title :
                OSSSkillList.getSkillName(skill_set_id));
    }

    /**
     * Each constant carries a fixed code of 0, 2 or 4; use getNumVal rather than ordinal(), which
     * would give 0, 1 and 2.
     */
    public static enum END_OPTION {
        AS_SCHEDULED(0),
        UNTIL_CLOSE(2),
        UNTIL_REQUIRED(4);

        private int numVal;

        private END_OPTION(int numVal) {
            this.numVal = numVal;
        }

        public final int getNumVal() {
            return numVal;
        }
    }

    private static final String acceptedColor = "#66C2E5";
    private static final String declinedColor = "#F66F4D";
    private static final String inviteColor = "#00C296";
    private static final String swapInviteColor = "#4A8E95";
    private static final String appliedColor = "#E2C46F";
}
