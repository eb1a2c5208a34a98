package requests;

import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.disclaimers.DisclaimerStatus;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A clock-in with a photo, handed from the camera (CapturePhotoActivity_) to the upload screen
 * (PhotoUploadActivity_) as the "requestObj" extra: the shift, where the worker was, the photo and
 * the answered disclaimers.
 */
public class TimeClockRequest implements Serializable {

    public OSSShift shift;
    public double latitude;
    public double longitude;
    /** Accuracy of the location fix, in metres. */
    public float radius;
    /** Metres from the shift's place. */
    public float distance;
    public byte[] photoBytes;
    public int clockAction;
    public ArrayList<DisclaimerStatus> disclaimers;
    /** The uploaded photo's id, once the upload signature is in. */
    public String bioValue;
    /** 0 until the photo upload has started. */
    public Integer uploadStatus = 0;
}
