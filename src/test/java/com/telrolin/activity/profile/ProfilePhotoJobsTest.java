package com.telrolin.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppLauncher.await;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.notifications.DashboardFragment;
import app.profile2.ProfileOverviewFragment;
import gallery.GalleryViewerFragment;
import gallery.MainThreadGalleryFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.activity.gallery.OSSCropImage_;
import com.telrolin.activity.gallery.OSSGalleryActivity_;
import com.telrolin.manager.LocaleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;


/**
 * The worker's profile photo and gallery, from the home against the stub backend: a picked image
 * goes through the cropper and the image host, and the server keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoJobsTest extends ProfileJobTest {
    @Before
    public void allowCamera() {
        // The user let the app use the camera before (the photo options ask for it first).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A small real picture in the app's files, as a picker hands one on. */
    private static File picture() throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, x < 32 ? 0x3366cc : 0xcc6633);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The profile, opened by the More page's profile row once the home's offers are answered (its shift's confirmation, a company's request). */
    private Activity profileFromTheMorePage() throws Exception {
        FragmentActivity home = (FragmentActivity) this.home;
        answerOffers(home, true);
        testsupport.AppLauncher.tap(home.findViewById(R.id.id_7f0a0371)); // the More tab
        testsupport.AppLauncher.follow(home);
        testsupport.AppLauncher.tap(shown(home, DashboardFragment.class).profileRow);
        return testsupport.AppLauncher.follow(home);
    }

    @Test
    public void aPickedPhotoIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        Activity profile = profileFromTheMorePage();
        ProfileOverviewFragment overview = shown(profile, ProfileOverviewFragment.class);
        await(() -> overview.user != null);

        // The change-photo row offers the photo options.
        assertEquals(java.util.Arrays.asList("Change photo"), testsupport.AppLauncher.shownTexts(overview.contactLayout));
        testsupport.AppLauncher.tap(overview.contactLayout);
        choose(profile, 0);
        // The system's picker (outside the app) answers with a picture; the app's cropper then opens.
        Intent picker = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        OSSCropImage_ crop = (OSSCropImage_) testsupport.AppLauncher.follow(profile);
        await(() -> crop.cropImageView.getWholeImageRect() != null);
        testsupport.AppLauncher.tap(crop.saveButton);
        testsupport.AppLauncher.follow(crop);

        String avatar = user().get("avatar_url").getAsString();
        assertTrue(avatar, avatar.startsWith(server.root + "upload/"));
        // Handed the cropper's result, the profile shows the picture in place of the initials and reloads the user.
        assertEquals("", overview.avatarIcon.initialsText.getText().toString());
        assertEquals(avatar, overview.user.avatar_url);
        try (InputStream in = new URL(avatar).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    /** The system's media store, as far as a picker's answer goes: a picture's file under the DATA column. */
    public static final class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{new File(getContext().getCacheDir(), uri.getLastPathSegment()).getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private JsonArray gallery() throws IOException {
        return calls.call("GET", "/v2/users/u-worker/gallery", null).getAsJsonObject().getAsJsonArray("galleries");
    }

    @Test
    public void aPictureAddedToTheGalleryIsShownAndDeleted() throws Exception {
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        Uri picked = Uri.parse("content://media/external/images/media/" + picture().getName());
        // No screen of the app starts the gallery (its entry point is not in this version): it opens as its intent names it.
        Activity screen = open(OSSGalleryActivity_.class);
        MainThreadGalleryFragment grid = shown(screen, MainThreadGalleryFragment.class);
        await(() -> LocaleManager.translate("Gallery.Empty").equals(grid.emptyView21.titleView.getText().toString()));

        // The first cell of the grid as laid out adds a picture; the picker answers with one of the media store.
        await(() -> grid.gridView.getChildCount() == 1);
        testsupport.AppLauncher.tap(grid.gridView.getChildAt(0));
        choose(screen, 0);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        GalleryViewerFragment viewer = shown(screen, GalleryViewerFragment.class);
        JsonObject added = gallery().get(0).getAsJsonObject();
        assertEquals(added.get("large_url").getAsString(), viewer.galleries.get(0).large_url);
        try (InputStream in = new URL(added.get("large_url").getAsString()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // The shown picture is deleted from the viewer's menu, once confirmed.
        shadowOf(screen).clickMenuItem(R.id.gallery_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> {
            try {
                return gallery().size() == 0;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void aTappedPictureOfTheGalleryOpensInTheViewer() throws Exception {
        for (String name : new String[]{"first.png", "second.png"}) {
            JsonObject picture = new JsonObject();
            picture.addProperty("public_id", name);
            calls.call("POST", "/v2/users/u-worker/gallery", picture);
        }
        Activity screen = open(OSSGalleryActivity_.class);
        MainThreadGalleryFragment grid = shown(screen, MainThreadGalleryFragment.class);
        // The own gallery's first cell adds a picture; the pictures follow it.
        await(() -> grid.galleries.size() == 3);
        // The cells lie side by side in one row, of one size.
        await(() -> grid.gridView.getChildCount() == 3);
        android.view.View add = grid.gridView.getChildAt(0), second = grid.gridView.getChildAt(2);
        assertTrue(add.getTop() == second.getTop() && add.getRight() <= second.getLeft());
        assertTrue(add.getWidth() == second.getWidth() && add.getHeight() == second.getHeight() && add.getHeight() > 24);
        testsupport.AppLauncher.tap(second);
        GalleryViewerFragment viewer = shown(screen, GalleryViewerFragment.class);
        assertEquals(server.root + "upload/second.png", viewer.galleries.get(viewer.viewPager.getCurrentItem()).large_url);
    }
}
