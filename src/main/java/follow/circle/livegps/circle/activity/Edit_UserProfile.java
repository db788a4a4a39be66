/*
 * Edits the profile of the user whose session ID is stored in CatchmePref. The form is prefilled
 * from preferences and the local keyword table, and on Next the values are POSTed through
 * CatchAPICall; preferences and the keyword table are overwritten only when the server reports
 * success. Up to six profile photos fill a ViewPager whose slots come from a JSON array kept in
 * preferences. Tapping the camera picks an image from the gallery, crops it square, corrects its
 * rotation and uploads it for the slot on screen, with pagerPosition carrying that slot through
 * every step. A successful upload replaces the stored array and rebuilds the pager, and the
 * collapsing app bar scales the round avatar in and out as it scrolls.
 */
package follow.circle.livegps.circle.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.adapter.KeywordAdapter;
import follow.circle.livegps.circle.adapter.ViewPagerAdapter_Hashmap;
import follow.circle.livegps.circle.catchmeapplication.CatchmeApplication;
import follow.circle.livegps.circle.catchmedatabase.CatchmeEntry;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.model.ProfileImageData;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.network.NetworkAlertDialogue;
import follow.circle.livegps.circle.util.CatchMeConstants;
import follow.circle.livegps.circle.util.CircularImageView;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the click listener for its buttons, as the app bar offset
 * listener that drives the avatar animation, and as the page listener that moves the dot
 * indicator.
 */
