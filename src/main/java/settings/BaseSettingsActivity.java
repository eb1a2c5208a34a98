package settings;

import android.app.Activity;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * Base of the server picker (SettingsActivity_), which the landing screen opens for a result
 * before the intro: the toolbar and its title, and the back arrow that closes the screen.
 */
public class BaseSettingsActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public OSSCustomFontTextView titleView;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Leaving the picker hands the choice back; the landing screen reads the stored values. */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
