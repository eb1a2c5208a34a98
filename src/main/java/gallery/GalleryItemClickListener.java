/*
 * Handles taps on a gallery grid. For the user's own gallery (no galleryId), the first cell opens
 * an options dialog. Any other tap opens a GalleryViewerFragment with the item list, the start
 * index and, for another owner's gallery, the owner id, replacing the container and pushing onto
 * the back stack.
 */
package gallery;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrolin.R;
import com.telrolin.rest.model.OSSGallery;

import java.util.ArrayList;

public final class GalleryItemClickListener implements AdapterView.OnItemClickListener {


    public final GalleryFragment fragment;

    public GalleryItemClickListener(final GalleryFragment fragment) {
        super();
        this.fragment = fragment;
        
    }


    @Override
    public final void onItemClick(final AdapterView<?> av, View view, int position, long id) {


        // In the user's own gallery the first cell is not a gallery item, so it opens the options
        // dialog instead of the viewer.
        if (fragment.galleryId == null && position == 0) {
            fragment.showOptionsDialog();

        } else {
            GalleryViewerFragment fragment2 = new GalleryViewerFragment();

            Bundle bundle = new Bundle();
            ArrayList<OSSGallery> allGalleryItems = fragment.galleries;

            // own gallery: drop the leading item and shift the index
            if (fragment.galleryId == null) {
                // Copying keeps the fragment's own list intact while the viewer gets one without
                // the leading cell. For example, tapping position 3 becomes index 2, which is the
                // same item in the shortened list.
                allGalleryItems = new ArrayList<>(allGalleryItems);
                allGalleryItems.remove(0);
                position--;

            } else {
                bundle.putString(fragment.getString(R.string.galleryOwnerKey), fragment.galleryId);
            }

            bundle.putSerializable(fragment.getString(R.string.galleryDataListKey), allGalleryItems);
            bundle.putInt(fragment.getString(R.string.galleryStartIndexKey), position);

            fragment2.setArguments(bundle);

            FragmentManager fragmentManager = fragment.getFragmentManager();

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.replace(R.id.id_7f0a0260, fragment2);
            // Adding to the back stack lets Back return to the grid.
            transaction.addToBackStack(null);
            transaction.commit();
        }
        
    }
}
