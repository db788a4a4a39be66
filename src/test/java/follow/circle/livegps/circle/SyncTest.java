package follow.circle.livegps.circle;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import follow.circle.livegps.circle.activity.AuthenticatorActivity;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.service.AuthenticatorService;
import follow.circle.livegps.circle.service.SendContactToServer;
import follow.circle.livegps.circle.service.SyncService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts sync account: added from the system's "add account", then a sync run by the system refreshes the friends. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Before
    public void freshProcess() {
        Host.freshProcess();
    }

    @Test
    public void accountSyncRefreshesFriends() throws Exception {
        Host.signUpOverHttp("9810000702", "91", "Tia");
        Home home = Host.signInAtHome("9810000702", "Uma", "9810000701");
        // The settings screen's "add account" for the type: the system binds the authenticator the app
        // declares for it and starts the screen that its answer names.
        Intent bindAuth = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(home.getPackageName());
        ResolveInfo authenticator = home.getPackageManager().queryIntentServices(bindAuth, PackageManager.GET_META_DATA).get(0);
        assertEquals("com.example.sample.contacts_4", attribute(home, authenticator, AccountManager.AUTHENTICATOR_META_DATA_NAME, "accountType"));
        IBinder authBinder = Robolectric.buildService(AuthenticatorService.class, bindAuth).create().get().onBind(bindAuth);
        final Bundle[] answer = new Bundle[1];
        IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle result) {
                answer[0] = result;
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        };
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.ACCOUNT_MANAGER);
        IAccountAuthenticator.Stub.asInterface(authBinder).addAccount(response, "com.example.sample.contacts_4", null, null, new Bundle());
        Intent open = answer[0].getParcelable(AccountManager.KEY_INTENT);
        assertEquals(AuthenticatorActivity.class.getName(), open.getComponent().getClassName());
        AuthenticatorActivity auth = Robolectric.buildActivity(AuthenticatorActivity.class, open).setup().get();
        assertTrue(auth.isFinishing());
        Account account = new Account(answer[0].getString(AccountManager.KEY_ACCOUNT_NAME), answer[0].getString(AccountManager.KEY_ACCOUNT_TYPE));
        assertArrayEquals(new Account[]{account}, AccountManager.get(home).getAccountsByType("com.example.sample.contacts_4"));
        assertTrue(ContentResolver.getSyncAutomatically(account, ContactsContract.AUTHORITY));

        Intent bind = new Intent("android.content.SyncAdapter").setPackage(home.getPackageName());
        List<ResolveInfo> adapters = home.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA);
        assertEquals(SyncService.class.getName(), adapters.get(0).serviceInfo.name);
        assertEquals(ContactsContract.AUTHORITY, attribute(home, adapters.get(0), "android.content.SyncAdapter", "contentAuthority"));
        assertEquals(account.type, attribute(home, adapters.get(0), "android.content.SyncAdapter", "accountType"));

        Host.await(() -> ContactsMenuTest.listed("Uma", false));
        View map = ContactsMenuTest.mapOf(home).getView();
        map.findViewById(R.id.contactsIB).performClick();
        Host.signUpOverHttp("9810000701", "91", "Uma");
        IBinder binder = Robolectric.buildService(SyncService.class, bind).create().get().onBind(bind);
        final AtomicBoolean finished = new AtomicBoolean();
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        ISyncAdapter.Stub.asInterface(binder).startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished.set(true);
            }
        }, ContactsContract.AUTHORITY, account, new Bundle());
        Host.await(finished::get);
        Robolectric.buildIntentService(SendContactToServer.class, Host.startedService(SendContactToServer.class)).create().handleIntent();
        RecyclerView list = (RecyclerView) map.findViewById(R.id.contactsMenuRecyclerView);
        Host.await(() -> "Uma".equals(ContactChangesTest.friend(list, 0)));
    }

    /** An attribute of the root element of a service's XML metadata. */
    private static String attribute(Home home, ResolveInfo service, String metaData, String name) throws Exception {
        XmlResourceParser xml = service.serviceInfo.loadXmlMetaData(home.getPackageManager(), metaData);
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        return xml.getAttributeValue("http://schemas.android.com/apk/res/android", name);
    }
}
