package follow.circle.livegps.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.Login;
import follow.circle.livegps.circle.helper.CatchmePref;

/**
 * Launcher, also opened by the ongoing location notification. A signed-in user whose data is
 * loaded goes to Home; everyone else goes to Login, which handles the sign-in and onboarding
 * steps. Nothing is shown here.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CatchmePref catchmePref = new CatchmePref(this);
        if (catchmePref.isLoggedIn() && catchmePref.getIsgetdatafromserver()) {
            startActivity(new Intent(this, Home.class));
        } else {
            startActivity(new Intent(this, Login.class));
        }
        finish();
    }
}
