package follow.circle.livegps.circle.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.firebase.iid.FirebaseInstanceId;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.network.NetworkAlertDialogue;
import follow.circle.livegps.circle.service.UpdateLocation;
import follow.circle.livegps.circle.util.CatchApiConstant;
import follow.circle.livegps.circle.util.GetAllData;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Phone-number sign-in with a one-time code sent by SMS, and the screen every onboarding step
 * returns to. At start it routes by the stored flags: data loaded goes to Home; signed in with the
 * location set runs the first sync through GetAllData, which opens Home and finishes this screen;
 * signed in without a location setting goes to MyLocationSetting; anyone else gets the form.
 */
@SuppressLint("WrongConstant")
public class Login extends AppCompatActivity implements View.OnClickListener, CatchmeResponse {

    private static final String TAG = Login.class.getSimpleName();
    private static final String LOGIN_TYPE = "loginregistration";
    private static final String VERIFY_OTP_TYPE = "verifyotp";
    private static final String RESEND_OTP_TYPE = "resendotp";
    /**
     * Status of a verified code (see UpdateLocation): 1 profile found, 3 and 4 no profile yet.
     */
    private static final int PROFILE_FOUND = 1;
    private static final int PROFILE_TO_BE_CREATED = 3;
    private static final int PROFILE_NOT_FOUND_SECOND_LOGIN = 4;
    private static final int REQUEST_COUNTRY = 1;
    private static final int REQUEST_PERMISSION_READ_CONTACTS = 101;

    private CatchmePref catchmePref;
    private CatchAPICall catchAPICall;
    private NetworkAlertDialogue networkAlertDialogue;
    private TransparentProgressDialog progressDialog;
    private GetAllData getAllData;
    private TextView countryTextView, resendOtpTextView;
    private EditText mobileEditText, otpEditText;
    private Button sendOtpButton, verifyOtpButton;
    private LinearLayout otpLayout;
    /**
     * Dialling code without "+", as SearchCountryActivity returns it.
     */
    private String countryCode;
    private String mobileNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        catchmePref = new CatchmePref(this);
        progressDialog = new TransparentProgressDialog(this);
        networkAlertDialogue = new NetworkAlertDialogue(this);
        if (catchmePref.isLoggedIn()) {
            route();
            return;
        }
        setContentView(R.layout.activity_login);
        countryTextView = (TextView) findViewById(R.id.countryTextView);
        mobileEditText = (EditText) findViewById(R.id.mobileEditText);
        sendOtpButton = (Button) findViewById(R.id.sendOtpButton);
        otpLayout = (LinearLayout) findViewById(R.id.otpLayout);
        otpEditText = (EditText) findViewById(R.id.otpEditText);
        verifyOtpButton = (Button) findViewById(R.id.verifyOtpButton);
        resendOtpTextView = (TextView) findViewById(R.id.resendOtpTextView);
        countryTextView.setOnClickListener(this);
        sendOtpButton.setOnClickListener(this);
        verifyOtpButton.setOnClickListener(this);
        resendOtpTextView.setOnClickListener(this);
        catchAPICall = new CatchAPICall(this, this);
        // A code was asked for earlier: offer the same number again.
        if (catchmePref.isWaitingForSMS() && catchmePref.getTempemailormobile() != null) {
            mobileEditText.setText(catchmePref.getTempemailormobile());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
    }

    /**
     * Only for a signed-in user.
     */
    private void route() {
        if (catchmePref.getIsgetdatafromserver()) {
            startActivity(new Intent(this, Home.class));
            finish();
        } else if (catchmePref.getLocationSettingSetSuccesfully()) {
            fetchAllData();
        } else {
            startActivity(new Intent(this, MyLocationSetting.class));
            finish();
        }
    }

    /**
     * The first sync: contacts (when readable), friend list, then all user data; GetAllData then
     * opens Home and finishes this activity.
     */
    private void fetchAllData() {
        getAllData = new GetAllData(this, this);
        progressDialog.show();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            getAllData.getNumber(getContentResolver());
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                    REQUEST_PERMISSION_READ_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_READ_CONTACTS) {
            // Without the contacts the sync starts at the friend list.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getAllData.getNumber(getContentResolver());
            } else {
                getAllData.createFriendList();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.countryTextView:
                startActivityForResult(new Intent(this, SearchCountryActivity.class), REQUEST_COUNTRY);
                break;
            case R.id.sendOtpButton:
                sendMobileNumber();
                break;
            case R.id.verifyOtpButton:
                verifyOtp();
                break;
            case R.id.resendOtpTextView:
                resendOtp();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SearchCountryActivity answers with result code 2.
        if (requestCode == REQUEST_COUNTRY && resultCode == 2) {
            countryCode = data.getStringExtra("countrycode");
            countryTextView.setText(data.getStringExtra("countryname") + " (+" + countryCode + ")");
        }
    }

    private void sendMobileNumber() {
        // Same form as the contact numbers sent to the server: no spaces or hyphens, one leading
        // zero dropped, no country code.
        String number = mobileEditText.getText().toString().replace(" ", "").replace("-", "");
        if (number.startsWith("0")) {
            number = number.substring(1);
        }
        if (countryCode == null) {
            Toast.makeText(this, "Please select your country", Toast.LENGTH_LONG).show();
            return;
        }
        if (!number.matches("[0-9]{6,15}")) {
            mobileEditText.setError("Please enter a valid mobile number");
            return;
        }
        if (networkAlertDialogue.isNetworkAvailable()) {
            mobileNo = number;
            HashMap<String, String> data = new HashMap<>();
            data.put(CatchApiConstant.REGISTARTION_VALUE, mobileNo);
            data.put(CatchApiConstant.COUNTRY_CODE, countryCode);
            data.put(CatchApiConstant.DEVICE_TYPE, "android");
            data.put(CatchApiConstant.TOKEN, getFcmToken());
            progressDialog.show();
            catchAPICall.sendData(Request.Method.POST, WebUrlConstant.LOGIN_REGISTARION_URL, data, LOGIN_TYPE);
        } else {
            networkAlertDialogue.displayAlert();
        }
    }

