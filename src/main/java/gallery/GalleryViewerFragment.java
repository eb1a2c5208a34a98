/*
 * Concrete gallery pager built from the arguments set by the click listener: the list, the start
 * index and an optional owner. It binds the layout's views, wires the adapter, indicator, page
 * transformer and page listener, then jumps to the start page. The user's own gallery shows a
 * make-default button that sends the current item to the crop screen; other galleries hide it.
 * Deletion runs as a background task, while progress, errors and item removal are posted to the
 * main thread. View setup follows the binder sequence of GalleryPhotoFragment.
 */
package gallery;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.telrolin.R;
import com.telrolin.activity.gallery.OSSCropImage_;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSGallery;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import pager.DepthPageTransformer;
import threading.MainThreadExecutor;
import threading.TaskRunner;

public final class GalleryViewerFragment
    extends GalleryPagerFragment
    implements ViewFinder, ViewReadyListener
{

    public View contentView;
    public final MultiTypeHandler injector = new MultiTypeHandler(13);

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        makeDefaultButton = ((Button) viewFinder.findViewById(R.id.gallery_make_default));
        pageIndicator = ((CirclePageIndicator) viewFinder.findViewById(R.id.indicator));
        viewPager = ((ViewPager) viewFinder.findViewById(R.id.photos));
        coordinatorLayout = ((CoordinatorLayout) viewFinder.findViewById(R.id.main_content));
        // The click handler is attached only when the layout has the button, and the owner check
        // below likewise uses the button only when it is present.
        if (makeDefaultButton!= null) {
            makeDefaultButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OSSCropImage_.CropBuilder builder = OSSCropImage_.newBuilder(GalleryViewerFragment.this);
                    // currentPosition is kept by PageChangeListener; the image id travels as the
                    // "imageId" extra, and the result comes back with REQUEST_CONFIRM_AVATAR.
                    builder.setUrl(galleries.get(currentPosition).large_url);
                    Integer id = galleries.get(currentPosition).id;
                    builder.intent.putExtra("imageId", id);
                    builder.startForResult(REQUEST_CONFIRM_AVATAR);
                }

            });

        }

        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if (args != null) {
            // This is the list the click listener stored; for the user's own gallery its leading
            // cell is already removed.
            galleries = (ArrayList<OSSGallery>)args.getSerializable(getString(R.string.galleryDataListKey));
            // getInt yields 0 when the key is absent, so the pager then starts on the first page.
            startIndex = args.getInt(getString(R.string.galleryStartIndexKey));
            // Absent for the user's own gallery, leaving galleryOwnerId null.
            galleryOwnerId = args.getString(getString(R.string.galleryOwnerKey));
        }

        if (makeDefaultButton != null && galleryOwnerId == null) {
            makeDefaultButton.setText(LocaleManager.translate("Profile.Overview.Gallery.MakeDefault"));
        } else if (makeDefaultButton != null) {
            // Height 0 together with INVISIBLE keeps the hidden button from taking vertical space.
            makeDefaultButton.setHeight(0);
            makeDefaultButton.setVisibility(View.INVISIBLE);
        }

        pagerAdapter = new GalleryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        viewPager.addOnPageChangeListener(new PageChangeListener());

        // Called after the adapter is set so the pager can move to that page.
        viewPager.setCurrentItem(startIndex);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final<T extends View> T findViewById(int id) {
        if (contentView == null) {
            return null;
        }
        return ((T) contentView.findViewById(id));
    }

    @Override
    public final void updateProgress(final int i, final boolean b) {
        MainThreadExecutor.post(new Runnable() {

            @Override
            public void run() {
                // The second argument is always passed as true, whatever b holds.
                GalleryViewerFragment.super.updateProgress(i, true);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final MultiTypeHandler old = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        MultiTypeHandler.registerListener(this);
        if (savedInstanceState!= null) {
            // Restores requestCode from the value onSaveInstanceState stored under
            // "fragmentIndex", before the superclass onCreate runs.
            requestCode = savedInstanceState.getInt("fragmentIndex");
        }
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = old;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(2131558611, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // The bound views are cleared so the fragment holds no destroyed views; onViewReady binds
        // them again for a new view.
        makeDefaultButton = null;
        pageIndicator = null;
        viewPager = null;
        coordinatorLayout = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("fragmentIndex", requestCode);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.notifyListeners(this);
    }


    @Override
    public final void showError(final CoordinatorLayout coordinatorLayout, final String error) {
        // Posted because it is called from the network failure callback.
        MainThreadExecutor.post(new Runnable() {

            @Override
            public void run() {
                GalleryViewerFragment.super.showError(coordinatorLayout, error);
            }
        });
    }


    @Override
    public final void deleteCurrentGallery() {
        // The base method reads galleries and currentPosition and enqueues the call off the main
        // thread. Any throwable goes to the default uncaught exception handler.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    GalleryViewerFragment.super.deleteCurrentGallery();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }


    @Override
    public final void removeItem(final OSSGallery item) {
        // Posting keeps the list change and notifyDataSetChanged on the main thread, where the
        // pager adapter reads the list.
        MainThreadExecutor.post(new Runnable() {


            @Override
            public void run() {
                GalleryViewerFragment.super.removeItem(item);
            }

        });
    }

}
