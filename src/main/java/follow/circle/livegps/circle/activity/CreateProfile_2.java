/*
 * Drives a two-step profile setup screen: two fragments take turns in one frame while page
 * indicators mark the current step, and the fields they collect are checked and posted to the
 * server. A gallery image is picked after a storage-read permission check, cropped square, shown
 * as avatar and banner, and handed to an upload service. When the server reports success, the user
 * is marked logged in, a location update service starts and the Login screen opens; after a failed
 * call one automatic resend is made. An app-bar scroll listener swaps the avatar and banner as the
 * bar collapses, and a zoom overlay shows the chosen image full size.
 */
package follow.circle.livegps.circle.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.kosalgeek.android.photoutil.GalleryPhoto;
import com.soundcloud.android.crop.Crop;

import follow.circle.livegps.circle.MainActivity;
import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.fragment.CreateProfile_1Fragment;
import follow.circle.livegps.circle.fragment.CreateProfile_2Fragment;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.network.NetworkAlertDialogue;
import follow.circle.livegps.circle.service.GPSTracker;
import follow.circle.livegps.circle.service.UpdateLocation;
import follow.circle.livegps.circle.service.UploadFileService;
import follow.circle.livegps.circle.util.CatchMeConstants;
import follow.circle.livegps.circle.util.CircularImageView;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("WrongConstant")
public class CreateProfile_2 extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, CatchmeResponse {
    /**
     * Collapse threshold in percent of the app bar's scroll range; above it the round avatar is
     * shown and the banner and camera icon shrink away.
     */
    private static final int PERCENTAGE_TO_ANIMATE_AVATAR = 20;
    /**
     * Request code used only by checkStoragePermission for the write-storage request.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 101;
    private static String TAG = CreateProfile.class.getSimpleName();
    /**
     * Tracks which of the two avatar states is on screen, so onOffsetChanged starts each animation
     * once per threshold crossing rather than on every offset event.
     */
    private boolean mIsAvatarShown = false;
    RelativeLayout zoomContainer;
    AppBarLayout appbarLayout;
    /**
     * Static, so the cropped image outlives this instance until onDestroy clears it;
     * showExpandedImage and the backdrop click depend on it being non-null.
     */
    public static Bitmap bitmap;
    ImageView zoomImage;
    ImageView icCamera;
    ImageView mProfileBanner;
    /**
     * Counts consecutive server errors; onResponse resets it to 0 and onError retries only when it
     * reaches 1.
     */
    int count = 0;
    /**
     * May read 0 if the layout has not been measured yet, which is why onOffsetChanged reads it
     * again.
     */
    private int mMaxScrollSize;
    private CircularImageView mProfileImage;
    private CatchAPICall catchAPICall;
    private GalleryPhoto galleryPhoto;
    private String userId;
    private TransparentProgressDialog progressDialog;
    private GPSTracker gpsTracker;
    CatchmePref catchmePref;
    Toolbar toolbar;

