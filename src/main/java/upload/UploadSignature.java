package upload;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A signed upload as the signature server returns it: the values the image uploader sends with
 * the file.
 */
public class UploadSignature {
    @SerializedName("cloud_name")
    public String cloudName;
    @SerializedName("api_key")
    public String apiKey;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("public_id")
    public String publicId;
    @SerializedName("signature")
    public String signature;
    @SerializedName("base_api_url")
    public String baseApiUrl;
    @SerializedName("tags")
    public ArrayList<String> tags;
}
