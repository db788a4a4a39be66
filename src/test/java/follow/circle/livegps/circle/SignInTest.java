package follow.circle.livegps.circle;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import follow.circle.livegps.circle.activity.CreateProfile_2;
import follow.circle.livegps.circle.activity.Login;
import follow.circle.livegps.circle.helper.CatchmePref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in with a mobile number and the one-time code the backend sends by SMS. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void newUserSignsInWithTheTextedCodeAfterAWrongOneAndAResend() {
        final Login login = Host.loginAwaitingCode("09108300000");
        String[] sms = Host.BACKEND.smsOutbox().get(Host.BACKEND.smsOutbox().size() - 1);
        assertEquals("+919108300000", sms[0]);
        String code = Host.BACKEND.lastOtpFor("9108300000");
        final EditText otp = (EditText) login.findViewById(R.id.otpEditText);

        otp.setText(code.equals("1111") ? "2222" : "1111");
        login.findViewById(R.id.verifyOtpButton).performClick();
        Host.await(new Host.Condition() {
            @Override
            public boolean holds() {
                return otp.getError() != null;
            }
        });
        assertEquals("Invalid OTP", otp.getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        final int sent = Host.BACKEND.smsOutbox().size();
        final int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.resendOtpTextView).performClick();
        Host.await(new Host.Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
        assertEquals(sent + 1, Host.BACKEND.smsOutbox().size());
        otp.setText(Host.BACKEND.lastOtpFor("9108300000"));
        login.findViewById(R.id.verifyOtpButton).performClick();

        CreateProfile_2 profile = Host.next(login, CreateProfile_2.class);
        assertEquals("9108300000", profile.getIntent().getStringExtra("mobile"));
        assertEquals("91", profile.getIntent().getStringExtra("countryCode"));
        assertNotNull(new CatchmePref(profile).getSessionID());
    }

    @Test
    public void formRefusesNoCountryAShortNumberAndAnEmptyCode() {
        final Login login = Host.next(Robolectric.buildActivity(MainActivity.class).setup().get(), Login.class);
        EditText mobile = (EditText) login.findViewById(R.id.mobileEditText);
        int sent = Host.BACKEND.smsOutbox().size();
        mobile.setText("9108300001");
        login.findViewById(R.id.sendOtpButton).performClick();
        assertEquals("Please select your country", ShadowToast.getTextOfLatestToast());

        Host.pickCountry(login, "India");
        mobile.setText("12345");
        login.findViewById(R.id.sendOtpButton).performClick();
        assertEquals("Please enter a valid mobile number", mobile.getError().toString());
        assertEquals(sent, Host.BACKEND.smsOutbox().size());

        mobile.setText("9108300001");
        login.findViewById(R.id.sendOtpButton).performClick();
        Host.await(new Host.Condition() {
            @Override
            public boolean holds() {
                return login.findViewById(R.id.otpLayout).getVisibility() == View.VISIBLE;
            }
        });
        login.findViewById(R.id.verifyOtpButton).performClick();
        assertEquals("Please enter the code sent to your mobile",
                ((EditText) login.findViewById(R.id.otpEditText)).getError().toString());
    }
}
