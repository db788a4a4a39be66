package follow.circle.livegps.circle;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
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
import follow.circle.livegps.circle.service.SendContactToServer;
import follow.circle.livegps.circle.service.SyncService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts sync account: set up, then a sync run by the system refreshes the friends. */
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
        AuthenticatorActivity auth = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        Account account = new Account(shadowOf(auth).getResultIntent().getStringExtra(AccountManager.KEY_ACCOUNT_NAME),
                shadowOf(auth).getResultIntent().getStringExtra(AccountManager.KEY_ACCOUNT_TYPE));
        assertTrue(ContentResolver.getSyncAutomatically(account, ContactsContract.AUTHORITY));

        Intent bind = new Intent("android.content.SyncAdapter").setPackage(home.getPackageName());
        List<ResolveInfo> adapters = home.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA);
        assertEquals(SyncService.class.getName(), adapters.get(0).serviceInfo.name);
        XmlResourceParser xml = adapters.get(0).serviceInfo.loadXmlMetaData(home.getPackageManager(), "android.content.SyncAdapter");
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        String ns = "http://schemas.android.com/apk/res/android";
        assertEquals(ContactsContract.AUTHORITY, xml.getAttributeValue(ns, "contentAuthority"));
        assertEquals(account.type, xml.getAttributeValue(ns, "accountType"));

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
}
