package follow.circle.livegps.circle.activity;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;

import follow.circle.livegps.circle.R;

/**
 * Never shows UI to the user. It adds a fixed account and turns on its automatic contacts sync, then
 * finishes at once with that account's name, type and token as its result.
 */
public class AuthenticatorActivity extends AccountAuthenticatorActivity {
    private static final String TAG = AuthenticatorActivity.class.getSimpleName();
    private AccountManager mAccountManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticator);
        Log.d(TAG, "OnCreate");
        Intent res = new Intent();
        res.putExtra(AccountManager.KEY_ACCOUNT_NAME, "MyAccount");
        res.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.example.sample.contacts_4");
        res.putExtra(AccountManager.KEY_AUTHTOKEN, "12345");
        Account account = new Account("MyAccount", "com.example.sample.contacts_4");
        mAccountManager = AccountManager.get(this);
        mAccountManager.addAccountExplicitly(account, null, null);
        // Applies to the account built just above, for the contacts authority only.
        ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);

        // Must come before finish(), so the authenticator response carries these extras.
        setAccountAuthenticatorResult(res.getExtras());
        this.setResult(RESULT_OK, res);
        this.finish();


    }

}
