/*
 * Shows one gallery item's large image in a zoomable PhotoView. onCreate makes this fragment's own
 * MultiTypeHandler the current binder while registering itself. onCreateView inflates the layout
 * when the superclass gives no view. onViewCreated notifies the handler, which leads to
 * onViewReady finding the photo view and loading the image of the item passed as an argument.
 */
package gallery;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;

import imageloading.ImageLoader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.telrolin.R;
import com.telrolin.rest.model.OSSGallery;

public final class GalleryPhotoFragment
    extends PhotoFragmentBase
    implements ViewFinder, ViewReadyListener
{

    public View contentView;
    public final MultiTypeHandler injector = new MultiTypeHandler(13);

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        photoView = ((PhotoView) viewFinder.findViewById(R.id.photo_image));
        OSSGallery gallery = ((OSSGallery)((getArguments().getSerializable(getString(R.string.galleryDataKey)))));
        // Spaces are encoded so the URL loads. For example, "a b.jpg" becomes "a%20b.jpg"; no
        // other characters are changed.
        ImageLoader.get().load(gallery.large_url.replace(" ", "%20")).into(photoView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final<T extends View> T findViewById(int id) {
        // Returns null both before the view is created and after it is destroyed.
        if (contentView == null) {
            return null;
        }
        return ((T) contentView.findViewById(id));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final MultiTypeHandler old = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        MultiTypeHandler.registerListener(this);
        super.onCreate(savedInstanceState);
        // Restoring the previous binder limits the swap to this fragment's creation.
        MultiTypeHandler.currentBinder = old;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // Falls back to inflating its own layout when the superclass supplies no view.
            contentView = inflater.inflate(2131558632, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references keeps destroyed views from being held by the fragment.
        contentView = null;
        photoView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.notifyListeners(this);
    }

}
