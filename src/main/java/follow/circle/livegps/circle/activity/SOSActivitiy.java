/*
 * Manages a list of at most three SOS contacts and the overlay permission that the SOS power-key
 * feature needs. The contact list is read from the local SQLite database when the screen is
 * created. A contact picked from the phone's contacts is normalised and sent to the server with
 * CatchAPICall. The local database and the list are changed only when onResponse receives a
 * success status, and deletions follow the same path. Each database access opens and closes the
 * shared DatabaseManager under this class's TAG. Whenever overlay drawing is allowed,
 * PowerButtonService is started.
 */
package follow.circle.livegps.circle.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.adapter.SosContactAdapter;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.model.SosContact;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.network.NetworkAlertDialogue;
import follow.circle.livegps.circle.service.PowerButtonService;
import follow.circle.livegps.circle.util.CatchMeConstants;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("WrongConstant")
public class SOSActivitiy extends AppCompatActivity implements View.OnClickListener, CatchmeResponse {

    /**
     * Request code for the overlay settings screen; onActivityResult compares against it to
     * recheck the permission on return.
     */
    public static final int REQUEST_CODE_canDrawOverlays = 11000;
    private static final String TAG = SOSActivitiy.class.getSimpleName();
    /**
     * In-memory copy of the stored contacts, shown by the adapter; its size decides whether a new
     * contact may be added (0, 1 or 2 allow it).
     */
    List<SosContact> sosContactList;
    private Toolbar sosToolbar;
    private Button addnumber;
    /**
     * Used as the contacts-picker request code and also as the request id passed to every sendData
     * call in this class.
     */
    private static final int PICK_CONTACT = 1;
    private RecyclerView sosRecyclerView;
    private SQLiteDatabase sqLiteDatabase;
    private DatabaseManager manager;
    private SosContactAdapter sosContactAdapter;
    /**
     * Response-type tags; onResponse tells add and delete replies apart by checking whether the
     * type contains these strings.
     */
    private static final String ADD_SOS = "addsos";
    private static final String DELETE_SOS = "deletesos/";
    /**
     * Contact awaiting server confirmation; it is set just before an add request and written to
     * the database when the success reply arrives.
     */
    SosContact sosContact;
    CatchmePref catchmePref;
    CatchAPICall catchAPICall;
    TransparentProgressDialog progressDialog;
    DataBaseHandler dataBaseHandler;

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
        setContentView(R.layout.activity_sosactivitiy);


        sosToolbar = findViewById(R.id.sos_ToolBar);
        sosToolbar.setTitle("SOS");
        sosToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(sosToolbar);
        dataBaseHandler = new DataBaseHandler(getApplicationContext());
        manager = DatabaseManager.getInstance();
        catchmePref = new CatchmePref(this);
        sosToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        addnumber = findViewById(R.id.addnumberbtn);
        addnumber.setOnClickListener(this);
        sosRecyclerView = findViewById(R.id.sosRecyclerview);
        progressDialog = new TransparentProgressDialog(this);
        // The database is opened only for the read and closed right after, as is done around every
        // other access in this class.
        sqLiteDatabase = manager.openDatbase(TAG);
        sosContactList = dataBaseHandler.getAllSosContact(sqLiteDatabase);
        manager.closeDatabase(TAG);
        sosContactAdapter = new SosContactAdapter(this, sosContactList);
        sosRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        sosRecyclerView.setItemAnimator(new DefaultItemAnimator());
        sosToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sosRecyclerView.setAdapter(sosContactAdapter);
        sosContactAdapter.notifyDataSetChanged();

