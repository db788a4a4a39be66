/*
 * Collects a new user's profile on one screen, posts it to the server, and moves to the login
 * screen once the server reports success. The email and mobile number arrive as intent extras and
 * are shown read-only. The user types name, about text, website, follow link, birth date and up to
 * four keywords, and picks male, female or business. A picked gallery image is cropped square and
 * shown as avatar and banner. It is kept in a static bitmap shared with CreateProfile_2, after
 * which UploadFileService is started. The next button checks the network, starts a
 * location-settings check and calls createprofile, which validates the fields, saves them to
 * preferences and sends them with the current location through CatchAPICall; the answer returns
 * through onResponse or onError.
 */
package follow.circle.livegps.circle.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.kosalgeek.android.photoutil.GalleryPhoto;
import com.soundcloud.android.crop.Crop;

import follow.circle.livegps.circle.MainActivity;
import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.adapter.KeywordAdapter;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.network.NetworkAlertDialogue;
import follow.circle.livegps.circle.service.GPSTrackerNew;
import follow.circle.livegps.circle.service.UpdateLocation;
import follow.circle.livegps.circle.service.UploadFileService;
import follow.circle.livegps.circle.util.CatchMeConstants;
import follow.circle.livegps.circle.util.CircularImageView;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Registers itself as listener for app bar offsets, view clicks, Google API client callbacks and
 * CatchAPICall responses, so all of those events arrive at methods of this one activity.
 */
@SuppressLint("WrongConstant")
public class CreateProfile extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, CatchmeResponse {

