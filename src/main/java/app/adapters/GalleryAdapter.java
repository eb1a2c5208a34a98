/*
 * Fills a grid with thumbnails for a list of gallery items, loading each cell's image by URL
 * through the shared image loader. The constructor hands the same list to ArrayAdapter, which
 * supplies the count, while getView reads items from the images field.
 */
package app.adapters;

import imageloading.ImageLoader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.telrolin.R;
import com.telrolin.rest.model.OSSGallery;

import java.util.ArrayList;

public final class GalleryAdapter extends ArrayAdapter<OSSGallery> {
    /**
     * Set once at construction. When true, position 0 never loads its item's thumb_url.
     */
    public final boolean showFirstAsPlaceholder;
    public final Activity activity;
    public final ArrayList<OSSGallery> images;

    public final class ViewHolder {
        public ImageView thumbnail;
    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder recview;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_gallery, parent, false);
            recview = new ViewHolder();
            recview.thumbnail = convertView.findViewById(R.id.img);
            convertView.setTag(recview);
        }

        // The tag is read in both cases, so a recycled cell reuses the holder made when it was
        // first inflated.
        recview = (ViewHolder) convertView.getTag();
        OSSGallery image = images.get(position);
        // With the flag set, the first cell shows the placeholder drawable instead of a thumbnail
        if (showFirstAsPlaceholder && position == 0) {
            ImageLoader.get().load(R.drawable.placeholder_gallery_event).into(recview.thumbnail);
        } else {
            // Spaces are escaped before loading, so "my pic.jpg" becomes "my%20pic.jpg". Other
            // characters pass through unchanged.
            ImageLoader.get().load(image.thumb_url.replace(" ", "%20")).into(recview.thumbnail);
        }
        return convertView;
    }

    public GalleryAdapter(FragmentActivity context, ArrayList<OSSGallery> images, boolean showFirstItemAsPlaceholder) {
        super(context, R.layout.item_gallery, images);
        this.activity = context;
        this.images = images;
        this.showFirstAsPlaceholder = showFirstItemAsPlaceholder;
    }
}
