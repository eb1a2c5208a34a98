package screens;

import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.activity.BaseActivity;

/**
 * Base of the photo gallery screen (OSSGalleryActivity_): its title, the connection whose gallery
 * it shows (none for the user's own), and the steps the generated subclass runs on the main
 * thread or in the background, each the base screen's own step.
 */
public class OSSGalleryActivity extends BaseActivity {
    public OSSCustomFontTextView titleView;
    public String connectionId;

    public void onUploadStart() {
        setLoadingProgress(0, true);
    }

    public void onDataReload() {
        refreshUi();
    }

    public void onRequestFailed() {
        setLoadingProgress(100, true);
    }

    public void onSaveComplete() {
        setLoadingProgress(100, true);
    }
}