    private static String TAG = CreateProfile.class.getSimpleName();
    /**
     * Scroll percentage of the app bar past which the circular avatar is shown and the banner and
     * camera icon are hidden; see onOffsetChanged.
     */
    private static final int PERCENTAGE_TO_ANIMATE_AVATAR = 20;
    /**
     * Total scroll range of the app bar in pixels, used as the divisor for the scroll percentage;
     * it can be zero until read from a laid-out bar.
     */
    private int mMaxScrollSize;
    private CircularImageView mProfileImage;
    ImageView mProfileBanner;
    TextView titleTV;
    TextView subTitleTV;
    ImageView zoomImage;
    RelativeLayout zoomContainer;
    /**
     * Tracks whether the avatar is currently shown, so each crossing of the threshold starts its
     * animations once rather than on every offset event.
     */
    private boolean mIsAvatarShown = false;
    private TransparentProgressDialog progressDialog;
    /**
     * Holds the last cropped image. It is static, so it outlives this instance until onDestroy
     * clears it. The backdrop tap opens the zoomed view only when it is set.
     */
    public static Bitmap bitmap;
    Uri selectedImage;
    private CatchAPICall catchAPICall;
    private GalleryPhoto galleryPhoto;
    private GPSTrackerNew gpsTracker;
    private SQLiteDatabase sqLiteDatabase;
    ImageView icCamera;
    private ImageView open_camera;
    AppBarLayout appbarLayout;
    Toolbar toolbar;
    CatchmePref catchmePref;
    private DataBaseHandler dataBaseHandler;
    private DatabaseManager manager;
    private String userId;
    private EditText name;
    private EditText keyword;
    private EditText discription;
    private EditText mobile;
    private EditText email;
    private EditText website;
    private EditText follow_2;
    private RadioButton male;
    private RadioButton female;
    private RadioButton business;
    private Button next;
    private EditText DOB;
    private RadioGroup radioGroup;
    private LinearLayout parentLayout;
    private ImageButton addkeywordImageButton;
    /**
     * Keywords the user has added, at most four through the add button. The same list object is
     * given to keywordAdapter, so changes here show after notifyDataSetChanged.
     */
    private List<String> keywordsList = new ArrayList<>();
    private KeywordAdapter keywordAdapter;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 101;
    String s_name, s_keyword, s_mobile, s_website, s_male, s_female, s_business, s_followme, s_email, s_discription, s_DOB;
    Calendar myCalendar = Calendar.getInstance();
    private int Year;
    private int month;
    private int Day;
    /**
     * Consecutive send failures since the last response; onError resends only when this reaches
     * one, and onResponse resets it.
     */
    int count = 0;
    /**
     * Written by the location-settings callback in gpsRequest: true on SUCCESS, false when a
     * resolution is needed or settings cannot be changed.
     */
    private boolean gpsstatus;
    /**
     * Request code for the location-settings resolution dialog; its result in onActivityResult
     * triggers createprofile.
     */
    private static int REQUEST_CHECK_SETTINGS = 1520;
    /**
     * Raw country code and number from the launching intent. createprofile sends mobileno, not the
     * display text of the mobile field.
     */
    String countryCode;
    String mobileno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bb);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        galleryPhoto = new GalleryPhoto(CreateProfile.this);
        dataBaseHandler = new DataBaseHandler(getApplicationContext());
        manager = DatabaseManager.getInstance();
        catchmePref = new CatchmePref(getApplicationContext());
        gpsTracker = new GPSTrackerNew(this);

        // The session id read here is read again in createprofile just before sending, and that
        // later value is the one sent.
        userId = new CatchmePref(this).getSessionID();
        progressDialog = new TransparentProgressDialog(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // The toolbar up arrow closes the zoomed image first if it is open, matching
                // onBackPressed; only otherwise does it leave the screen.
                if(zoomContainer.getVisibility() != View.VISIBLE) {
                    onBackPressed();
                }else{
                    hideExpandedImage();
                }
            }
        });

        // Views must be bound before the intent extras are written into email and mobile, and
        // before keywordSet looks up the recycler view.
        getId();
        Intent i =getIntent();
        String emailid=i.getStringExtra("email");
       mobileno=i.getStringExtra("mobile");
        countryCode=i.getStringExtra("countryCode");
        email.setText(emailid);
        // Shows e.g. "(44) 12345" for countryCode 44 and mobile 12345; the field is disabled, and
        // createprofile sends mobileno rather than this text.
        mobile.setText("("+countryCode+") "+mobileno);
        keywordSet();
        // The activity is the CatchmeResponse for this caller, so send results come back to
        // onResponse and onError.
        catchAPICall = new CatchAPICall(this, this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static image so a later instance does not start with this one's picture.
        bitmap = null;
    }

    private void getId() {
        zoomContainer = (RelativeLayout)findViewById( R.id.zoomContainer );
        zoomImage = (ImageView)findViewById( R.id.expanded_image );
        titleTV = (TextView) findViewById(R.id.tv_title);
        subTitleTV = (TextView) findViewById(R.id.tv_subTitle);
        mProfileImage = (CircularImageView) findViewById(R.id.materialup_profile_image);
        mProfileBanner = (ImageView) findViewById(R.id.materialup_profile_backdrop);
        icCamera = (ImageView) findViewById(R.id.ic_camera);
        open_camera= (ImageView) findViewById(R.id.edit_userProfile);
        name = (EditText) findViewById(R.id.name);
        keyword = (EditText) findViewById(R.id.keyword);
        discription = (EditText) findViewById(R.id.discription);
        mobile = (EditText) findViewById(R.id.mobile);
        email = (EditText) findViewById(R.id.email);
        website = (EditText) findViewById(R.id.website);
        follow_2 = (EditText) findViewById(R.id.follow_me);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        male = (RadioButton) findViewById(R.id.male);
        female = (RadioButton) findViewById(R.id.female);
        business = (RadioButton) findViewById(R.id.business);
        next = (Button) findViewById(R.id.btn_next);
        DOB = (EditText) findViewById(R.id.date_picker);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        parentLayout = (LinearLayout) findViewById(R.id.parentLayout);
        addkeywordImageButton = (ImageButton) findViewById(R.id.addKeyword_IB);
        appbarLayout = (AppBarLayout) findViewById(R.id.materialup_appbar);


        addkeywordImageButton.setOnClickListener(this);
        next.setOnClickListener(this);
        open_camera.setOnClickListener(this);
        DOB.setOnClickListener(this);
        // Email and mobile come from the launching intent and cannot be edited here.
        mobile.setEnabled(false);
        email.setEnabled(false);
        icCamera.setOnClickListener(this);
        mProfileBanner.setOnClickListener(this);
        mProfileImage.setOnClickListener(this);
        appbarLayout.addOnOffsetChangedListener(this);
        zoomImage.setOnClickListener(this);

        // If read before the bar has a scroll range this is zero, which onOffsetChanged checks and
        // re-reads.
        mMaxScrollSize = appbarLayout.getTotalScrollRange();
        // Shrinks the avatar to zero almost instantly so it starts hidden while the bar is
        // expanded; onOffsetChanged grows it back once the bar scrolls past the threshold.
        mProfileImage.animate()
                .scaleY(0).scaleX(0)
                .setDuration(1)
                .start();
    }

    /**
     * Checks only READ_EXTERNAL_STORAGE, the permission needed to pick from the gallery, with no
     * SDK version test, unlike the two-argument overload.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "resultcodess="+resultCode+"request code="+requestCode);
        // Gallery results with request codes 1 to 6 start a crop; crop results come back with the
        // code times ten and go to handleCrop.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            if (requestCode == 1 || requestCode == 2 ||
                    requestCode == 3 || requestCode == 4 ||
                    requestCode == 5 || requestCode == 6) {

                //data.getData returns the content URI for the selected Image
                selectedImage = data.getData();
                Log.d(TAG, "resultcode="+resultCode+"request code="+requestCode);
                // beginCrop multiplies the request code by ten so the crop result can be told
                // apart from the gallery result that started it.
                beginCrop(data.getData(), requestCode);

                // Query the gallery images
                managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            }

        } else if (requestCode == 10 ||
                requestCode == 20 ||
                requestCode == 30 ||
                requestCode == 40 ||
                requestCode == 50 ||
                requestCode == 60) {
            // Maps crop codes 10 to 60 onto positions 0 to 5, e.g. gallery code 1 crops with code
            // 10, and 10 / 10 - 1 gives position 0.
            handleCrop(resultCode, data, (requestCode / 10) - 1);
        }
        // Runs after the location-settings dialog closes, whatever the user chose, and sends the
        // profile again.
        if(requestCode==REQUEST_CHECK_SETTINGS){
            createprofile();
        }
    }

    private void handleCrop(int resultCode, Intent result, int position) {
        Log.d(TAG, "result code in handle crop=" +resultCode);

        try {
            // Loads the crop output URI from the result intent into the shared static bitmap; any
            // exception is only printed and leaves the previous image in place.
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Crop.getOutput(result));
            this.uploadMainImage(position + "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void beginCrop(Uri source, int requestcode) {
        // Every crop writes to the same file in the app cache, so each new crop overwrites the
        // previous one.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        // Square crop; its result returns to onActivityResult with code requestcode * 10.
        Crop.of(source, destination).asSquare().start(this, requestcode * 10);
    }

    void uploadMainImage(String position) {
        new CatchmePref(getApplicationContext()).getSessionID();
                // Shows the new image as both avatar and banner and publishes it through
                // CreateProfile_2.bitmap before starting the upload service.
                mProfileImage.setImageBitmap(bitmap);
                mProfileBanner.setImageBitmap(bitmap);
                CreateProfile_2.bitmap = bitmap;
                startService(new Intent(getApplicationContext(), UploadFileService.class));

    }

    /**
     * Asks for READ_EXTERNAL_STORAGE with request code 150 when it is not yet granted; the answer
     * arrives in onRequestPermissionsResult.
     */
    @TargetApi(23)
    public void getPermissionToReadExternalStorage() {

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        150);
            } else {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        150);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 150:
                // in request permission process, Request for readExternal Storeage
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)

                    selectImageFromGallery(1);
                break;
        }
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.expanded_image:
                hideExpandedImage();
                break;
            case R.id.edit_userProfile:
            // The camera icon, the edit icon and the avatar all open the gallery with code 1, or
            // ask for storage permission first.
            case R.id.ic_camera:
                if(checkPermission())
                    selectImageFromGallery(1);
                else
                    getPermissionToReadExternalStorage();

                break;
            case R.id.materialup_profile_image:
                if(checkPermission())
                    selectImageFromGallery(1);
                else
                    getPermissionToReadExternalStorage();

                break;
            case R.id.materialup_profile_backdrop:
                if(bitmap != null) {
                    showExpandedImage();
                }
                break;
            case R.id.addKeyword_IB:
                // Caps the list at four and rejects an empty field; an accepted keyword clears the
                // input and refreshes the horizontal list.
                if(keywordsList.size() >= 4){
                    Toast.makeText(this, "Only 4 keywords are allowed", Toast.LENGTH_SHORT).show();
                }
                else if(keyword.getText().length() < 1){
                    Toast.makeText(this, "Please Enter Keyword", Toast.LENGTH_LONG).show();
                }
                else {
                    keywordsList.add(keyword.getText().toString());
                    keyword.setText("");
                    keywordAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.btn_next:
                // Without a network only the alert is shown and nothing is sent; otherwise the
                // location-settings check is started and the profile is built and sent.
                NetworkAlertDialogue alertDialogue = new NetworkAlertDialogue(this);
                boolean isNetworkAvailable = alertDialogue.isNetworkAvailable();
                if(!isNetworkAvailable){
                    alertDialogue.displayAlert();
                }else {
                    boolean reqsett = gpsRequest();
                    if (reqsett) {
                        createprofile();
                    } else {
                        createprofile();
                    }
                }
                break;
            case R.id.date_picker:
                opendDate();

                break;
            default:
                break;
        }
    }

    private void opendDate() {
        // Opens on myCalendar's date, which is set when the activity is created and never updated
        // from a pick, so the dialog starts at that date each time.
        new DatePickerDialog( this, date, myCalendar
                .get( Calendar.YEAR ), myCalendar.get( Calendar.MONTH ),
                myCalendar.get( Calendar.DAY_OF_MONTH ) ).show();
    }

    @Override
    public void onResponse(String response, String responseType) {
        // A response resets the failure count, so a later failure gets its own retry.
        count = 0;
        Log.d(TAG, response);
        // The dialog is closed whether or not the status is a success.
        if (progressDialog != null)
            progressDialog.cancel();
        try {
            JSONObject jsonObject = new JSONObject(response);
            Log.d(TAG, response);
            int status = jsonObject.getInt("status");
            // Only a success status moves on; any other status or a parse error leaves the user on
            // this screen with the dialog closed.
            if (status == CatchMeConstants.RESPONSE_CODE_SUCCESS) {
                String ResponseMessage = jsonObject.getString("message");
                Log.d(TAG, response);
                // Marks the user logged in, starts the location service and sets the
                // location-settings and server-data flags, then replaces this screen with Login.
                catchmePref.setLoggedIn(true);
                startService((new Intent(this,UpdateLocation.class)));
                Toast.makeText(getApplicationContext(), ResponseMessage, Toast.LENGTH_LONG).show();
                catchmePref.setLocationSettingSetSuccesfully(true);
                catchmePref.setIsgetdatafromserver(false);
                catchmePref.setLoggedIn(true);
                startActivity(new Intent(getApplicationContext(), Login.class));
                finish();
            }
        } catch (Exception e) {
            Log.d(TAG, e.getLocalizedMessage());
        }
        Log.d(TAG, response);
    }

    @Override
    public void onError(String error, String responseType) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Example: the first failure makes count 1 and resends once; if that also fails, count
        // becomes 2 and no further retry is made until onResponse resets it.
        count++;
        if(count ==1){
            createprofile();
        }
    }
    /**
     * Stores the picked date in the three fields and refreshes the birth-date text.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            Year = year;
            Day = dayOfMonth;
            // DatePicker months are zero-based, so January arrives as 0 and is stored as 1.
            month = monthOfYear + 1;
            updateDisplay();
        }
    };

    private void updateDisplay() {
        // Formats day/month/year without padding, e.g. 5 March 2001 becomes "5/3/2001";
        // createprofile sends this text as user_age.
        this.DOB.setText(
                new StringBuilder().append(Day).append("/")
                        .append(month).append("/")
                        .append(Year));
    }

    /**
     * Returns whether WRITE_EXTERNAL_STORAGE is held and, if not, requests it with code 101. The
     * context must be a MainActivity for the cast to succeed, and the result goes to that
     * activity, not to this one's handler.
     */
    public boolean checkStoragePermission(Context context) {
        boolean hasPermission = checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasPermission) {
            ActivityCompat.requestPermissions((MainActivity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }

        return hasPermission;
    }

    private boolean checkPermission(Context context, String permissin) {
        // Runtime permissions exist only from Android 6.0 (API 23) on, so earlier versions count
        // as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(context, permissin) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public void selectImageFromGallery(int req) {
        // The result returns to onActivityResult with code req, which must be 1 to 6 for a crop to
        // start.
        startActivityForResult(galleryPhoto.openGalleryIntent(), req);
    }

    private void keywordSet() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.addkeywordRecyclerview);
        // The adapter shares keywordsList, so additions made by the add button and by
        // createprofile appear after notifyDataSetChanged.
        keywordAdapter = new KeywordAdapter(1, this, keywordsList);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        // Keywords are laid out in one horizontal row.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(keywordAdapter);
        recyclerView.setHasFixedSize(true);
        keywordAdapter.notifyDataSetChanged();

    }

    private void createprofile() {
        s_name = name.getText().toString();
        s_keyword = keyword.getText().toString();
        s_discription = discription.getText().toString();
        s_mobile =mobileno;
        s_email = email.getText().toString();
        s_website = website.getText().toString();
        s_followme = follow_2.getText().toString();
        s_DOB = DOB.getText().toString();
        String sex = "";

        // Name is checked first and gender next; a missing gender returns early, so neither
        // missing field reaches the server.
        if (s_name.length() < 1) {
            Toast.makeText(getApplicationContext(), "Please Enter Nmae", Toast.LENGTH_LONG).show();
        }else {
            if (male.isChecked()) {
                sex = "male";
            } else if (female.isChecked()) {
                sex = "female";
            } else if (business.isChecked()) {
                sex = "bussiness";
            } else {
                Toast.makeText(getApplicationContext(), "Please Select at leat one gender", Toast.LENGTH_LONG).show();
                return;
            }
            String keywords ="";
            // Text still in the keyword field is added when fewer than four keywords exist, but
            // only if it is longer than one character.
            if(keywordsList.size() < 4){// add the keyword still in the input field if there is room
                String k = keyword.getText().toString();
                if(k != null && k.length()>1)
                    keywordsList.add(k);
            }
            // Joins with commas and no trailing comma, e.g. [run, swim] gives "run,swim"; an empty
            // list gives an empty string.
            for(int i=0;i<keywordsList.size();i++){
                keywords += keywordsList.get(i);
                if(i< keywordsList.size() -1)
                    keywords += ",";
            }

            HashMap<String, String> profileMAp = new HashMap<String, String>();
            // The session id is re-read at send time.
            userId = new CatchmePref(this).getSessionID();
            Log.d(TAG, "User Id->" + userId);
            profileMAp.put("user_id", userId);
            profileMAp.put("user_name", s_name);
            profileMAp.put("user_about_us", s_discription);
            profileMAp.put("user_email", s_email);
            profileMAp.put("user_mobile", s_mobile);
            profileMAp.put("user_website", s_website);
            profileMAp.put("user_follow_me_link", s_followme);
            profileMAp.put("user_gender", sex);
            // Every discovery and privacy flag is sent as "1" and location_status as "live"; this
            // screen offers no way to change them.
            profileMAp.put("phone_no_privacy_discovery","1");
            profileMAp.put("keyword_privacy_discovery","1");
            profileMAp.put("picture_privacy_discovery","1");
            profileMAp.put("about_us_privacy_discovery","1");
            profileMAp.put("age_privacy_discovery","1");
            profileMAp.put("user_age", s_DOB);
            profileMAp.put("email_privacy_discovery","1");
            profileMAp.put("gender_privacy_discovery","1");
            profileMAp.put("user_mobile_privacy","1");
            profileMAp.put("user_keyword", keywords);
            profileMAp.put("privacy_status","1");
            profileMAp.put("location_status", "live");
            // Latitude and longitude are added only when a tracker exists; they come from its
            // newest location at the moment of sending.
            if (gpsTracker != null) {
                Location mLocation = gpsTracker.getNewLocation();
                profileMAp.put("latitude", "" + mLocation.getLatitude());
                profileMAp.put("longitude", "" + mLocation.getLongitude());
            }


            // Entered values are saved to preferences before the request, so they are stored even
            // if the send fails.
            catchmePref.setNAME(s_name);
            catchmePref.setEMAIL(s_email);
            catchmePref.setMobileNo(s_mobile);
            catchmePref.setDESCRIPTION(s_discription);
            catchmePref.setWEBSITE(s_website);
            catchmePref.setFOLLOWLINK(s_followme);
            catchmePref.setGENDER(sex);
            catchmePref.setAGE(s_DOB);

            if (progressDialog != null)
                progressDialog.show();
            // The result returns asynchronously through onResponse or onError; the final string
            // argument is handed to CatchAPICall along with the request.
            catchAPICall.sendData(Request.Method.POST, WebUrlConstant.CREATE_PROFILE_URL, profileMAp, "updateprofile and data=");
        }
    }

    private boolean gpsRequest() {
        Log.d(TAG, "settingRequet11111111111");
        // High-accuracy request with a 30-second interval and a 5-second fastest interval, checked
        // against the device's location settings below.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        // A new client is built and connected on every call, and the settings check is queued on
        // it right away.
        mGoogleApiClient.connect();

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        // The callback runs when the settings check completes and stores its outcome in gpsstatus;
        // the value returned below is the field as it stands when this method returns.
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                Log.d(TAG, "000000000000000000->" + status.getStatusCode());
                result.getLocationSettingsStates();

                switch (status.getStatusCode()) {

                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.d(TAG, "222222222222222222222222222222222222222");
                        gpsstatus = true;
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            Log.d(TAG, "3333333333333333333333333333");
                            gpsstatus = false;
                            // Shows the system dialog to turn location on; its result comes back
                            // to onActivityResult under REQUEST_CHECK_SETTINGS.
                            status.startResolutionForResult(CreateProfile.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.d(TAG, "4444444444444444444444444444444444444444");
                        gpsstatus = false;
                        break;
                }
            }
        });
        return gpsstatus;
    }
    /**
     * Required by the interfaces passed to the client in gpsRequest; these callbacks do nothing.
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

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Re-reads the scroll range when it was zero at bind time, since it is the divisor below.
        if (mMaxScrollSize == 0)
            mMaxScrollSize = appBarLayout.getTotalScrollRange();

        // The offset is zero when expanded and negative when scrolled, so abs gives the distance.
        // Example: range 400 and offset -100 give 25 percent, above 20, so the avatar grows and
        // the banner and camera icon shrink.
        int currentScrollPercentage = (Math.abs(i)) * 100
                / mMaxScrollSize;
        Log.i("percentage", "" + currentScrollPercentage);

        // Back at or below 20 percent, the banner and camera icon return and the avatar shrinks
        // away.
        if (currentScrollPercentage <= PERCENTAGE_TO_ANIMATE_AVATAR) {
            if (mIsAvatarShown) {
                mIsAvatarShown = false;

                mProfileImage.animate()
                        .scaleY(0).scaleX(0)
                        .setDuration(200)
                        .start();
                icCamera.animate().scaleY(1).scaleX(1).start();
                mProfileBanner.animate().scaleY(1).scaleX(1).setDuration(200).start();
            }
        }

        if (currentScrollPercentage > PERCENTAGE_TO_ANIMATE_AVATAR) {
            if (!mIsAvatarShown) {
                mIsAvatarShown = true;

                mProfileImage.animate()
                        .scaleY(1).scaleX(1)
                        .start();
                icCamera.animate().scaleY(0).scaleX(0).setDuration(200).start();
                mProfileBanner.animate().scaleY(0).scaleX(0).setDuration(200).start();

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the zoomed image first when it is open; only otherwise does the activity
        // leave.
        if(zoomContainer.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }else{
            hideExpandedImage();
        }
    }

    /**
     * Shows the static bitmap full size, collapses the app bar and hides the avatar;
     * hideExpandedImage reverses each step.
     */
    void showExpandedImage() {
        zoomContainer.setVisibility(View.VISIBLE);
        zoomImage.setVisibility(View.VISIBLE);
        zoomImage.setImageBitmap(bitmap);

        appbarLayout.setExpanded(false);
        mProfileImage.setVisibility(View.GONE);
    }

    void hideExpandedImage(){
        zoomContainer.setVisibility(View.GONE);
        zoomImage.setVisibility(View.GONE);
        mProfileImage.setVisibility(View.VISIBLE);
        appbarLayout.setExpanded(true);
    }
}
