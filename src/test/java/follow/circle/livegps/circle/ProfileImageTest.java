package follow.circle.livegps.circle;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.ProfileImageActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** More photos: a slot of ProfileImageActivity picked, cropped and uploaded is kept at that position. */
@RunWith(RobolectricTestRunner.class)
public class ProfileImageTest {

    @Test
    public void pickedSlotsAreStoredAtTheirPositions() throws Exception {
        String id = Host.signUpOverHttp("9108600000", "91", "Ines");
        Home home = Host.signInAtHome("9108600000");
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileImageActivity photos = Robolectric.buildActivity(ProfileImageActivity.class,
                new Intent(home, ProfileImageActivity.class)).setup().get();

        int[] slots = {R.id.edit_userProfile, R.id.thirdImage};
        for (int slot : slots) {
            final int toasts = ShadowToast.shownToastCount();
            photos.findViewById(slot).performClick();
            Host.pickAndCropPhoto(photos, Color.GREEN);
            Host.await(new Host.Condition() {
                @Override
                public boolean holds() {
                    return ShadowToast.shownToastCount() > toasts;
                }
            });
            assertEquals("Photo uploaded", ShadowToast.getTextOfLatestToast());
        }

        JSONArray stored = Host.post("getuserdata/get_user_data", "user_id", id).getJSONObject("data")
                .getJSONObject("userprofile").getJSONArray("profile_image");
        assertEquals(2, stored.length());
        assertEquals(0, stored.getJSONObject(0).getInt("position"));
        assertEquals(2, stored.getJSONObject(1).getInt("position"));
    }

    /** The phone's media store, as the app reads it after a gallery pick: one picture. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/picture.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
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
}