    /*Fragments*/
    static AppCompatActivity mThis;
    /**
     * Set to 1 or 2 by showFragment1 and showFragment2; onBackPressed uses 2 to step back to the
     * first page instead of leaving. It starts at -1 before any page is shown.
     */
    static int currentFragment = -1;
    static ImageView indicator1, indicator2;
    /**
     * These statics let the static showFragment methods run without an instance, but they are
     * usable only after onCreate has set mThis and initUI has filled the indicators and fragments.
     */
    static Fragment fragment_1, fragment_2;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_profile_2);
        galleryPhoto = new GalleryPhoto(CreateProfile_2.this);
        catchmePref = new CatchmePref(getApplicationContext());
        gpsTracker = new GPSTracker(CreateProfile_2.this);
        userId = new CatchmePref(CreateProfile_2.this).getSessionID();
        progressDialog = new TransparentProgressDialog(CreateProfile_2.this);
        // The activity itself implements CatchmeResponse, so the outcome of the profile POST
        // reaches onResponse or onError.
        catchAPICall = new CatchAPICall(this, this);
        // Must be set before showFragment1 runs on the next line, since that method gets its
        // fragment manager from mThis.
        mThis = this;
        initUI();
        showFragment1();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared image so a later instance does not start with the previous picture.
        bitmap = null;
    }

    /*Initialize all user interface view here*/
    private void initUI() {
        zoomContainer = (RelativeLayout) findViewById(R.id.zoomContainer);
        zoomImage = (ImageView) findViewById(R.id.expanded_image);
        mProfileImage = (CircularImageView) findViewById(R.id.materialup_profile_image);
        mProfileBanner = (ImageView) findViewById(R.id.materialup_profile_backdrop);
        icCamera = (ImageView) findViewById(R.id.ic_camera);
        indicator1 = (ImageView) findViewById(R.id.indicator_1);
        indicator2 = (ImageView) findViewById(R.id.indicator_2);
        appbarLayout = (AppBarLayout) findViewById(R.id.materialup_appbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Often 0 here because the bar is not laid out yet; onOffsetChanged covers that case.
        mMaxScrollSize = appbarLayout.getTotalScrollRange();
        // Shrinks the avatar to nothing almost at once, matching mIsAvatarShown being false while
        // the bar is expanded.
        mProfileImage.animate().scaleY(0).scaleX(0).setDuration(1).start();
        icCamera.setOnClickListener(this);
        mProfileBanner.setOnClickListener(this);
        mProfileImage.setOnClickListener(this);
        appbarLayout.addOnOffsetChangedListener(this);
        zoomImage.setOnClickListener(this);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The up arrow first closes an open zoom overlay and only navigates back when no
                // overlay is showing.
                if (zoomContainer.getVisibility() != View.VISIBLE)
                    onBackPressed();
                else
                    hideExpandedImage();
            }
        });

        fragment_1 = new CreateProfile_1Fragment();
        fragment_2 = new CreateProfile_2Fragment();
    }

