package follow.circle.livegps.circle.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.model.MeetingDetail;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.CatchApiConstant;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a meeting from a title, a date, a time and a place with its radius (picked in
 * Location_OnCreateMeeting). On success the meeting is stored locally with this user as admin and
 * the screen returns result code 3 with the extras the meeting lists read.
 */
@SuppressLint("WrongConstant")
public class CreateMeeting extends AppCompatActivity implements View.OnClickListener, CatchmeResponse {
    private static final String TAG = CreateMeeting.class.getSimpleName();
    private static final String CREATEMEETING = "createMeeting";
    /**
     * Location_OnCreateMeeting answers with result code 2.
     */
    private static final int PICK_LOCATION = 2;

    Toolbar toolbar;
    EditText meetingTitle;
    TextView meetingDate, meetingTime, meetingPlace;
    Button createMeeting;
    CatchmePref catchmePref;
    CatchAPICall catchAPICall;
    private TransparentProgressDialog progressDialog;
    private DataBaseHandler dataBaseHandler;
    private DatabaseManager manager;
    private SQLiteDatabase sqLiteDatabase;

    /**
     * Date as dd-MM-yyyy and time as hh:mmaa, the forms the meeting list parses.
     */
    private String title, date, time, address, radius;
    private double lattitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_meeting);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Create Meeting");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        meetingTitle = (EditText) findViewById(R.id.meetingTitle);
        meetingDate = (TextView) findViewById(R.id.meetingDate);
        meetingTime = (TextView) findViewById(R.id.meetingTime);
        meetingPlace = (TextView) findViewById(R.id.meetingPlace);
        createMeeting = (Button) findViewById(R.id.createMeeting);
        meetingDate.setOnClickListener(this);
        meetingTime.setOnClickListener(this);
        meetingPlace.setOnClickListener(this);
        createMeeting.setOnClickListener(this);

        catchmePref = new CatchmePref(this);
        catchAPICall = new CatchAPICall(this, this);
        progressDialog = new TransparentProgressDialog(this);
        dataBaseHandler = new DataBaseHandler(getApplicationContext());
        manager = DatabaseManager.getInstance();
    }

    @Override
    public void onClick(View v) {
        final Calendar calendar = Calendar.getInstance();
        switch (v.getId()) {
            case R.id.meetingDate:
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        calendar.set(year, month, dayOfMonth);
                        date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(calendar.getTime());
                        meetingDate.setText(date);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.meetingTime:
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        time = new SimpleDateFormat("hh:mmaa", Locale.US).format(calendar.getTime());
                        meetingTime.setText(time);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
                break;
            case R.id.meetingPlace:
                startActivityForResult(new Intent(this, Location_OnCreateMeeting.class), PICK_LOCATION);
                break;
            case R.id.createMeeting:
                sendMeeting();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_LOCATION && resultCode == 2 && data != null) {
            address = data.getStringExtra("location");
            lattitude = data.getDoubleExtra("meeting_lat", 0);
            longitude = data.getDoubleExtra("meeting_lng", 0);
            // "Progress" is the radius in metres, set only by the picker's +/- buttons; a drag of
            // the bar sets only "Redious", in whole km.
            int progress = data.getIntExtra("Progress", 0);
            radius = "" + (progress > 0 ? progress : data.getIntExtra("Redious", 0) * 1000);
            meetingPlace.setText(address + " (" + radius + " m)");
        }
    }

    private void sendMeeting() {
        title = meetingTitle.getText().toString().trim();
        if (title.length() == 0) {
            Toast.makeText(getApplicationContext(), "Enter the meeting title", Toast.LENGTH_SHORT).show();
        } else if (date == null) {
            Toast.makeText(getApplicationContext(), "Pick the meeting date", Toast.LENGTH_SHORT).show();
        } else if (time == null) {
            Toast.makeText(getApplicationContext(), "Pick the meeting time", Toast.LENGTH_SHORT).show();
        } else if (address == null || address.length() == 0) {
            Toast.makeText(getApplicationContext(), "Pick the meeting place", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put(CatchApiConstant.USER_ID, catchmePref.getSessionID());
            params.put(CatchApiConstant.MEETING_TITLE, title);
            params.put(CatchApiConstant.DATE, date);
            params.put(CatchApiConstant.TIME, time);
            params.put(CatchApiConstant.ADDRESS, address);
            params.put(CatchApiConstant.LATITUDE, "" + lattitude);
            params.put(CatchApiConstant.LONGITUDE, "" + longitude);
            params.put(CatchApiConstant.REDIUS, radius);
            Log.d(TAG, "create meeting: " + params);
            progressDialog.show();
            catchAPICall.sendData(Request.Method.POST, WebUrlConstant.CREATE_MEETING_URL, params, CREATEMEETING);
        }
    }

    @Override
    public void onResponse(String response, String responseType) {
        Log.d(TAG, response);
        progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("status") == 1) {
                // The new meeting comes back in "result", its id under "_id".
                String meetingId = jsonObject.getJSONObject("result").getString("_id");
                MeetingDetail meetingDetail = new MeetingDetail(meetingId, title, "" + lattitude, "" + longitude, address,
                        radius, time, date, catchmePref.getSessionID());
                meetingDetail.setAdminName(catchmePref.getNAME());
                sqLiteDatabase = manager.openDatbase(TAG);
                dataBaseHandler.insertOneMeeting(sqLiteDatabase, meetingDetail);
                manager.closeDatabase(TAG);

                Intent intent = new Intent();
                intent.putExtra("meeting_title", title);
                intent.putExtra("meetingTime", time);
                intent.putExtra("meeting-date", date);
                intent.putExtra("meetingAddress", address);
                intent.putExtra("meetingId", meetingId);
                setResult(3, intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error, String responseType) {
        Log.d(TAG, "error: " + error);
        progressDialog.dismiss();
        Toast.makeText(getApplicationContext(), "Meeting not created, try again", Toast.LENGTH_SHORT).show();
    }
}
