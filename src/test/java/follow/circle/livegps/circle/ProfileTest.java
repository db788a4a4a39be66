package follow.circle.livegps.circle;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.soundcloud.android.crop.CropImageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import follow.circle.livegps.circle.activity.Edit_UserProfile;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.UserProfile;
import follow.circle.livegps.circle.helper.CatchmePref;
import standin.media.MediaProviderStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My profile: UserProfile shows it, Edit_UserProfile changes its fields and a photo slot. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void myProfileIsShownAndEditedFieldsAndAPhotoSlotReachTheBackend() throws Exception {
        String me = Host.signUpOverHttp("9009000071", "91", "Ada");
        Host.post("users/edit_profile", "user_id", me, "user_name", "Ada", "user_about_us", "Painter",
                "user_website", "ada.example", "user_follow_me_link", "", "user_gender", "female", "user_age", "");
        Home home = Host.signInAtHome("9009000071");

        home.findViewById(R.id.profile_image).performClick();
        UserProfile profile = Host.next(home, UserProfile.class);
        assertEquals("Ada", text(profile, R.id.username));
        assertEquals("Painter", text(profile, R.id.aboutUSTxt));
        assertEquals("ada.example", text(profile, R.id.webLink));
        assertEquals(" Status: live", text(profile, R.id.stutas));

        profile.findViewById(R.id.editProfileIV).performClick();
        final Edit_UserProfile edit = Host.next(profile, Edit_UserProfile.class);
        assertEquals("Ada", text(edit, R.id.name));

        // A photo for the third slot: picked in the gallery, then cropped.
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaProviderStandIn.class, MediaStore.AUTHORITY);
        File file = new File(app.getCacheDir(), "beach.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.ImageColumns.DATA, file.getPath());
        image.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        upload(edit, 2, picked);
        Host.await(() -> Host.userData(me).optJSONArray("profile_image").length() == 1);
        assertEquals(2, Host.userData(me).getJSONArray("profile_image").getJSONObject(0).getInt("position"));
        // A picture handed over as a file has no orientation to read; it goes up as it is.
        upload(edit, 4, Uri.fromFile(file));
        Host.await(() -> Host.userData(me).optJSONArray("profile_image").length() == 2);

        ((EditText) edit.findViewById(R.id.name)).setText("Ada Lo");
        ((EditText) edit.findViewById(R.id.discription)).setText("Poet");
        ((EditText) edit.findViewById(R.id.website)).setText("lo.example");
        ((EditText) edit.findViewById(R.id.follow_me)).setText("lo.example/me");
        edit.findViewById(R.id.male).performClick();
        edit.findViewById(R.id.date_picker).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1990, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> text(edit, R.id.date_picker).equals("5-3-1990"));
        ((EditText) edit.findViewById(R.id.keyword)).setText("chess");
        edit.findViewById(R.id.addKeyword_IB).performClick();
        edit.findViewById(R.id.btn_next).performClick();
        Host.await(edit::isFinishing);

        JSONObject held = Host.userData(me);
        assertEquals("Ada Lo", held.getString("user_name"));
        assertEquals("Poet", held.getString("user_about_us"));
        assertEquals("lo.example", held.getString("user_website"));
        assertEquals("lo.example/me", held.getString("user_follow_me_link"));
        assertEquals("male", held.getString("user_gender"));
        assertEquals("5-3-1990", held.getString("user_age"));
        assertEquals("[\"chess\"]", held.getJSONArray("user_keyword").toString());
        profile.findViewById(R.id.editProfileIV).performClick();
        RecyclerView keywords = (RecyclerView) Host.next(profile, Edit_UserProfile.class).findViewById(R.id.addkeywordRecyclerview);
        assertEquals(1, keywords.getAdapter().getItemCount());
    }

    @Test
    public void withNoPhotosStoredTheScreenShowsSixEmptySlotsAndCloses() {
        Host.signUpOverHttp("9009000072", "91", "Bo");
        new CatchmePref(Host.signInAtHome("9009000072")).setMyAllImages(null);
        ActivityController<Edit_UserProfile> edit = Robolectric.buildActivity(Edit_UserProfile.class).setup();
        assertEquals(6, ((ViewPager) edit.get().findViewById(R.id.viewPager)).getAdapter().getCount());
        edit.get().findViewById(R.id.ic_camera).performClick();
        edit.pause().stop().destroy();
    }

    /** Picks the picture for the slot in the gallery, crops it and hands the crop back to the screen. */
    private static void upload(Edit_UserProfile edit, int slot, Uri picked) {
        ((ViewPager) edit.findViewById(R.id.viewPager)).setCurrentItem(slot);
        edit.findViewById(R.id.ic_camera).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        final CropImageActivity crop = Host.next(edit, CropImageActivity.class);
        Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        crop.findViewById(R.id.btn_done).performClick();
        Host.await(crop::isFinishing);
        shadowOf(edit).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