    private void verifyOtp() {
        String otp = otpEditText.getText().toString().trim();
        if (otp.isEmpty()) {
            otpEditText.setError("Please enter the code sent to your mobile");
            return;
        }
        if (networkAlertDialogue.isNetworkAvailable()) {
            HashMap<String, String> data = new HashMap<>();
            data.put(CatchApiConstant.REGISTARTION_VALUE, mobileNo);
            data.put(CatchApiConstant.COUNTRY_CODE, countryCode);
            data.put("otp", otp);
            progressDialog.show();
            catchAPICall.sendData(Request.Method.POST, WebUrlConstant.VERYFY_OTP, data, VERIFY_OTP_TYPE);
        } else {
            networkAlertDialogue.displayAlert();
        }
    }

    private void resendOtp() {
        if (networkAlertDialogue.isNetworkAvailable()) {
            HashMap<String, String> data = new HashMap<>();
            data.put(CatchApiConstant.REGISTARTION_VALUE, mobileNo);
            data.put(CatchApiConstant.COUNTRY_CODE, countryCode);
            progressDialog.show();
            catchAPICall.sendData(Request.Method.POST, WebUrlConstant.RESEND_OTP, data, RESEND_OTP_TYPE);
        } else {
            networkAlertDialogue.displayAlert();
        }
    }

    /**
     * The stored token, else the one Firebase holds (stored for later), as FCMIntentService does.
     */
    private String getFcmToken() {
        String token = catchmePref.getFcmToken();
        if (token == null) {
            token = FirebaseInstanceId.getInstance().getToken();
            catchmePref.setFcmToken(token);
        }
        return token;
    }

    @Override
    public void onResponse(String response, String responseType) {
        Log.d(TAG, responseType + " " + response);
        // GetAllData passes each step of the sync here too; it goes on by itself.
        if (!responseType.equals(LOGIN_TYPE) && !responseType.equals(VERIFY_OTP_TYPE)
                && !responseType.equals(RESEND_OTP_TYPE)) {
            return;
        }
        progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            String message = jsonObject.optString("message");
            if (responseType.equals(VERIFY_OTP_TYPE)) {
                if (status == PROFILE_FOUND || status == PROFILE_TO_BE_CREATED
                        || status == PROFILE_NOT_FOUND_SECOND_LOGIN) {
                    catchmePref.setSessionID(jsonObject.getString("user_id"));
                    catchmePref.setAccessToken(jsonObject.optString("access_token"));
                    catchmePref.setMobileNo(mobileNo);
                    catchmePref.setWaitingForSMS(false);
                    if (status == PROFILE_FOUND) {
                        signIn(jsonObject.optJSONObject("result"));
                    } else {
                        openCreateProfile();
                    }
                } else {
                    otpEditText.setError(message.isEmpty() ? "Wrong code" : message);
                }
            } else {
                // The code is sent to a known number (1) and to a new one (3) alike.
                if (status == PROFILE_FOUND || status == PROFILE_TO_BE_CREATED) {
                    catchmePref.setTempemailormobile(mobileNo);
                    catchmePref.setWaitingForSMS(true);
                    otpLayout.setVisibility(View.VISIBLE);
                }
                if (!message.isEmpty()) {
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "" + e.getLocalizedMessage());
        }
    }

    /**
     * A known user: the profile from the answer goes to the prefs, as on a profile update, then
     * MyLocationSetting asks for the location setting, unless this install has it already.
     */
    private void signIn(JSONObject profile) {
        if (profile != null) {
            catchmePref.setNAME(profile.optString("user_name"));
            catchmePref.setEMAIL(profile.optString("user_email"));
            catchmePref.setAGE(profile.optString("user_age"));
            catchmePref.setGENDER(profile.optString("user_gender"));
            catchmePref.setDESCRIPTION(profile.optString("user_about_us"));
            catchmePref.setWEBSITE(profile.optString("user_website"));
            catchmePref.setFOLLOWLINK(profile.optString("user_follow_me_link"));
        }
        catchmePref.setLoggedIn(true);
        startService(new Intent(this, UpdateLocation.class));
        route();
    }

    /**
     * A new user: the two-step profile screen, which comes back here once the profile is saved.
     */
    private void openCreateProfile() {
        Intent intent = new Intent(this, CreateProfile_2.class);
        intent.putExtra("email", "");
        intent.putExtra("mobile", mobileNo);
        intent.putExtra("countryCode", countryCode);
        startActivity(intent);
        finish();
    }

    @Override
    public void onError(String error, String responseType) {
        Log.d(TAG, responseType + " " + error);
        progressDialog.dismiss();
        Toast.makeText(this, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
        // A failed sync step ends the chain; the next start of the app tries again.
        if (!responseType.equals(LOGIN_TYPE) && !responseType.equals(VERIFY_OTP_TYPE)
                && !responseType.equals(RESEND_OTP_TYPE)) {
            finish();
        }
    }
}