@SuppressLint("WrongConstant")
public class Edit_UserProfile extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    private EditText mobileET, emailET, keywordET;
    private EditText name, discription, website, follow_2, DOB;
    ImageButton addKeyword_IB;
    private RadioButton male, female, business;
    private CircularImageView mProfileImage;
    private Button next;
    /**
     * Kept in step with layoutList by index: a row removed from one list is removed at the same
     * index from the other.
     */
    List<TextView> keywordTextViews = new ArrayList<>();
    private DatabaseManager manager;
    AppBarLayout appbarLayout;
    private SQLiteDatabase sqLiteDatabase;
    ViewPager viewPager;
    /**
     * Snapshot of the form taken in createprofile; the success callback writes these same values
     * to preferences, so edits made while the request is in flight are not saved.
     */
    String s_name , s_discription , s_website , s_followme , s_DOB , User_imagePath;
    String s_male , s_female , s_business;
    private DataBaseHandler dataBaseHandler;
    private TransparentProgressDialog progressDialog;
    private NetworkAlertDialogue networkAlertDialogue;
    ImageView cameraIc;
    /**
     * The same list instance backs KeywordAdapter, so adding to it and calling
     * notifyDataSetChanged shows the new keyword; onClick caps it at four entries.
     */
    private List<String> keywordsList = new ArrayList<>();
    private KeywordAdapter keywordAdapter;
    RecyclerView recyclerView;
    CatchmePref catchmePref;
    private String userId;
    private CatchmeResponse catchmeResponse;
    Toolbar toolbar;
    /**
     * Parallel to keywordTextViews; onClick hides a row found here and drops the matching entry
     * from both lists.
     */
    List<LinearLayout> layoutList = new ArrayList<>();
    String sex;
    private int Year;
    private int Day;
    /**
     * Distinguishes the two results that return to onActivityResult: the gallery pick and the crop
     * screen.
     */
    final int BEGIN_CROP_REQUEST_CODE = 98 , SELECT_IMAGE_GALLERY_REQUEST_CODE = 99;
    Uri selectedImage;
    /**
     * Pixel scroll range of the app bar, used as the divisor for the scroll percentage in
     * onOffsetChanged.
     */
    private int mMaxScrollSize;
    /**
     * Starts false to match the zero scale set in getId, so the first scroll past the threshold
     * grows the avatar.
     */
    private boolean mIsAvatarShown = false;
    /**
     * Set by handleCrop, then compressed by the upload task on a background thread and again in
     * onPostExecute when slot 0 is updated.
     */
    private Bitmap bitmap;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 101 ;
    private static String TAG = Edit_UserProfile.class.getSimpleName();
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Year and Day feed updateDisplay; month is stored one higher than the picker gives,
            // so picking 5 March 2000 (monthOfYear 2) shows 5-3-2000.
            Year = year;
            Day = dayOfMonth;
            // Month is 0 based so add 1
            month = monthOfYear + 1;
            SimpleDateFormat df = new SimpleDateFormat("EEE");
            Date dat = new Date(Year,monthOfYear,dayOfMonth-1);
            updateDisplay();
        }
    };
    int month;

    /**
     * Created once with the current time, so the date dialog always opens on today rather than on
     * the date already in the field.
     */
    Calendar myCalendar = Calendar.getInstance();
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
        setContentView(R.layout.activity_edit_userprofile);
        toolbar=(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        catchmePref = new CatchmePref(getApplicationContext());
        networkAlertDialogue = new NetworkAlertDialogue(this);
        dataBaseHandler = new DataBaseHandler(getApplicationContext());
        manager = DatabaseManager.getInstance();
        userId = catchmePref.getSessionID();
        progressDialog = new TransparentProgressDialog(this);

        getId();
        // The range can still be 0 before layout; onOffsetChanged re-reads it when it is 0 before
        // dividing.
        mMaxScrollSize = appbarLayout.getTotalScrollRange();
        sqLiteDatabase = manager.openDatbase(TAG);
        manager.closeDatabase(TAG);
        // Built last because it needs viewPager's sibling views and linearLayout, which getId has
        // already looked up.
        resetViewPagerAdapter();
    }

    private void getId() {
        mobileET = (EditText) findViewById(R.id.mobile);
        emailET = (EditText) findViewById(R.id.email);
        addKeyword_IB = (ImageButton) findViewById(R.id.addKeyword_IB);

        name = (EditText) findViewById(R.id.name);
        discription = (EditText) findViewById(R.id.discription);
        website = (EditText) findViewById(R.id.website);
        follow_2 = (EditText) findViewById(R.id.follow_me);
        male = (RadioButton) findViewById(R.id.male);
        female = (RadioButton) findViewById(R.id.female);
        business = (RadioButton) findViewById(R.id.business);
        next = (Button) findViewById(R.id.btn_next);
        DOB = (EditText) findViewById(R.id.date_picker);
        mProfileImage = (CircularImageView) findViewById(R.id.materialup_profile_image);
        appbarLayout = (AppBarLayout) findViewById(R.id.materialup_appbar);
        // The container for the page dots that setUiPageViewController rebuilds.
        linearLayout = (LinearLayout) findViewById(R.id.pagerIndicator);
        cameraIc = (ImageView) findViewById(R.id.ic_camera);
        keywordET = (EditText) findViewById(R.id.keyword);
        addKeyword_IB.setOnClickListener(this);
        cameraIc.setOnClickListener(this);
        next.setOnClickListener(this);
        DOB.setOnClickListener(this);
        appbarLayout.addOnOffsetChangedListener(this);

        name.setText(catchmePref.getNAME());
        discription.setText(catchmePref.getDESCRIPTION());
        follow_2.setText(catchmePref.getFOLLOWLINK());
        website.setText(catchmePref.getWEBSITE());
        DOB.setText(catchmePref.getAGE());
        mobileET.setText(catchmePref.getMobileNo());
        emailET.setText(catchmePref.getEMAIL());

        // The keyword table is read on this handle and keywordSet binds the result to the list
        // view.
        sqLiteDatabase = manager.openDatbase(TAG);
        keywordsList = dataBaseHandler.getAllKeyword(sqLiteDatabase);
        keywordSet();

        // The stored value matches the string createprofile writes, including the spelling
        // "bussiness"; an unknown or null value leaves every radio button unchecked.
        sex = catchmePref.getGENDER();
        if (sex != null){
            if (sex.equals("male"))
                male.setChecked(true);
            else if (sex.equals("female"))
                female.setChecked(true);
            else if (sex.equals("bussiness"))
                business.setChecked(true);

        }

        // A 1 ms scale to zero hides the avatar at once, in line with mIsAvatarShown being false.
        mProfileImage.animate().scaleY(0).scaleX(0).setDuration(1).start();

    }

    private void getResponse() {
        // A new callback is built before each save, reading the s_ fields and sex captured by
        // createprofile when the response arrives.
        catchmeResponse = new CatchmeResponse() {
            @Override
            public void onResponse(String response, String responseType) {
                Log.d(TAG,response);
                progressDialog.cancel();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    Log.d(TAG, response);
                    // Only a status equal to both RESPONSE_CODE_SUCCESS and 1 saves anything; any
                    // other status leaves the screen open with nothing stored.
                    int responsecode = jsonObject.getInt("status");
                    if(responsecode==CatchMeConstants.RESPONSE_CODE_SUCCESS) {
                        if (responsecode == 1) {
                         String  response_Message = jsonObject.getString("message");
                            catchmePref.setNAME(s_name);
                            catchmePref.setDESCRIPTION(s_discription);
                            catchmePref.setWEBSITE(s_website);
                            catchmePref.setFOLLOWLINK(s_followme);
                            catchmePref.setGENDER(sex);
                            catchmePref.setAGE(s_DOB);
                            // The keyword table is emptied and refilled from keywordsList, so
                            // removed keywords disappear and the table ends with at most four
                            // rows.
                            sqLiteDatabase = manager.openDatbase(TAG);
                            sqLiteDatabase.delete(CatchmeEntry.KEYWORD_TABLE_NAME, null, null);
                            dataBaseHandler.insertAllKeywords(sqLiteDatabase, keywordsList);
                            manager.closeDatabase(TAG);
                            Toast.makeText(getApplicationContext()
                                    , response_Message, Toast.LENGTH_LONG).show();

                            finish();
                        }else  Toast.makeText(getApplicationContext(), null,Toast.LENGTH_LONG).show();
                    }
                } catch (Exception $e) {
                    Log.d(TAG, "****************error"+$e.getLocalizedMessage());
                    finish();
                }
                Log.d(TAG,response );
            }
            @Override
            public void onError(String error, String responsetype) {
                // Both callbacks cancel the progress dialog shown after sendData in createprofile.
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
            }
        };
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    private LinearLayout linearLayout;
    @Override
    public void onClick(View view) {
        // Set for buttons handled in full by the switch, so only other views fall through to the
        // keyword row lookup below.
        boolean groupClick = false;
        switch (view.getId()){
            case R.id.btn_next:
                NetworkAlertDialogue alertDialogue = new NetworkAlertDialogue(this);
                if(!alertDialogue.isNetworkAvailable())alertDialogue.displayAlert();
                else createprofile();
                groupClick = true;
                break;
            case R.id.ic_camera:
                // Remembers the slot being edited; it goes with the upload as the position field
                // and restores the pager when the gallery returns.
                pagerPosition = viewPager.getCurrentItem();
                // Without read access, the request's result arrives in onRequestPermissionsResult,
                // which opens the gallery if granted.
                if(!checkPermission(this,android.Manifest.permission.READ_EXTERNAL_STORAGE))getPermissionToReadExternalStorage();
                else selectImageFromGallery();
                break;
            case R.id.addKeyword_IB:
                // Adding is refused once four keywords exist or the field is empty; the early
                // returns also skip the row lookup below.
                if (keywordsList.size()<4) {
                    if (keywordET.getText().length()>=1){
                        keywordsList.add(keywordET.getText().toString());
                        keywordET.setText("");
                        keywordAdapter.notifyDataSetChanged();
                    } else{
                        Toast.makeText(this, "Please Enter Keyword", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    Toast.makeText(this, "Only 4 keywords are allowed", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.date_picker:
                opendDate();
                groupClick = true;
                break;
            default:
                break;
        }
        // A click on a keyword row hides and removes that row
        if (!groupClick){
            for (LinearLayout layoutItem : layoutList) {
                // Matching by equality finds the clicked row; indexOf runs before remove so the
                // same index can be taken out of keywordTextViews.
                if(layoutItem.equals(view)){
                    int pos = layoutList.indexOf(layoutItem);
                    layoutList.remove(layoutItem);
                    keywordTextViews.remove(pos);
                    layoutItem.setVisibility(View.GONE);
                    // Leaving the loop right after removing avoids the
                    // ConcurrentModificationException the for-each iterator would throw on its
                    // next step.
                    break;
                }
            }
        }
    }
    private void opendDate() {
        DatePickerDialog dpd = new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        // The earliest date allowed is 3113510400000 ms, which is 36,036 days, before now; the
        // latest is 94348800000 ms, which is 1,092 days, before now.
        dpd.getDatePicker().setMinDate(getMinDate());
            dpd.getDatePicker().setMaxDate(getmaxDate());
            dpd.show();
    }
    private void updateDisplay() {
        // Writes day-month-year with no zero padding, e.g. 7-9-1995; this text is sent as user_age
        // and kept as the AGE preference.
        DOB.setText(
                new StringBuilder()
                        .append(Day).append("-")
                        .append(month).append("-")
                        .append(Year));
    }

    /**
     * Requires the context to be this activity, since it is cast to request the permission; it
     * returns false as soon as it asks, before the user answers.
     */
    public boolean checkStoragePermission(Context context) {
        boolean result = true;
        if(!checkPermission(context,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions((Edit_UserProfile) context, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            result = false;
        }
        return result;
    }

    private boolean checkPermission(Context context, String permissionName) {
        // Below API 23, permissions are granted at install time, so the check passes without
        // asking.
        return (Build.VERSION.SDK_INT < 23) || (ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED);
    }
    private static final int PERMISSION_REQUEST_CODE = 150;

    @TargetApi(Build.VERSION_CODES.M)
    public void getPermissionToReadExternalStorage() {
        // In either branch the same request is made with PERMISSION_REQUEST_CODE; nothing happens
        // if read access is already granted.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE);
            } else {

                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the read-storage request code is handled; a denial or an empty result array leaves
        // the gallery closed.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImageFromGallery();
                }
            }
        }
    }

    private void createprofile() {
        s_name = name.getText().toString();
        s_discription = discription.getText().toString();
        s_website = website.getText().toString();
        s_followme = follow_2.getText().toString();
        s_DOB = DOB.getText().toString();
        // An empty name stops the save with a toast; the other text fields may be empty.
        if (s_name.length()<=0){
            Toast.makeText(getApplicationContext(), "Please Enter Nmae", Toast.LENGTH_LONG).show();
        } else {

           // One radio button must be checked; the chosen value is what getId later reads back
           // from the GENDER preference.
           if (male.isChecked()){
               sex = "male";
           }else if (female.isChecked()){
                sex = "female";
            }else if (business.isChecked()){
                sex = "bussiness";
               }else {
                Toast.makeText(getApplicationContext(), "Please Select at leat one gender", Toast.LENGTH_LONG).show();
                return;
            }
            // Fills up to four slots from keywordTextViews, with empty strings in the slots left
            // over.
            String[] Keywords = new String[4];
            for (int i = 0; i < 4; i++) {
               Keywords[i] = "";
            }
            int k = 0;
            for (TextView keywordTextView : keywordTextViews) {
                Keywords[k] = keywordTextView.getText().toString();
                Log.d(TAG,"keywords="+Keywords[k]);
                k++;

            }

            HashMap<String, String> profileMAp = new HashMap<>();
            // Re-reads the session ID so the request goes out for the ID stored now.
            userId = catchmePref.getSessionID();
            profileMAp.put("user_id", userId);
            profileMAp.put("user_name", s_name);
            profileMAp.put("user_about_us", s_discription);
            profileMAp.put("user_follow_me_link", s_followme);
            profileMAp.put("user_website", website.getText().toString());
            profileMAp.put("user_gender", sex);
            profileMAp.put("user_age", s_DOB);
            // Keywords are sent as one comma-joined string, e.g. ["run","swim"] becomes
            // "run,swim"; an empty list sends "".
            profileMAp.put("user_keyword", TextUtils.join(",", keywordsList));
            // Must run before sendData so a fresh callback is passed in rather than null or the
            // one from an earlier save.
            getResponse();
            new CatchAPICall(this, catchmeResponse).sendData(com.android.volley.Request.Method.POST, WebUrlConstant.USER_EDIT_PROFILE, profileMAp, "updateprofile and data");
            progressDialog.show();
           Log.d(TAG,"DOB=" + s_DOB);
        }

    }

    /**
     * Rotates the decoded bitmap by the orientation recorded for the given content URI. Only 90,
     * 180 and 270 rotate; any other value, including -1, leaves the image as is. A 90 or 270 turn
     * swaps the sides, so 640x480 becomes 480x640. Returns the given bitmap if reading the orientation
     * or creating the bitmap throws.
     */
    public static final Bitmap getUnRotatedImage(Context context, Uri imahePath, Bitmap rotattedBitmap) {
        int rotate = 0;
        Bitmap rotatedBitmap = rotattedBitmap;
        try {
            int orientation = getOrientation(context, imahePath);
            Log.d(TAG, "oooooooo->" + orientation);
            switch (orientation) {
                case 270:
                    rotate = 270;
                    break;
                case 180:
                    rotate = 180;
                    break;
                case 90:
                    rotate = 90;
                    break;
            }

            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            rotatedBitmap = Bitmap.createBitmap(rotattedBitmap, 0, 0, rotattedBitmap.getWidth(), rotattedBitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotatedBitmap;
    }

    /**
     * Reads the ORIENTATION column of the image's media row; any row count other than one gives
     * -1, which getUnRotatedImage treats as no rotation.
     */
    public static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri,   new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
        if (cursor.getCount() != 1)  return -1;
        cursor.moveToFirst();
        return cursor.getInt(0);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Covers a range that was 0 when onCreate read it, so the division below has a real
        // divisor.
        if(mMaxScrollSize == 0)mMaxScrollSize = appBarLayout.getTotalScrollRange();
        // Example: offset -60 with a range of 200 gives 60 * 100 / 200 = 30 percent, above the 20
        // percent threshold, so the avatar grows.
        int currentScrollPercentage = (Math.abs(offset)) * 100
                / mMaxScrollSize;

        // The mIsAvatarShown checks make each animation start once per crossing instead of on
        // every offset change.
        if (currentScrollPercentage <= PERCENTAGE_TO_ANIMATE_AVATAR
                && mIsAvatarShown) {
            mIsAvatarShown = false;

            mProfileImage.animate()
                    .scaleY(0).scaleX(0)
                    .setDuration(200)
                    .start();

        }

        if (currentScrollPercentage > PERCENTAGE_TO_ANIMATE_AVATAR
                && !mIsAvatarShown) {
            mIsAvatarShown = true;

            mProfileImage.animate()
                    .scaleY(1).scaleX(1)
                    .start();

        }
    }

    /**
     * Scroll percentage at which the avatar is shown or hidden.
     */
    private static final int PERCENTAGE_TO_ANIMATE_AVATAR = 20;
    private void resetViewPagerAdapter(){
        // Keys are slot numbers 0 to 5; ViewPagerAdapter_Hashmap gets one ProfileImageData per
        // slot.
        HashMap<Integer, ProfileImageData> imageDataMap = new HashMap<>();
        String jsonArr =  catchmePref.getMyAllImages() != null ? catchmePref.getMyAllImages() : "[]";
        ProfileImageData stub;
        Log.d("resetViewPagerAdapter", "JSON from presfs: " + jsonArr);
        // With no image JSON stored, all six slots are empty. After a JSON error, the pager is still
        // built from whatever slots were filled before the error.
        if (jsonArr != null){
            try {
                stub = new ProfileImageData();
                // Every slot first gets the "--empty--" URL so the six pages exist even if the
                // stored array lists fewer photos.
                for (int i = 0; i < 6; i++) {
                    stub = new ProfileImageData();
                    stub.index = i;
                    stub.imageUrl = "--empty--";
                    imageDataMap.put(stub.index, stub);
                }
                JSONArray jsonArray = new JSONArray(jsonArr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each JSON entry overwrites the slot named by its position, e.g.
                    // {"position":2,"image_path_full":"u"} sets slot 2's URL to u and leaves the
                    // rest as placeholders.
                    stub = imageDataMap.get(jsonArray.getJSONObject(i).getInt("position"));
                    stub.imageUrl = jsonArray.getJSONObject(i).getString("image_path_full");
                    imageDataMap.put(stub.index, stub);
                }

                for (int i = 0; i < 6; i++){
                    ProfileImageData data = imageDataMap.get(i);
                    Log.i("resetViewPagerAdapter", "getImageUrl+" + " " + data.index + ", mUrl :" + data.imageUrl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            viewPager = (ViewPager) findViewById(R.id.viewPager);
            ViewPagerAdapter_Hashmap adapter = new ViewPagerAdapter_Hashmap(imageDataMap,this);
            // With six pages, a limit of five keeps every page instantiated no matter which one is
            // showing.
            viewPager.setOffscreenPageLimit(5);
            viewPager.setAdapter(adapter);
            // A rebuild always lands on the first page; notifyAdapterChange then moves back to
            // pagerPosition.
            viewPager.setCurrentItem(0);
            viewPager.addOnPageChangeListener(this);
            setUiPageViewController();

            // The avatar shows slot 0, skipping the memory cache so a photo replaced at the same
            // URL is fetched again; a failed load shows place_holder.
            Picasso.with(getApplicationContext()).load(imageDataMap.get(0).imageUrl)
                .resize(512,512)
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .error(R.drawable.place_holder)
                .into(mProfileImage);
        }
    }

    int dotsCount;
    private ImageView[] dots;
    private void setUiPageViewController() {
        // Clearing first keeps repeated rebuilds from notifyAdapterChange from stacking extra
        // dots.
        linearLayout.removeAllViews();
        // Fixed at six to match the six pager slots, so onPageSelected can index dots by page
        // position.
        dotsCount = 6;
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselected_item));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);
            linearLayout.addView(dots[i], params);
        }

        if (dotsCount>0) {
            dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_item));
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is reset before the selected one is highlighted, so exactly one dot appears
        // selected.
        for (int i = 0; i < dotsCount; i++) {
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselected_item));
        }

        if (dotsCount > 0) {
            dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selected_item));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void selectImageFromGallery() {
        Log.i("imageFlow", "#1 selectImageFromGallery");
        NetworkAlertDialogue networkAlertDialogue = new NetworkAlertDialogue(this);
        // Without a connection the gallery never opens and the network alert shows instead.
        if (networkAlertDialogue.isNetworkAvailable()) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_IMAGE_GALLERY_REQUEST_CODE);
        } else networkAlertDialogue.displayAlert();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "resultcodess=" + resultCode + "request code=" + requestCode);
        // Restores the slot saved before the gallery or crop screen opened, since onPause recorded
        // the page that was showing.
        viewPager.setCurrentItem(pagerPosition);
        if (requestCode == SELECT_IMAGE_GALLERY_REQUEST_CODE) {
            Log.i("imageFlow", "#2 onResult - selectImageFromGallery");
            if (resultCode == Activity.RESULT_OK) {
                {
                    if (data != null && data.getData() != null) {
                        selectedImage = data.getData();
                        // Starts the crop screen, whose result comes back here under
                        // BEGIN_CROP_REQUEST_CODE.
                        beginCrop(data.getData());
                        // Reads the DATA column from the last row of the external images table
                        // into User_imagePath.
                        Cursor cursor = managedQuery(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{android.provider.MediaStore.Images.ImageColumns.DATA}, null, null, null);
                        int column_index_data = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.ImageColumns.DATA);
                        cursor.moveToLast();
                        User_imagePath = cursor.getString(column_index_data);
                        Log.d(TAG, "imgpath>" + User_imagePath);
                    }
                }
            }
        } else if (requestCode == BEGIN_CROP_REQUEST_CODE) {
            handleCrop(resultCode, data);
        }
    }

    private void handleCrop(int resultCode, Intent result) {
        Log.i("imageFlow", "#4 handleCrop");
        try {
            // Loads the cropped file written by beginCrop; if the crop returned no output, the
            // exception is logged and nothing is uploaded.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                    Crop.getOutput(result));
            // Rotation comes from the original picked image's media row, held in selectedImage.
            bitmap = getUnRotatedImage(this, selectedImage, bitmap);
            new SendHttpRequestTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void beginCrop(Uri source) {
        Log.i("imageFlow", "#3 beginCrop");
        // The crop output always goes to the same cache file, so each crop overwrites the last.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        // asSquare fixes a 1:1 crop box, matching the square resize used for the avatar.
        Crop.of(source, destination).asSquare().start(this, BEGIN_CROP_REQUEST_CODE);
    }

    private class SendHttpRequestTask extends AsyncTask<String, Integer, String> {
        TransparentProgressDialog pDialog;
        boolean networkError = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i("imageFlow", "#5 SendHttpRequestTask");
            pDialog = new TransparentProgressDialog(Edit_UserProfile.this);
            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute closes it.
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(String... params) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG at quality 70 keeps the upload smaller; the copy stored locally for slot 0 is
            // compressed again at 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            String imageUserModelJsonString = null;
            try {

                Log.d(TAG, "-------------------------------------------------2");
                // Multipart form with the image bytes, the session user ID and the slot from
                // pagerPosition, which the server echoes back as position.
                RequestBody photoToBeUploaded = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("profile_photo", "user.png",
                                RequestBody.create(MediaType.parse("image/*"), stream.toByteArray()))
                        .addFormDataPart("user_id", catchmePref.getSessionID())
                        .addFormDataPart("position", "" + pagerPosition)
                        .build();

                Log.d(TAG, "-------------------------------------------------3");
                Request request = new Request.Builder()
                        .url(WebUrlConstant.UPLOAD_IMAGE)
                        .post(photoToBeUploaded)
                        .build();
                Log.d(TAG, "-------------------------------------------------4");
                Log.i("SendHttpRequestTask", "request: pagerPosition: " + pagerPosition);
                Log.i("SendHttpRequestTask", "request: " + request.url());
                Log.i("SendHttpRequestTask", "request: " + request.toString());
                Log.i("SendHttpRequestTask", "request: " + request.toString());

                OkHttpClient client = new OkHttpClient();
                Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                // Set once the call returns, before the body is read, whatever status the server
                // reports.
                CatchMeConstants.isImageUpdated = 1;
                imageUserModelJsonString  =response.body().string();
            } catch (Throwable e) {
                e.printStackTrace();
                networkError = true;
            }
            return imageUserModelJsonString;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            pDialog.cancel();
            if (networkError)
                Toast.makeText(getApplicationContext(), "Network error. Please try to uplaod your image again.", Toast.LENGTH_LONG).show();
            if (result != null) {
                Log.i("SendHttpRequestTask", "result: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    try {
                        // Only status 1 changes anything; other statuses and malformed JSON leave
                        // the stored images and pager as they were.
                        if (jsonObject.getInt("status") == 1) {
                            int position = jsonObject.getInt("position");
                            JSONObject jsonImage = jsonObject.getJSONObject("result");
                            // Stores the text of the returned profile_photo array, which
                            // resetViewPagerAdapter later parses into slots.
                            catchmePref.setMyAllImages(jsonImage.getString("profile_photo"));
                            JSONArray jsonImageArray = jsonImage.getJSONArray("profile_photo");
                            // Each returned URL is dropped from Picasso's cache, and the Volley
                            // cache is cleared, so replaced photos are fetched again.
                            for (int i = 0; i < jsonImageArray.length(); i++) {
                                Picasso.with(getApplicationContext())
                                        .invalidate(jsonImageArray.getJSONObject(i).getString("image_path_full"));
                            }
                            CatchmeApplication.getInstance().getRequestQueue().getCache().clear();

                            // For slot 0 the full-quality image is saved in the local database and
                            // the first pager child's image is set from that saved copy.
                            if (position == 0) {
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                byte[] byteArray = stream.toByteArray();

                                sqLiteDatabase = manager.openDatbase(TAG);
                                dataBaseHandler.insertMyFullImage(sqLiteDatabase, catchmePref.getSessionID(), byteArray);
                                manager.closeDatabase(TAG);

                                sqLiteDatabase = manager.openDatbase(TAG);
                                ((ImageView) viewPager.getChildAt(0).findViewById(R.id.profileimage))
                                        .setImageBitmap(dataBaseHandler.getMyFullImage(sqLiteDatabase, catchmePref.getSessionID()));
                                manager.closeDatabase(TAG);
                            }

                            // Rebuilds the pager from the new preference data and returns to the
                            // uploaded slot.
                            notifyAdapterChange();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shared slot index: set by the camera click and onPause, read by onActivityResult, the upload
     * request and notifyAdapterChange.
     */
    int pagerPosition = 0;

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here covers the gallery and crop screens, which pause this activity before their
        // results come back.
        pagerPosition = viewPager.getCurrentItem();
    }

    void notifyAdapterChange(){
        Log.i("notifyAdapterChange", "call");
        resetViewPagerAdapter();
        // Needed because resetViewPagerAdapter always moves to page 0.
        viewPager.setCurrentItem(pagerPosition);
    }

    private void keywordSet() {
        recyclerView = (RecyclerView) findViewById(R.id.addkeywordRecyclerview);
        // Binds keywordsList itself, not a copy, so additions made in onClick show after
        // notifyDataSetChanged.
        keywordAdapter = new KeywordAdapter(1,Edit_UserProfile.this, keywordsList);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // Keywords scroll sideways in one row.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(keywordAdapter);
        recyclerView.setHasFixedSize(true);
        keywordAdapter.notifyDataSetChanged();
    }

    long getMinDate() {
        long minDate = 0;
        long myEra = Calendar.getInstance().getTimeInMillis();
        // 3113510400000 ms is 36,036 days of 86,400,000 ms each, so the picker cannot go further
        // back than that from today.
        minDate = myEra - 3113510400000L;
        return minDate;
    }
    long getmaxDate() {
        long minDate = 0;
        long myEra = Calendar.getInstance().getTimeInMillis();
        // 94348800000 ms is 1,092 days, so the latest selectable date lies that many days before
        // today.
        minDate = myEra - 94348800000L;
        return minDate;
    }
}
