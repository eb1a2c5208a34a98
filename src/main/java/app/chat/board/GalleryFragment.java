/*
 * Base for full-screen attachment viewing with a save action. It holds the shared state: a single
 * image url with its photoView, or a list of attachment messages shown page by page in a
 * ViewPager. The pager's GalleryPagerAdapter builds one page for each entry of galleries. Save
 * either opens a pdf attachment's large media URL in another app or, after a storage permission
 * check, writes the image on screen as a PNG under Pictures and registers it with MediaStore.
 * Subclasses fill the fields and must put action_save in the menu before calling
 * onCreateOptionsMenu here.
 */
package app.chat.board;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.telrolin.R;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSGallery;
import com.telrolin.rest.model.message.Message;

import app.notifications.BaseFragment;
import gallery.GalleryPhotoFragment;
import gallery.PhotoFragmentBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GalleryFragment extends BaseFragment {

    /**
     * One entry per pager page; read by the adapter and by the save path at the pager's current
     * index.
     */
    public final ArrayList<OSSGallery> galleries = new ArrayList<>();
    /**
     * Single-image mode is used whenever attachments is null.
     */
    public String url;
    public PhotoView photoView;
    /**
     * Non-null means pager mode; index i here matches page i in galleries.
     */
    public ArrayList<Message> attachments;
    public ViewPager pager;
    public GalleryPagerAdapter pagerAdapter;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Needs a menu that already contains action_save; otherwise findItem returns null and
        // getIcon throws.
        super.onCreateOptionsMenu(menu, menuInflater);
        Drawable drawable = menu.findItem(R.id.action_save).getIcon();
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, androidx.core.content.ContextCompat.getColor(getContext(), R.color.black));
        menu.findItem(R.id.action_save).setIcon(drawable);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returns true for every item, handled or not.
        if (menuItem.getItemId() == R.id.action_save) {
            if (attachments == null) {
                checkStoragePermission();
            } else if (galleries.get(pager.getCurrentItem()).type.equals("pdf")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(attachments.get(pager.getCurrentItem()).media.large)));
                } catch (Exception e) {
                    AppUtils.logError(e.getMessage());
                }
            } else {
                checkStoragePermission();
            }
        }
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        // 2 matches the request code in checkStoragePermission. Only
        // the first result, the write permission, is checked. The save is posted 100 ms later
        // rather than run inside this callback.
        if (code == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    saveCurrentImage();
                }
            }, 100L);
        }
    }

    /**
     * Adds a MediaStore image row for the file, with the current time as date taken, PNG as the
     * type and the file path in the _data column.
     */
    public final void addToMediaStore(String filePath) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("datetaken", System.currentTimeMillis());
        contentValues.put("mime_type", "image/png");
        contentValues.put("_data", filePath);
        getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    public final void checkStoragePermission() {
        boolean allowed;
        getContext();
        // From API 33 no runtime check is made. Below it, both read and write storage must be
        // granted, though only write is requested.
        if (Build.VERSION.SDK_INT >= 33) {
            allowed = true;
        } else {
            allowed = androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(),
                    "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(),
                    "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        }
        if (!allowed) {
            // Request code 2 must match the one onRequestPermissionsResult checks; the save then
            // waits for that callback.
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
        } else {
            saveCurrentImage();
        }
    }

    /**
     * Saves what is on screen: the photoView's drawing cache in single mode, or the current page's
     * photo view in pager mode. A pdf page opens in a viewer instead.
     */
    public final void saveCurrentImage() {
        if (attachments == null) {
            photoView.buildDrawingCache();
            saveBitmap(photoView.getDrawingCache());
        } else if (galleries.get(pager.getCurrentItem()).type.equals("pdf")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(attachments.get(pager.getCurrentItem()).media.large)));
            } catch (Exception e) {
                AppUtils.logError(e.getMessage());
            }
        } else {
            // For the current position, instantiateItem returns the page fragment that is already
            // attached, so its photo view holds the displayed image. The cast expects a
            // PhotoFragmentBase.
            PhotoFragmentBase presentedFragment = (PhotoFragmentBase) pagerAdapter.instantiateItem(pager,
                    pager.getCurrentItem());
            presentedFragment.photoView.buildDrawingCache();
            saveBitmap(presentedFragment.photoView.getDrawingCache());

        }

    }

    public final void saveBitmap(Bitmap bitmap) {
        OutputStream fileOutputStream = null;
        File file = null;
        try {
            // The target is Pictures under external storage, named with the time to the second.
            // Locale.US keeps the digits ASCII. Two saves in the same second use the same name,
            // and FileOutputStream replaces the older file.
            File dir = new File(Environment.getExternalStorageDirectory() + "/" +
                    Environment.DIRECTORY_PICTURES + "/");
            file = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".png");
            fileOutputStream = new FileOutputStream(file);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // The file is added to MediaStore only after the stream is flushed and closed.
            if (file != null) {
                addToMediaStore(file.getPath());
            }
            Toast.makeText(getActivity(), LocaleManager.translate("Common.Success"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Close errors are ignored so that the error toast still shows.
            try {
                fileOutputStream.close();
            } catch (Exception ignored) {
            }
            Toast.makeText(getActivity(), "Error occured while saving. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inner class: getCount and getItem read the enclosing fragment's galleries, so that list must
     * be filled before the adapter is set on the pager.
     */
    public final class GalleryPagerAdapter extends FragmentStatePagerAdapter {
        public GalleryPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            return galleries.size();
        }

        @Override
        public final Fragment getItem(int i) {
            // Each page gets its OSSGallery under the key named by the resource_gallery string.
            GalleryPhotoFragment photoFragment = new GalleryPhotoFragment();
            Bundle bundle = new Bundle();
            OSSGallery gallery = galleries.get(i);
            bundle.putSerializable(getString(R.string.resource_gallery), gallery);
            photoFragment.setArguments(bundle);
            return photoFragment;
        }
    }

}
