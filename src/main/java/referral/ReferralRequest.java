package referral;

import com.google.gson.annotations.SerializedName;

/**
 * A business the user refers: who refers it (email, name) and whom to contact there.
 */
public class ReferralRequest {
    @SerializedName("email")
    public String email;
    @SerializedName("name")
    public String name;
    @SerializedName("business_name")
    public String businessName;
    @SerializedName("contact_name")
    public String contactName;
    @SerializedName("phone_number")
    public String phoneNumber;
}
