/*
 * Displays the user's profile from values stored in CatchmePref, with a six-page image pager and a
 * dot indicator. onCreate sets up the toolbar, binds the views in init and builds the pager from a
 * JSON array of images kept in preferences. Each resume refreshes the text fields in setProfile.
 * onPostResume then rebuilds the pager and returns to the page saved in onPause. Taps open the
 * edit screen, the phone dialer or a browser, and page changes move the highlighted dot.
 */
package follow.circle.livegps.circle.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.adapter.ViewPagerAdapter_Hashmap;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.model.ProfileImageData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("WrongConstant")
public class UserProfile extends AppCompatActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {


    private static String TAG=UserProfile.class.getSimpleName();

    TextView nameTxt,usernameTex,timeTxt, aboutUSTxt, eMailTxt, phoneTxt, stutasTxt,soicalLinkTxt,websiteTxt,haderName;
    String userId;
    ImageView editProfileIV;
    /**
     * Request code sent with the storage permission request so that the system's answer can be
     * matched to it.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 101 ;
    private CatchmePref catchmePref;

    ViewPager viewPager;
    LinearLayout extraIcon;


    /**
     * Number of indicator dots, set to 6 in setUiPageViewController; onPageSelected loops over
     * this many entries of dots.
     */
    int dotsCount;
    private ImageView[] dots;
    private LinearLayout linearLayout;
    /**
     * Page saved in onPause and restored in onPostResume after the adapter is rebuilt; starts at
     * 0.
     */
    int pagerPosition= 0;
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_1);

        Toolbar toolbar = findViewById(R.id.edit_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        linearLayout = (LinearLayout) findViewById(R.id.pagerIndicator);
        viewPager = findViewById(R.id.viewPager);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserProfile.super.onBackPressed();
            }
        });

        catchmePref = new CatchmePref(UserProfile.this);

        init();
        resetViewPagerAdapter();

    }

    /**
     * Builds a map from slot index 0–5 to ProfileImageData and gives it to a new pager adapter.
     * With no stored JSON it returns before touching the pager, leaving whatever adapter was set
     * before.
     */
    private void resetViewPagerAdapter()
    {
        HashMap<Integer, ProfileImageData> imageData = new HashMap<Integer, ProfileImageData>();
        String url = catchmePref.getMyAllImages();
        Log.d("resetViewPagerAdapter", "JSON from presfs: "+url);
        if(url==null)
        {
            return;
        }
        try {

            ProfileImageData STUB = null;
            // fill all six slots with empty placeholders first
            for (int k = 0; k < 6; k++) {
                STUB = new ProfileImageData();
                STUB.index = k;
                // Slots that no JSON entry names keep this marker as their URL.
                STUB.imageUrl = "--empty--";
                imageData.put(STUB.index, STUB);
            }

            // Each entry needs an int "position" and a string "image_path_full". The position
            // picks one of the prefilled slots, so only positions 0–5 find a slot, and a later
            // entry with the same position overwrites an earlier one.
            JSONArray jsonArray = new JSONArray(url);
            for (int i = 0; i < jsonArray.length(); i++)
            {
                STUB = imageData.get(jsonArray.getJSONObject(i).getInt("position"));
                STUB.imageUrl = jsonArray.getJSONObject(i).getString("image_path_full");
                imageData.put(STUB.index, STUB);
            }


            for (int i=0;i<6;i++) {
            Log.i("resetViewPagerAdapter", "getImageUrl+ " + imageData.get(i).index + ", mUrl :" + imageData.get(i).imageUrl);
            }
        } catch (JSONException e) {
            // A malformed array is only logged. Slots filled before the failure keep their URLs,
            // the rest stay empty, and the pager is still built below.
            e.printStackTrace();
        }

        viewPager = findViewById(R.id.viewPager);
        ViewPagerAdapter_Hashmap pagerAdapter = new ViewPagerAdapter_Hashmap(imageData, UserProfile.this);
        // A limit of 5 keeps the current page plus five neighbours, so all six pages stay created
        // while swiping.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Registers this activity so that onPageSelected moves the highlighted dot.
        viewPager.addOnPageChangeListener(this);

        setUiPageViewController();

    }



    /**
     * Recreates six indicator dots in pagerIndicator and marks the first as selected. It clears
     * the old dots first, so repeated rebuilds from onPostResume do not pile them up.
     */
    private void setUiPageViewController() {

        linearLayout.removeAllViews();
        dotsCount = 6;
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(UserProfile.this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselected_item));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the spacing is 4 px on each side whatever the screen
            // density.
            params.setMargins(4, 0, 4, 0);

            linearLayout.addView(dots[i], params);
        }

        if (dotsCount > 0) {
            // Highlights the first dot to match setCurrentItem(0) on the freshly built pager.
            dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_item));
        }
    }

        void init(){
            nameTxt = findViewById(R.id.nameTxt);
            timeTxt = findViewById(R.id.timeTxt);
            usernameTex=findViewById(R.id.username);
            aboutUSTxt = findViewById(R.id.aboutUSTxt);
            eMailTxt = findViewById(R.id.eMailTxt);
            phoneTxt=findViewById(R.id.mobileTxt);
            soicalLinkTxt=findViewById(R.id.socialLinkTxt);
            websiteTxt=findViewById(R.id.webLink);

            stutasTxt = findViewById(R.id.stutas);
            // Placeholder text. setProfile replaces it during onResume when the location status is
            // 1, 2 or 3.
            stutasTxt.setText("Stutas: Live");

            haderName=findViewById(R.id.haderName);

            haderName.setText("Welcome "+catchmePref.getNAME());

            editProfileIV = findViewById(R.id.editProfileIV);
            editProfileIV.setOnClickListener(this);

            websiteTxt.setOnClickListener(this);
            phoneTxt.setOnClickListener(this);

            // the launching intent tells whether this is the user's own profile
            Intent intent = getIntent();
            userId = intent.getStringExtra("UserId");
            Log.d("hello",""+userId);
            // isMe 1 shows the edit button and hides extraIcon, and 0 does the reverse. A missing
            // extra (-1) or any other value leaves both at their layout visibility. extraIcon is
            // only touched when it is non-null.
            int isMe = intent.getIntExtra("isMe", -1);
            if(isMe == 1){
                editProfileIV.setVisibility(View.VISIBLE);
                if (extraIcon != null) {
                    extraIcon.setVisibility(View.GONE);
                }
            }else if(isMe == 0) {
                editProfileIV.setVisibility(View.GONE);
                if (extraIcon != null) {
                    extraIcon.setVisibility(View.VISIBLE);
                }
            }

        }


    @Override
    protected void onResume() {
        super.onResume();
        setProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG,"onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.user_profile_edit, menu);
        return true;
    }

    /**
     * Rereads every field from a fresh CatchmePref on each resume, so changes saved on the edit
     * screen appear when the user comes back here.
     */
    private void setProfile(){

        CatchmePref catchmePref = new CatchmePref(this);

        usernameTex.setText(catchmePref.getNAME());
        aboutUSTxt.setText(catchmePref.getDESCRIPTION());
       phoneTxt.setText(catchmePref.getMobileNo());
        eMailTxt.setText(catchmePref.getEMAIL());
        soicalLinkTxt.setText(catchmePref.getFOLLOWLINK());
        websiteTxt.setText(catchmePref.getWEBSITE());
        // Status 1, 2 and 3 map to off, live and static. Any other value leaves the previous text,
        // which on first show is the placeholder set in init.
        int location = catchmePref.getLocationStatus();
        if(location == 1) {
            stutasTxt.setText(" Status: off");
        }
        else if (location == 2) {
            stutasTxt.setText(" Status: live");
        }
        else if(location == 3){
            stutasTxt.setText(" Status: static");
        }
        // Current device time in 24-hour form with an am/pm marker: at 14:05, in an English
        // locale, the label reads "Time:14:05PM".
        String timestamp = new SimpleDateFormat("HH:mmaaa").format(Calendar.getInstance().getTime());
        timeTxt.setText("Time:"+timestamp);

        Log.d(TAG, "URL->" + catchmePref.getFullImageUrl());

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after onResume on every return to the screen, so the pager shows the latest stored
        // images. On first launch this is a second build after the one in onCreate.
        resetViewPagerAdapter();
        // Restores the page saved in onPause, since the new adapter would otherwise start at page
        // 0.
        viewPager.setCurrentItem(pagerPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current page before leaving, so onPostResume can return to it after rebuilding
        // the adapter.
        pagerPosition=viewPager.getCurrentItem();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // An item with id home goes back, and the call is still passed to the superclass
        // afterwards.
        if(item.getItemId() == R.id.home){
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.editProfileIV:

                startActivity(new Intent(getApplicationContext(),Edit_UserProfile.class));
                break;

            case R.id.mobileTxt:
                // Opens the dialer with the shown number filled in; DIAL does not place the call.
                // An empty field does nothing, and a missing dialer app is silently ignored.
                try {
                    String phn=phoneTxt.getText().toString();
                    if (!phn.isEmpty()) {
                        Intent intent  = new Intent("android.intent.action.DIAL", Uri.fromParts("tel", phn, null));
                        startActivity(intent);
                    }

                }catch(ActivityNotFoundException e){
                }

                break;

            case R.id.webLink:
                try{
                    String textstr =  websiteTxt.getText().toString();
                    if(!textstr.isEmpty() && !(textstr.startsWith("http://") || textstr.startsWith("https://")))
                        textstr = "http://" + textstr;

                    if (!textstr.isEmpty()) {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(textstr));
                        startActivity(webIntent);
                    }

                }catch(ActivityNotFoundException e){
                }

                break;
        }
    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Clears every dot, then highlights the one at position; position comes from the pager and
        // indexes the dots array directly.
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



    /**
     * Returns true when storage writing is already allowed or the device is below API 23.
     * Otherwise it starts the system permission request with code 101 and returns false, and the
     * user's answer arrives later through the activity's permission callback. The context must be
     * a UserProfile because of the cast.
     */
    public boolean checkStoragePermission (Context context)
    {
        boolean result = true;
        if(!checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            ActivityCompat.requestPermissions((UserProfile)context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            result = false;
        }
        return result;
    }

    private boolean checkPermission(Context context, String permission) {
        // Before API 23 (M), permissions are granted at install time, so no runtime check is made.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }


}
