package upload;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of an upload-signature request (POST /s/cl on the SERVER_URL server): what is uploaded,
 * for whom, and the tags the signed upload carries. Each caller fills the fields it knows.
 */
public class UploadRequest {
    @SerializedName("id")
    public String id;
    @SerializedName("type")
    public String type;
    @SerializedName("folder")
    public String folder;
    @SerializedName("category")
    public String category;
    @SerializedName("file")
    public String file;
    @SerializedName("source")
    public String source;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("owner_id")
    public String ownerId;
    @SerializedName("tags")
    public ArrayList<String> tags;
    @SerializedName("scopes")
    public ArrayList<String> scopes;
    @SerializedName("entity_types")
    public ArrayList<String> entityTypes;
}
