/*
 * Base pager screen that shows gallery items one per page and can delete the current one. A
 * subclass binds the views and fills galleries, startIndex and galleryOwnerId. PageChangeListener
 * keeps currentPosition in step with the pager, and deleteCurrentGallery reads it to pick the item
 * and send the delete call. On success, removeItem drops the item and either refreshes the adapter
 * or leaves the screen when the list is empty. A non-null galleryOwnerId marks another owner's
 * gallery: it hides the menu and replaces the current user id.
 */
package gallery;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.notifications.BaseFragment;

import network.ApiCallback;

import app.camera.util.FragmentTransactions;

import com.telrolin.R;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSGallery;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import retrofit2.Response;

public class GalleryPagerFragment extends BaseFragment {

    /**
     * Request code the subclass's make-default button passes to the crop screen; onActivityResult
     * matches it to detect a confirmed avatar.
     */
    static final int REQUEST_CONFIRM_AVATAR = 3;

    public CoordinatorLayout coordinatorLayout;
    public ViewPager viewPager;
    public CirclePageIndicator pageIndicator;
    public Button makeDefaultButton;

    public ArrayList<OSSGallery> galleries;
    public int startIndex;
    public int currentPosition;
    public GalleryPagerAdapter pagerAdapter;
    public String galleryOwnerId;

    public final ApiClient2 api = new ApiClient2();

    @Override
    public final String getCurrentUserId() {
        // The owner id takes precedence, so deleteCurrentGallery sends the gallery owner rather
        // than the signed-in user when one is set.
        return (galleryOwnerId != null) ? galleryOwnerId : super.getCurrentUserId();
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // After a confirmed avatar, the result is marked OK, the top back stack entry is popped if
        // one exists, and Back is pressed to leave the screen.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CONFIRM_AVATAR) {

                getActivity().setResult(Activity.RESULT_OK);

                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }

                getActivity().onBackPressed();
            }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Only the user's own gallery gets the delete menu.
        if (galleryOwnerId == null) {
            inflater.inflate(R.menu.menu_gallery, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.gallery_delete) {

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());
            builder.setMessage(FragmentTransactions.buildHtml(new StringBuilder("<font color='#434D53'>"),
                    "Profile.Gallery.Delete.Confirmation", "</font>"));
            builder.setPositiveButton(LocaleManager.translate("Common.Yes"), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    deleteCurrentGallery();
                }
            });

            builder.setNegativeButton(LocaleManager.translate("Common.No"), null);

            builder.show();
        }

        // Returns true for every item, including items other than delete, marking each as handled;
        // the superclass is not called.
        return true;
    }


    public void deleteCurrentGallery() {

        final String ownerId = getCurrentUserId();
        // Without an owner id nothing is sent and no progress is shown.
        if (ownerId == null) return;

        updateProgress(0, true);
        // The item is captured before the asynchronous call, so a success removes that same object
        // even if the user has paged away.
        final OSSGallery item = galleries.get(currentPosition);
        final int id = item.id;


        ApiCallback<Void> onDeleteGallery = new ApiCallback<Void>() {

            @Override
            public void onFailure(ApiError error) {
                showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                // Progress is set to 100 on both failure and success, ending the indicator either
                // way.
                updateProgress(100, true);
            }


            @Override
            public void onSuccess(Response<Void> r) {

                updateProgress(100, true);
                removeItem(item);
            }
        };

        // Both endpoints take the same owner and id. The call is kept in activeCall.
        if (AppUtils.useAltPrefKey) {
            // AppUtils.useAltPrefKey selects the company endpoint over the user endpoint.
            activeCall = api.getApi().deleteCompanyGalleryItem(ownerId, id);
            activeCall.enqueue(onDeleteGallery);

        } else {
            activeCall = api.getApi().deleteUserGalleryItem(ownerId, id);
            activeCall.enqueue(onDeleteGallery);
        }

    }


    public void removeItem(OSSGallery item) {

        // The response can arrive after the fragment is detached; then the list and views are left
        // alone.
        if (!isAdded()) return;

        galleries.remove(item);
        // Deleting the last item leaves the screen instead of showing an empty pager.
        if (galleries.size() < 1) {
            getActivity().onBackPressed();

        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }


    public final class GalleryPagerAdapter extends FragmentStatePagerAdapter {


        public GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public final Fragment getItem(int index) {

            GalleryPhotoFragment fragment = new GalleryPhotoFragment();

            Bundle args = new Bundle();
            // index runs from 0 to getCount() - 1, so each page maps to one entry of the current
            // list.
            OSSGallery item = galleries.get(index);
            args.putSerializable(getString(R.string.galleryDataKey), item);
            fragment.setArguments(args);

            return fragment;
        }


        @Override
        public final int getCount() {
            return galleries.size();
        }


        // POSITION_NONE: pages are recreated after the data set changes
        @Override
        public final int getItemPosition(Object object) {
            return -2;
        }
    }


    public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public final void onPageSelected(int index) {

            // The delete and make-default actions both read this index.
            currentPosition = index;
        }
    }
}
