/*
 * Shows chat attachments full screen: either one image loaded from a URL into a zoomable photo
 * view, or a pager with one page per attachment message. Arguments are read in onCreate and the
 * layout is inflated in onCreateView. After onViewCreated the fragment passes itself to its
 * tracker's listeners, and onViewReady looks up views through the ViewFinder it receives, then
 * binds and fills them. Saving, permissions and the pager adapter come from GalleryFragment, which
 * shares the url, attachments, galleries and view fields with this class.
 */
package app.chat.board;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import threading.MainThreadExecutor;

import com.telrolin.R;
import com.telrolin.activity.ToolbarFragmentActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.message.activity.MessageActivity;
import com.telrolin.rest.model.OSSGallery;
import com.telrolin.rest.model.message.Message;

import java.util.ArrayList;

public final class AttachmentFragment extends GalleryFragment implements ViewFinder, ViewReadyListener {
    /**
     * Binder installed as MultiTypeHandler.currentBinder only while onCreate runs, and notified in
     * onViewCreated.
     */
    public final MultiTypeHandler tracker = new MultiTypeHandler(13);
    /**
     * View returned by onCreateView; it is null before that and after onDestroyView, and
     * findViewById2 returns null in both cases.
     */
    public View rootView;

    @Override
    public final void onViewReady(ViewFinder findr) {
        photoView = findr.findViewById2(R.id.photo_view);
        pager = findr.findViewById2(R.id.viewPagerGallery);
        setHasOptionsMenu(true);
        // The first matching host type sets the title; any other host gets no title.
        if (getActivity() instanceof MessageActivity) {
            ((MessageActivity) getActivity()).setToolbarTitle(LocaleManager.translate("Common.Attachment"));
        } else if (getActivity() instanceof ToolbarFragmentActivity) {
            ((ToolbarFragmentActivity) getActivity()).setTitle(LocaleManager.translate("Common.Attachment"));
        }
        // A url with no attachments shows one image and hides the pager. Attachments win when both
        // are set, and with neither set nothing is loaded. Spaces become %20, so "my photo.png"
        // loads as "my%20photo.png".
        if (attachments == null && url != null) {
            pager.setVisibility(View.GONE);
            imageloading.ImageLoader.get().load(url.replace(" ", "%20")).into(photoView);
        } else if (attachments != null) {
            photoView.setVisibility(View.GONE);
            for (Message message : attachments) {
                OSSGallery gallery = new OSSGallery();
                gallery.type = message.type;
                // A pdf page shows the media thumbnail; other types show the large image.
                if (gallery.type.equals("pdf")) {
                    gallery.large_url = message.media.thumb;
                } else {
                    gallery.large_url = message.media.large;
                }
                galleries.add(gallery);
            }
            FragmentManager fragmentManager = getFragmentManager();
            getActivity();
            // The adapter reads galleries, so it is built only after the loop has filled the list.
            pagerAdapter = new GalleryPagerAdapter(fragmentManager);
            pager.setAdapter(pagerAdapter);
        }
    }

    @Override
    public final <T extends View> T findViewById2(int i) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(i);
    }

    @Override
    public final void updateProgress(final int progress, final boolean show) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                AttachmentFragment.super.updateProgress(progress, show);
            }
        });
    }

    @Override
    public final void onCreate(android.os.Bundle bundle) {
        // Keeps the previous binder so it can be restored after super.onCreate; tracker is the
        // current binder while registerListener runs.
        MultiTypeHandler multiTypeHandler = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = tracker;
        MultiTypeHandler.registerListener(this);
        Bundle args = getArguments();
        if (args != null) {
            // Each key is read only when present; a missing key leaves its field null.
            if (args.containsKey("url")) {
                url = args.getString("url");
            }
            if (args.containsKey("attchments")) {
                attachments = (ArrayList<Message>) args.getSerializable("attchments");
            }
        }
        // Restores the requestCode that onSaveInstanceState stored under "fragmentIndex".
        if (bundle != null) {
            requestCode = bundle.getInt("fragmentIndex");
        }
        setHasOptionsMenu(true);
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = multiTypeHandler;
    }

    @Override
    public final void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater menuInflater) {
        // Inflated before super because the base method looks up action_save in this menu to tint
        // it.
        menuInflater.inflate(R.menu.menu_activity_attachment, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Uses the parent's view when it creates one; otherwise this fragment's own layout is
        // inflated.
        rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_activity_attachment, viewGroup, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Drops the view references after the base teardown so they are not held past the view's
        // life.
        super.onDestroyView();
        rootView = null;
        photoView = null;
        pager = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("fragmentIndex", requestCode);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Passes this fragment to tracker's listeners once the view exists, so lookups through
        // findViewById2 can find views.
        tracker.notifyListeners(this);
    }
}