// select Image from Gallery==================================================:

    private boolean checkPermission() {
        // Checks only READ_EXTERNAL_STORAGE and, unlike the two-argument overload, does not skip
        // the check below API 23.
        int result = ContextCompat.checkSelfPermission(CreateProfile_2.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    /**
     * Holds the URI of the last image picked from the gallery.
     */
    Uri selectedImage;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "resultcodess="+resultCode + "request code="+requestCode);
        // Gallery picks and crop results both arrive here. The crop branch below is tested only
        // when this condition fails, that is, when the result is not OK or carries no data URI.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Gallery request codes 1 to 6 map to crop codes 10 to 60 in beginCrop; the shown code
            // only ever starts code 1.
            if(requestCode==1 || requestCode==2 || requestCode==3 || requestCode==4 || requestCode==5 || requestCode==6) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                selectedImage = data.getData();
                Log.d(TAG, "resultcode="+resultCode + "request code="+requestCode);
                beginCrop(data.getData(), requestCode);
                managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn, null, null, null);
            }
        } else if (requestCode == 10 || requestCode == 20 || requestCode == 30 ||requestCode == 40 || requestCode == 50 || requestCode == 60) {
            // Turns the crop request code back into a zero-based slot: for example 10 becomes
            // 10/10-1 = 0, and 60 becomes 5.
            handleCrop(resultCode, data, (requestCode/10)-1);
        }
    }

    /*Handle Cropped image*/
    private void handleCrop(int resultCode, Intent result, int position) {
        Log.d(TAG, "result code in handle crop=" + resultCode);
        try {
            // If reading the cropped output throws, bitmap keeps its old value and no upload
            // starts, because the exception is only printed.
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Crop.getOutput(result));
            uploadMainImage(position + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*calling crop activity*/
    private void beginCrop(Uri source, int requestcode) {
        // Writes to one fixed cache file, so each crop overwrites the last. Multiplying the
        // request code by 10 keeps crop results apart from gallery results in onActivityResult.
        Crop.of(source, Uri.fromFile(new File(this.getCacheDir(), "cropped"))).asSquare().start(CreateProfile_2.this, (requestcode * 10));
    }

    /*updating image*/
    void uploadMainImage(String position) {
        new CatchmePref(getApplicationContext()).getSessionID();
        // Avatar and banner both show the same bitmap, so either one reflects the new picture
        // whatever the app bar's state.
        mProfileImage.setImageBitmap(bitmap);
        mProfileBanner.setImageBitmap(bitmap);
        // Starts the upload service with an intent that carries no extras, so the service must
        // find the image on its own.
        startService(new Intent(getApplicationContext(), UploadFileService.class));
    }

    /**
     * Both branches make the same request with code 150, whose answer reaches
     * onRequestPermissionsResult. Nothing happens if the permission is already granted.
     */
    @TargetApi(23)
    public void getPermissionToReadExternalStorage() {
        if (ContextCompat.checkSelfPermission(CreateProfile_2.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 150);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 150);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 150: {
                // An empty result array means the request was interrupted; in that case, or on
                // denial, nothing opens. On grant the gallery opens with code 1, as in a direct
                // click.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImageFromGallery(1);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The camera icon, the edit button and the avatar all open the gallery, asking for
        // permission first when needed. The backdrop zooms only when an image exists, and a tap on
        // the zoomed image closes it.
        switch (view.getId()) {
            case R.id.ic_camera:
                if (checkPermission()) {
                    selectImageFromGallery(1);
                } else {
                    getPermissionToReadExternalStorage();
                }
                break;
            case R.id.edit_userProfile:
                if (checkPermission()) {
                    selectImageFromGallery(1);
                } else {
                    getPermissionToReadExternalStorage();
                }
                break;
            case R.id.materialup_profile_image:
                if (checkPermission()) {
                    selectImageFromGallery(1);
                } else {
                    getPermissionToReadExternalStorage();
                }
                break;
            case R.id.materialup_profile_backdrop:
                if (bitmap != null)
                    showExpandedImage();
                break;
            case R.id.expanded_image:
                hideExpandedImage();
                break;
        }
    }

    /*Server response after updating*/
    @Override
    public void onResponse(String response, String responseType) {
        // Any response, including one whose status is not success, resets the retry counter so a
        // later error may again trigger one resend.
        count = 0;
        Log.d(TAG, response);
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        try {
            JSONObject json = new JSONObject(response);
            Log.d(TAG, response);
            int SuccessCode = json.getInt("status");
            // Only a status equal to the success constant moves on. Any other status is just
            // logged, and the user stays on this screen with the dialog closed.
            if (SuccessCode == CatchMeConstants.RESPONSE_CODE_SUCCESS) {
                String ResponseMessage = json.getString("message");
                Log.d(TAG, response);
                catchmePref.setLoggedIn(true);
                // Location updates start before Login opens, and finish removes this screen from
                // the back stack.
                startService(new Intent(this, UpdateLocation.class));
                Toast.makeText(getApplicationContext(), ResponseMessage, Toast.LENGTH_LONG).show();
                catchmePref.setLocationSettingSetSuccesfully(true);
                catchmePref.setIsgetdatafromserver(false);
                catchmePref.setLoggedIn(true);
                startActivity(new Intent(getApplicationContext(),Login.class));
                finish();
            }
        } catch (Exception ex) {
            // JSON parse errors, or missing "status" or "message" keys, end up here and are only
            // logged.
            Log.d(TAG, ex.getLocalizedMessage());
        }
        Log.d(TAG, response);
    }

    @Override
    public void onError(String error, String responseType) {
        if (progressDialog != null)
            progressDialog.dismiss();
        // Worked example: a first error sets count to 1 and resends through validateAndSignUp. A
        // second error in a row sets it to 2, so no further retry happens until onResponse resets
        // it.
        count = count + 1;
        if (count == 1) {
            validateAndSignUp();
        }
    }

    /**
     * These Google API client callbacks take no action on connect, suspend or failure.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Returns false while the request is pending; the answer goes to the MainActivity passed in,
     * with code 101, not to this activity. The context must be a MainActivity or the cast throws.
     */
    public boolean checkStoragePermission(Context context) {
        if (!checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions((MainActivity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            return false;
        }
        return true;
    }

    private boolean checkPermission(Context context, String permission) {
        // Below API 23 permissions are granted at install time.
        if (Build.VERSION.SDK_INT < 23)
            return true;
        return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }

    public void selectImageFromGallery(int requestCode) {
        // The picked image comes back through onActivityResult with this code, which must be 1 to
        // 6 for cropping to begin.
        startActivityForResult(galleryPhoto.openGalleryIntent(), requestCode);
    }

    public void validateAndSignUp() {

        NetworkAlertDialogue alert = new NetworkAlertDialogue(CreateProfile_2.this);
        // With no network, only the alert is shown and no field is checked.
        Boolean isInternetPresent = alert.isNetworkAvailable();
        if (isInternetPresent) {
            userId = new CatchmePref(CreateProfile_2.this).getSessionID();

            // Checks run in this order: name required, email empty or well formed, website empty
            // or well formed, then gender. The first failure shows a toast, and the name, email
            // and gender failures also switch back to page one.
            if (CreateProfile_1Fragment.strName.isEmpty()) {
                showFragment1();
                Toast.makeText(getApplicationContext(), "Please Enter Name", Toast.LENGTH_LONG).show();
            } else if (!CreateProfile_1Fragment.strEmailid.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(CreateProfile_1Fragment.strEmailid).matches()) {
                showFragment1();
                Toast.makeText(getApplicationContext(), "Please enter a valid email, or you can leave it blank.", Toast.LENGTH_LONG).show();
            }
            else if (!CreateProfile_2Fragment.strWebsite.isEmpty() && !Patterns.WEB_URL.matcher(CreateProfile_2Fragment.strWebsite).matches()) {
                Toast.makeText(getApplicationContext(), "Please enter a valid website url, or you can leave it blank.", Toast.LENGTH_LONG).show();
            } else {
                String gender;
                // For any account type other than "individual" (case ignored), the type itself is
                // sent as the gender value. For example "Business" is sent as user_gender, while
                // "individual" requires a chosen gender.
                if (CreateProfile_2Fragment.strAccountType.compareToIgnoreCase("individual") != 0)
                    gender = CreateProfile_2Fragment.strAccountType;
                else{
                    if (CreateProfile_1Fragment.strGender.isEmpty()) {
                        showFragment1();
                        Toast.makeText(getApplicationContext(), "Please select gender", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        gender = CreateProfile_1Fragment.strGender;
                    }
                }
                Log.i("createprofile!!",""+gender);
                Log.i("createprofile!!",""+CreateProfile_2Fragment.strKeywords);
                // The fragments' static strings are read directly here, so each must be non-null
                // by now or the isEmpty calls above throw.
                HashMap<String, String> profileMap = new HashMap<>();
                profileMap.put("user_id", userId);
                profileMap.put("user_name", CreateProfile_1Fragment.strName);
                profileMap.put("user_email", CreateProfile_1Fragment.strEmailid);
                profileMap.put("user_age", CreateProfile_1Fragment.strDob);
                profileMap.put("user_gender", gender);
                profileMap.put("user_mobile", CreateProfile_1Fragment.strMobileno);
                profileMap.put("user_about_us", CreateProfile_2Fragment.strDescription);
                profileMap.put("user_website", CreateProfile_2Fragment.strWebsite);
                profileMap.put("user_follow_me_link", CreateProfile_2Fragment.strFollowMe);
                profileMap.put("user_keyword", CreateProfile_2Fragment.strKeywords);
                profileMap.put("location_status", "live");
                profileMap.put("phone_no_privacy_discovery", "1");
                profileMap.put("keyword_privacy_discovery", "1");
                profileMap.put("picture_privacy_discovery", "1");
                profileMap.put("about_us_privacy_discovery", "1");
                profileMap.put("age_privacy_discovery", "1");
                profileMap.put("email_privacy_discovery", "1");
                profileMap.put("gender_privacy_discovery", "1");
                profileMap.put("user_mobile_privacy", "1");
                profileMap.put("privacy_status", "1");
                // Latitude and longitude are sent only when a tracker exists; otherwise the
                // request goes out without them.
                if(gpsTracker != null) {
                    profileMap.put("latitude", "" + gpsTracker.getLattitude());
                    profileMap.put("longitude", "" + gpsTracker.getLonigtude());
                }
                // The profile is saved to preferences before the request is sent, so the local
                // copy is updated even if the server later rejects it.
                catchmePref.setNAME(CreateProfile_1Fragment.strName);
                catchmePref.setEMAIL(CreateProfile_1Fragment.strEmailid);
                catchmePref.setMobileNo(CreateProfile_1Fragment.strMobileno);
                catchmePref.setDESCRIPTION(CreateProfile_2Fragment.strDescription);
                catchmePref.setWEBSITE(CreateProfile_2Fragment.strWebsite);
                catchmePref.setFOLLOWLINK(CreateProfile_2Fragment.strFollowMe);
                catchmePref.setGENDER(gender);
                catchmePref.setAGE(CreateProfile_1Fragment.strDob);
                if (progressDialog != null) {
                    progressDialog.show();
                }
                // The last argument is a label string passed along with the request, not part of
                // the posted form.
                catchAPICall.sendData(Request.Method.POST, WebUrlConstant.CREATE_PROFILE_URL, profileMap, "updateprofile and data=");

            }
        } else {
            alert.displayAlert();
        }
    }

// App bar offset change===========================================================================================================

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Fills in the scroll range if initUI read it before layout.
        if (mMaxScrollSize == 0) {
            mMaxScrollSize = appBarLayout.getTotalScrollRange();
        }
        // Example: with a range of 400 and an offset of -100, percentage is 100*100/400 = 25,
        // which is above 20, so the avatar grows and the banner and camera icon shrink.
        int percentage = (Math.abs(verticalOffset)) * 100 / mMaxScrollSize;
        Log.i("percentage", "" + percentage);

        // This block and the next are guarded by opposite values of mIsAvatarShown, so at most one
        // of them runs per event.
        if (percentage <= PERCENTAGE_TO_ANIMATE_AVATAR && mIsAvatarShown) {
            mIsAvatarShown = false;
            mProfileImage.animate().scaleY(0).scaleX(0).setDuration(200).start();
            icCamera.animate().scaleY(1).scaleX(1).start();
            mProfileBanner.animate().scaleY(1).scaleX(1).setDuration(200).start();
        }

        if (percentage > PERCENTAGE_TO_ANIMATE_AVATAR && !mIsAvatarShown) {
            mIsAvatarShown = true;
            mProfileImage.animate().scaleY(1).scaleX(1).start();
            icCamera.animate().scaleY(0).scaleX(0).setDuration(200).start();
            mProfileBanner.animate().scaleY(0).scaleX(0).setDuration(200).start();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the zoom overlay, then steps from page two to page one, and only then
        // leaves the activity.
        if (zoomContainer.getVisibility() == View.VISIBLE) {
            hideExpandedImage();
        } else if (currentFragment == 2) {
            showFragment1();
        } else {
            super.onBackPressed();
        }
    }

    void showExpandedImage() {
        zoomContainer.setVisibility(View.VISIBLE);
        zoomImage.setVisibility(View.VISIBLE);
        zoomImage.setImageBitmap(bitmap);
        // Collapsing the app bar while zoomed gives the overlay the screen; hideExpandedImage
        // expands it again.
        appbarLayout.setExpanded(false);
        mProfileImage.setVisibility(View.GONE);
    }

    void hideExpandedImage() {
        zoomContainer.setVisibility(View.GONE);
        zoomImage.setVisibility(View.GONE);
        mProfileImage.setVisibility(View.VISIBLE);
        appbarLayout.setExpanded(true);
    }

    /**
     * Replaces whatever is in the frame with the first page, tagged "CreateProfile_1", and marks
     * the first indicator active; the commit runs asynchronously.
     */
    public static void showFragment1() {
        indicator1.setImageResource(R.drawable.indicator_active);
        indicator2.setImageResource(R.drawable.indicator_normal);
        currentFragment = 1;
        FragmentTransaction ft = mThis.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_frame, fragment_1, "CreateProfile_1");
        ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
        ft.commit();
    }

    /**
     * Mirrors showFragment1 for the second page; setting currentFragment to 2 makes back return to
     * page one.
     */
    public static void showFragment2() {
        indicator1.setImageResource(R.drawable.indicator_normal);
        indicator2.setImageResource(R.drawable.indicator_active);
        currentFragment = 2;
        FragmentTransaction ft = mThis.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_frame, fragment_2, "CreateProfile_2");
        ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
        ft.commit();
    }
}
