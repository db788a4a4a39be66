/*
 * Collects the first page of profile data: name, gender and date of birth typed by the user, plus
 * the email, mobile number and country code read from the host activity's launch intent. When the
 * view is created, initData fills the shared static strings from the intent, and then initUI binds
 * the views and shows those values. The date field opens a bounded date picker, and its callback
 * writes the chosen day, month and year back into the field. onPause copies the field contents
 * into public static strings, which is how the values outlive this fragment, and Next asks
 * CreateProfile_2 to show the second page.
 */
package follow.circle.livegps.circle.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.CreateProfile_2;

import java.util.Calendar;

public class CreateProfile_1Fragment extends Fragment implements View.OnClickListener {


    private EditText name;
    private RadioButton male;
    private RadioButton female;
    private EditText DOB;
    private EditText mobile;
    private EditText email;
    /**
     * Static holders that outlive any one fragment instance; onPause writes name, date of birth,
     * email and gender, and initData writes email, mobile number and country code.
     */
    public static  String strGender,strDob,strName,strEmailid,strMobileno,strCountryCode;

    private int Year;
    private int Day;
    private int month;
    Calendar myCalendar = Calendar.getInstance();
    /**
     * The picker reports a zero-based month, hence the +1 below; for example March arrives as
     * monthOfYear 2 and is stored as month 3.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Year = year;
            Day = dayOfMonth;
            // Month is 0 based so add 1
            month =  (monthOfYear+1);
            updateDisplay();

        }

    };
    Button btNext;
    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_create_profile_1, container, false);

        // initData must run before initUI, because initUI puts strEmailid, strCountryCode and
        // strMobileno into the views.
        initData();
        initUI(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        strName = name.getText().toString();
        strDob = DOB.getText().toString();
        strEmailid = email.getText().toString();

        // Gender follows whichever radio button is checked; with neither checked it becomes an
        // empty string instead of keeping an earlier value.
        if (male.isChecked()){
            strGender = "male";
        }else if(female.isChecked()){
            strGender = "female";
        }else {
            strGender = "";
        }
    }

    void initUI(View v){

        name=(EditText)v.findViewById(R.id.name);
        mobile=(EditText)v.findViewById(R.id.mobile);
        email=(EditText)v.findViewById(R.id.email);
        male=(RadioButton)v.findViewById(R.id.male);
        female=(RadioButton)v.findViewById(R.id.female);
        DOB=(EditText)v.findViewById(R.id.date_picker);
        btNext=(Button)v.findViewById(R.id.btn_next);

        DOB.setOnClickListener(this);
        // The number comes from the intent, so the field is read-only and shows "(code) number",
        // e.g. country code 1 and number 5550100 give "(1) 5550100".
        mobile.setEnabled(false);
        btNext.setOnClickListener(this);
        email.setText(strEmailid);
        mobile.setText("("+strCountryCode+") " + strMobileno);
    }

    void initData(){
        Intent i = getActivity().getIntent();
        strEmailid = i.getStringExtra("email");
        strMobileno = i.getStringExtra("mobile");
        strCountryCode = i.getStringExtra("countryCode");
        // Concatenating with "" makes a missing extra appear as the text "null" in the log.
        Log.i("strMobileno", strMobileno+"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                CreateProfile_2.showFragment2();
                break;

            case R.id.date_picker:
                opendDate();
                break;
        }
    }

    private void opendDate() {
        // The picker opens on the date held by myCalendar, which is captured once when the
        // fragment is constructed, not when the dialog opens.
        DatePickerDialog dpd = new DatePickerDialog(getActivity(),date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        // Selectable dates are limited to the window between getMinDate and getmaxDate, both
        // computed from the current time.
        dpd.getDatePicker().setMinDate(getMinDate());
        dpd.getDatePicker().setMaxDate(getmaxDate());
        dpd.show();
    }

    private void updateDisplay() {
        // Shows the date as day/month/year without zero padding, e.g. day 5, month 3, year 1990
        // becomes 5/3/1990.
        DOB.setText(new StringBuilder()
                .append(Day).append("/")
                .append(month).append("/")
                .append(Year));
    }

    /**
     * Earliest allowed date is the current time in milliseconds minus a fixed offset; the l suffix
     * is required because the constant exceeds the int range.
     */
    long getMinDate(){
        Calendar minCal = Calendar.getInstance();
        return minCal.getTimeInMillis() - 3113510400000l;
    }

    /**
     * Latest allowed date is the current time minus a smaller fixed offset, so the newest date
     * that can be picked lies in the past.
     */
    long getmaxDate(){
        Calendar maxCal = Calendar.getInstance();
        return maxCal.getTimeInMillis() - 94348800000l;
    }


}
