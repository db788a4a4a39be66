/*
 * Screen that shows a contact's details. It reads the friend id from the launching Intent and
 * hands it to a ContactDetailActivityFragment as the "contactID" argument. It then sets up the
 * toolbar, an explode exit transition on newer systems and a back arrow.
 */
package follow.circle.livegps.circle.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.Explode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.fragment.ContactDetailActivityFragment;

public class ActivityContactDetails extends AppCompatActivity {
    Fragment fragment;
    /**
     * Static, so it always holds the name TextView of the instance that was created most recently.
     */
    public static TextView nameTV;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitycontactdetails);
        // The id may be null if the extra is absent. The log then prints "null" and the fragment
        // gets a null argument.
        String contactID = getIntent().getStringExtra("friendId");
        Log.i("contactID", "" + contactID);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragment = new ContactDetailActivityFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("contactID", contactID);
        fragment.setArguments(mBundle);


        // The fragment is added only on a fresh start. After recreation the fragment manager has
        // already restored it under "myFragmentTag", and adding it again would stack a second
        // copy.
        if (savedInstanceState == null) {
            ft.add(R.id.container, fragment, "myFragmentTag");
            ft.commit();
        } else {
            // This swaps the new, never-attached fragment for the restored instance, so the field
            // points at the fragment that is actually shown.
            fragment = getSupportFragmentManager().findFragmentByTag("myFragmentTag");
        }
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar() is not null here because the toolbar was installed on the line
        // above.
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // SDK_INT > 20 means API 21 and up, where the Explode transition and window exit
        // transitions exist.
        if (Build.VERSION.SDK_INT > 20) {
            Explode explode = new Explode();
            // The toolbar is left out of the explode, so it stays in place while the rest of the
            // content scatters.
            explode.excludeTarget(R.id.toolbar, true);
            getWindow().setExitTransition(explode);

        }

        ImageView backIV = (ImageView) findViewById(R.id.backarrowImageView);
        CircleImageView friendProfileRoundedImageView = (CircleImageView) findViewById(R.id.friendProfileImage);
        nameTV = (TextView) findViewById(R.id.friendNameInMap);

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through onBackPressed, so it behaves the same as the system
                // back key.
                onBackPressed();

            }
        });

    }
}