        catchAPICall = new CatchAPICall(this, this);
        // Settings.canDrawOverlays exists only from Android 6.0; on older versions nothing is
        // asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkDrawOverlayPermission();
        }
        // Starts the power-button service at once if drawing over other apps is already allowed.
        sosButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addnumberbtn:
                NetworkAlertDialogue networkAlertDialogue = new NetworkAlertDialogue(this);
                // The network is checked before the picker is opened because adding a contact only
                // takes effect after the server replies.
                if (networkAlertDialogue.isNetworkAvailable())
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI), PICK_CONTACT);
                else
                    networkAlertDialogue.displayAlert();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "Start->" + requestCode + " result code->" + resultCode + " ok->" + Activity.RESULT_OK);
        // Runs on every result, so coming back from the overlay settings screen with the
        // permission granted starts the service.
        sosButton();
        if (requestCode == REQUEST_CODE_canDrawOverlays) {
            checkPermissionStatus(requestCode);
        }
        switch (requestCode) {
            case PICK_CONTACT:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker was launched on the phone-number URI, so the returned row carries
                    // both the number and the display name.
                    Uri contactData = data.getData();
                    Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                    String number = null;
                    String Contactname = "";
                    String othersosnumber = null;

                    // If the cursor has no row, number stays null and the name stays empty.
                    if (cursor.moveToFirst()) {
                        int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        int NameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                        number = cursor.getString(phoneIndex);
                        Contactname = cursor.getString(NameIndex);
                        Log.d(TAG, "Name->" + Contactname + "Phone->" + number);

                        // Normalises the number in steps. For example, "+91 98765-43210" loses
                        // dashes and spaces to become "+919876543210", which is kept as
                        // othersosnumber. Removing '+' then gives "919876543210". A number such as
                        // "09876543210" would have its first '0' dropped, giving "9876543210".
                        number = number.replaceAll("-", "");
                        number = number.replaceAll(" ", "");
                        othersosnumber = number;
                        number = number.replaceAll("\\+", "");
                        // Drop a leading zero from the number
                        String s = "";
                        char[] chars = number.toCharArray();
                        if (chars[0] == '0') {
                            for (int i = 1; i < chars.length; i++) {
                                s = s + chars[i];
                            }
                        } else {
                            s = number;
                        }
                        number = s;
                    }
                    // With no stored contacts there is nothing to compare against, so the request
                    // is sent without a duplicate check.
                    if (sosContactList.size() == 0) {
                        HashMap<String, String> data1 = new HashMap<>();
                        data1.put("user_id", catchmePref.getSessionID());
                        data1.put("sos_number", number);
                        data1.put("sos_name", Contactname);
                        data1.put("other_sos_number", othersosnumber);
                        sosContact = new SosContact(Contactname, number, othersosnumber);
                        progressDialog.show();
                        catchAPICall.sendData(PICK_CONTACT, WebUrlConstant.SOS_NUMBER, data1, ADD_SOS);

                    } else if (sosContactList.size() < 3) {
                        // Duplicates are detected by comparing the normalised number with the
                        // numbers already in the list; a match shows a toast and sends nothing.
                        for (SosContact sosContact : sosContactList) {
                            Log.d(TAG, "Phone->" + number + " conta->" + sosContact.getSos_phoneNumber() + " status->" + sosContact.getSos_phoneNumber().equals(number));
                            if (sosContact.getSos_phoneNumber().equals(number)) {
                                Toast.makeText(this, "Contact already exist.", Toast.LENGTH_LONG).show();
                                return;

                            }

                        }
                        HashMap<String, String> data1 = new HashMap<>();
                        data1.put("user_id", catchmePref.getSessionID());
                        data1.put("sos_name", Contactname);
                        data1.put("other_sos_number", othersosnumber);
                        number = number.replaceAll(" ", "");
                        number = number.replaceAll("-", "");
                        // The contact is stored locally once the server confirms it
                        sosContact = new SosContact(Contactname, number, othersosnumber);
                        // sos_number carries the normalised form, and other_sos_number keeps the
                        // form that still has '+'.
                        data1.put("sos_number", number);
                        progressDialog.show();
                        catchAPICall.sendData(PICK_CONTACT, WebUrlConstant.SOS_NUMBER, data1, ADD_SOS);
                        return;


                    } else
                        Toast.makeText(getApplicationContext(), "You Can Only Three Contact Add.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onResponse(String response, String responseType) {
        Log.d(TAG, response);
        // The progress dialog shown before each request is dismissed for every reply, whatever its
        // status.
        progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int responsecode = jsonObject.getInt("status");
            if (responsecode == CatchMeConstants.RESPONSE_CODE_SUCCESS) {
                // The null check keeps an add reply from inserting anything when no contact is
                // pending.
                if (responseType.contains(ADD_SOS) && (sosContact != null)) {
                    sqLiteDatabase = manager.openDatbase(TAG);
                    dataBaseHandler.addOneSOSnumber(sqLiteDatabase, sosContact);
                    manager.closeDatabase(TAG);
                    sosContactList.add(sosContact);
                    sosContactAdapter.notifyDataSetChanged();
                }
                if (responseType.contains(DELETE_SOS)) {
                    // responseType is "deletesos/<number>/<position>"
                    String data[] = responseType.split("/");
                    sqLiteDatabase = manager.openDatbase(TAG);
                    dataBaseHandler.deleteSOS_CONTACT(sqLiteDatabase, data[1]);
                    manager.closeDatabase(TAG);
                    // Exceptions from parsing the index or removing the item are caught and
                    // ignored. The database row has already been deleted by then.
                    try {
                        sosContactList.remove(Integer.parseInt(data[2]));
                        sosContactAdapter.notifyDataSetChanged();
                    }catch (Exception e){

                    }
                }
                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (responsecode == 2) {
                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a delete request whose response type carries the number and list position, so
     * onResponse can update the database and the list without other state.
     */
    public void deleteContact(String phonenumber, int position) {
        HashMap<String, String> data = new HashMap<>();
        data.put("user_id", catchmePref.getSessionID());
        data.put("sos_number", phonenumber);
        progressDialog.show();
        catchAPICall.sendData(PICK_CONTACT, WebUrlConstant.DELETE_SOS, data, DELETE_SOS + phonenumber + "/" + position);
    }

    @Override
    public void onError(String error, String responseType) {
        progressDialog.dismiss();
    }

    /**
     * Checks the overlay permission on Android 6.0 and above and asks for it through a popup when missing.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkDrawOverlayPermission() {
        /** check if we already  have permission to drawn over other apps */
        if (Settings.canDrawOverlays(getApplicationContext())) {
            catchmePref.setCanDrawOverlays(true);
        } else {
            showPopup_RequestOverlayPermission();
        }
    }


    /**
     * Stores that the overlay permission is granted once the user has enabled it.
     */
    @TargetApi(Build.VERSION_CODES.M)
    void checkPermissionStatus(int requestCode) {
        // Only a granted permission is recorded; if it is still missing the stored flag is left
        // unchanged.
        if (Settings.canDrawOverlays(this)/** check if permission enabled or not */
        ) {
            catchmePref.setCanDrawOverlays(true);
        }
    }

    /**
     * Shows a non-cancelable dialog, so it can be closed only with Allow or Deny. Allow sends the
     * user to this app's overlay settings, and the result comes back through onActivityResult with
     * REQUEST_CODE_canDrawOverlays.
     */
    public void showPopup_RequestOverlayPermission() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.popup_msg);

        TextView msg = dialog.findViewById(R.id.messageTV);
        msg.setText("With Follow Circle you can trigger SOS action by tapping the power key on your device twice." +
                "To acticate this feature, we require Overlay Permission. We seek your approval for this action." +
                " Please confirm.");

        // The view with id cancel is labelled Allow and the one with id ok is labelled Deny; the
        // labels set below decide what each button means.
        final Button okBtn = dialog.findViewById(R.id.cancel);
        okBtn.setVisibility(View.VISIBLE);
        final Button noBtn = dialog.findViewById(R.id.ok);
        noBtn.setText("Deny");
        okBtn.setText("Allow");

        // "Allow" opens the overlay permission settings of this app
        okBtn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())), REQUEST_CODE_canDrawOverlays);
                dialog.dismiss();
            }
        });
        // Deny only closes the dialog; the preference and the service are left untouched.
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A transparent window background leaves only the popup layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();


    }

    /**
     * Starts PowerButtonService when drawing over other apps is allowed (always below Android 6.0).
     */
    void sosButton() {
        Log.i("PowerButtonService", "sosButton()");
        if (boolCheckDrawOverlayPermission()) {
            Log.i("PowerButtonService", "v = true");
            // If the service is already running, startService does not create a second instance;
            // the running service receives the start command again.
            startService(new Intent(SOSActivitiy.this, PowerButtonService.class));
        }
    }


    /**
     * Returns true below Android 6.0, where no runtime check exists; from 6.0 it returns the
     * current result of Settings.canDrawOverlays.
     */
    public boolean boolCheckDrawOverlayPermission() {
        boolean v = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            v = Settings.canDrawOverlays(this);
        }
        return v;
    }

}
