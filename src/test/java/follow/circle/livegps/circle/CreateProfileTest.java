package follow.circle.livegps.circle;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.provider.ContactsContract;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import follow.circle.livegps.circle.activity.CreateProfile;
import follow.circle.livegps.circle.activity.CreateProfile_2;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.Login;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.service.UploadFileService;
import standin.contacts.ContactsProviderStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new user's profile: the two-step form (and the one-page one), its photo, then the first sync. */
@RunWith(RobolectricTestRunner.class)
public class CreateProfileTest {

    @Before
    public void phone() {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void twoStepProfileWithPhotoIsSavedAndTheFirstSyncOpensHome() throws Exception {
        final CreateProfile_2 profile = newUser("9108400000", CreateProfile_2.class);
        type(profile, R.id.name, "Zara");
        type(profile, R.id.email, "zara@mail.example");
        profile.findViewById(R.id.female).performClick();
        pickBirthDate(profile);
        profile.findViewById(R.id.btn_next).performClick();
        awaitView(profile, R.id.website);
        type(profile, R.id.website, "zara.example.com");
        type(profile, R.id.follow_me, "@zara");
        profile.findViewById(R.id.individual).performClick();
        addKeywords(profile, "yoga", "chess", "jazz", "tea");
        profile.findViewById(R.id.ic_camera).performClick();
        Host.pickAndCropPhoto(profile, Color.RED);
        upload();

        profile.findViewById(R.id.btn_done).performClick();
        Login login = Host.next(profile, Login.class);
        Host.next(login, Home.class);

        assertEquals("Zara|zara@mail.example||5/3/1990|female|zara.example.com|@zara|[\"yoga\",\"chess\",\"jazz\",\"tea\"]|0",
                saved(profile));
        assertTrue(new CatchmePref(profile).getIsgetdatafromserver());
    }

    @Test
    public void onePageProfileWithPhotoIsSavedAndTheFirstSyncOpensHome() throws Exception {
        // The phone knows where it is.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.97);
        here.setLongitude(77.59);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        CreateProfile profile = newUser("9108400001", CreateProfile.class);
        type(profile, R.id.name, "Yusuf");
        type(profile, R.id.discription, "Bakes bread");
        type(profile, R.id.website, "yusuf.example.com");
        type(profile, R.id.follow_me, "@yusuf");
        profile.findViewById(R.id.business).performClick();
        pickBirthDate(profile);
        addKeywords(profile, "bread", "cake");
        profile.findViewById(R.id.ic_camera).performClick();
        Host.pickAndCropPhoto(profile, Color.BLUE);
        upload();

        profile.findViewById(R.id.btn_next).performClick();
        Login login = Host.next(profile, Login.class);
        Host.next(login, Home.class);

        assertEquals("Yusuf||Bakes bread|5/3/1990|bussiness|yusuf.example.com|@yusuf|[\"bread\",\"cake\"]|0", saved(profile));
    }

    @Test
    public void twoStepFormRefusesMissingNameBadEmailBadWebsiteNoGenderAndAFifthKeyword() throws Exception {
        final CreateProfile_2 profile = newUser("9108400002", CreateProfile_2.class);
        String[][] steps = {
                {"", "", "", "Please Enter Name"},
                {"Zara", "zara@", "", "Please enter a valid email, or you can leave it blank."},
                {"Zara", "", "not a site", "Please enter a valid website url, or you can leave it blank."}};
        for (String[] step : steps) {
            awaitView(profile, R.id.name);
            type(profile, R.id.name, step[0]);
            type(profile, R.id.email, step[1]);
            profile.findViewById(R.id.btn_next).performClick();
            awaitView(profile, R.id.website);
            type(profile, R.id.website, step[2]);
            profile.findViewById(R.id.btn_done).performClick();
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        type(profile, R.id.website, "");
        profile.findViewById(R.id.individual).performClick();
        profile.findViewById(R.id.btn_done).performClick();
        assertEquals("Please select gender", ShadowToast.getTextOfLatestToast());
        awaitView(profile, R.id.name);
        profile.findViewById(R.id.btn_next).performClick();
        awaitView(profile, R.id.keyword);
        profile.findViewById(R.id.addKeyword_IB).performClick();
        assertEquals("Please Enter Keyword", ShadowToast.getTextOfLatestToast());
        addKeywords(profile, "a", "b", "c", "d", "e");
        assertEquals("Only 4 keywords are allowed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Host.post("users/get_user", "user_id", new CatchmePref(profile).getSessionID()).getInt("status"));
    }

    @Test
    public void onePageFormRefusesMissingNameAndNoGender() throws Exception {
        CreateProfile profile = newUser("9108400003", CreateProfile.class);
        profile.findViewById(R.id.btn_next).performClick();
        assertEquals("Please Enter Nmae", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.name, "Yusuf");
        profile.findViewById(R.id.btn_next).performClick();
        assertEquals("Please Select at leat one gender", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Host.post("users/get_user", "user_id", new CatchmePref(profile).getSessionID()).getInt("status"));
    }

    private static void awaitView(final android.app.Activity screen, final int id) {
        Host.await(new Host.Condition() {
            @Override
            public boolean holds() {
                return screen.findViewById(id) != null;
            }
        });
    }

    /** Signs a new number in through Login and builds the profile screen with Login's extras. */
    private static <T extends android.app.Activity> T newUser(String mobile, Class<T> screen) {
        Login login = Host.loginAwaitingCode(mobile);
        type(login, R.id.otpEditText, Host.BACKEND.lastOtpFor(mobile));
        login.findViewById(R.id.verifyOtpButton).performClick();
        if (screen == CreateProfile_2.class) {
            return Host.next(login, screen);
        }
        Intent started = Host.next(login, CreateProfile_2.class).getIntent();
        return Robolectric.buildActivity(screen, new Intent(login, screen).putExtras(started)).setup().get();
    }

    /** The host runs the upload service the screen started, until its notification is gone. */
    private static void upload() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadFileService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(UploadFileService.class, intent).create().startCommand(0, 0);
        final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Host.await(new Host.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(notifications).getAllNotifications().isEmpty();
            }
        });
    }

    private static void pickBirthDate(android.app.Activity screen) {
        screen.findViewById(R.id.date_picker).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void addKeywords(android.app.Activity screen, String... keywords) {
        for (String keyword : keywords) {
            type(screen, R.id.keyword, keyword);
            screen.findViewById(R.id.addKeyword_IB).performClick();
        }
    }

    /** The profile the backend holds: the form's fields, keywords, and the photo's position. */
    private static String saved(android.app.Activity screen) throws Exception {
        JSONObject me = Host.post("getuserdata/get_user_data", "user_id", new CatchmePref(screen).getSessionID())
                .getJSONObject("data").getJSONObject("userprofile");
        StringBuilder fields = new StringBuilder();
        for (String key : new String[]{"user_name", "user_email", "user_about_us", "user_age", "user_gender",
                "user_website", "user_follow_me_link", "user_keyword"}) {
            fields.append(me.getString(key)).append('|');
        }
        return fields.append(me.getJSONArray("profile_image").getJSONObject(0).getInt("position")).toString();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
