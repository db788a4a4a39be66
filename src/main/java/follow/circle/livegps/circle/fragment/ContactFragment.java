/*
 * Shows the user's contacts in a RecyclerView and lets them grant contact access or trigger a
 * contact upload. The list starts as a clone of Home.contactList. After the view is built,
 * onActivityCreated registers the fragment with CatchmeApplication, so later searchquery calls
 * either reload the full list or filter it. Granting READ_CONTACTS runs ReadContact, which fills
 * this class's own static contactList in the background. The refresh button starts the
 * SendContactToServer service once access is granted.
 */
package follow.circle.livegps.circle.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.adapter.CatchMeContactAdapter;
import follow.circle.livegps.circle.catchmeapplication.CatchmeApplication;
import follow.circle.livegps.circle.interfaces.SearchListener;
import follow.circle.livegps.circle.model.User;
import follow.circle.livegps.circle.service.SendContactToServer;
import follow.circle.livegps.circle.util.TransparentProgressDialog;

import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class ContactFragment extends Fragment implements SearchListener {

    RecyclerView recyclerView;
    String Name;
    /**
     * Filled by getNumber and, being static, shared by every instance; the adapter here is fed
     * from Home.contactList, not from this list.
     */
    public static ArrayList<User> contactList = new ArrayList<>();
    String phoneNo;
    private static int READ_CONTACT_CODE = 1;
    private CatchMeContactAdapter catchMeContactAdapter;
    public static final String TAG = ContactFragment.class.getSimpleName();
    private TransparentProgressDialog progressDialog;
    LinearLayout linearLayout;
    Button aloowcontactbutton;
    FloatingActionButton refreshFabButton;
    /**
     * Shown only if Home.contactList is empty when the view is created. It is not cancelable, so
     * it stays up until searchquery dismisses it.
     */
    TransparentProgressDialog loadingContactsDialog;


    public ContactFragment() {
        Log.d("ssssss", TAG);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        Log.d("Tagcommon", "Contact Fragment : " + "onAttachFragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        progressDialog = new TransparentProgressDialog(getActivity());
        Log.d("Tagcommon", "Contact Fragment : " + "onCreateView");

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshFabButton = (FloatingActionButton) view.findViewById(R.id.refreshFabButton);
        refreshFabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without READ_CONTACTS, a tap asks for the permission instead of starting the
                // upload service.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissiion();
                } else {

                    Intent intent = new Intent(getActivity(), SendContactToServer.class);
                    getActivity().startService(intent);

                }
            }
        });
        catchMeContactAdapter = new CatchMeContactAdapter(getActivity());
        // clone makes a shallow copy: the adapter gets its own list object, so later adds or
        // removes on Home.contactList don't reach it until searchquery hands over a new clone. The
        // User objects themselves are shared.
        catchMeContactAdapter.setUserArrayList((ArrayList<User>) Home.contactList.clone());
        recyclerView.setAdapter(catchMeContactAdapter);
        Log.i("createCatchMeContacts", "#7? Contacts Fragment setAdapter");
        if (Home.contactList != null && Home.contactList.size() == 0) {
            loadingContactsDialog = new TransparentProgressDialog(getActivity());//show ProgressDialog if ArrayList<User> size is Zero.
            loadingContactsDialog.setCancelable(false);
            loadingContactsDialog.show();
        } else {
            Log.i("dataRead", "Yes");
        }
        linearLayout = (LinearLayout) view.findViewById(R.id.aloowlayout);

        // Visibility is set here from the permission state at view creation. After a grant, the
        // list reappears only when searchquery's reset path runs.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

            recyclerView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);

        } else {

            recyclerView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);

        }

        aloowcontactbutton = (Button) view.findViewById(R.id.aloowcontactbutton);

        aloowcontactbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Clicked");
                requestPermissiion();
            }
        });


        catchMeContactAdapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() == null) {
            Log.i("setUserVisibleHint", "mAct == null");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Marks the fragment visible as soon as it attaches.
        setUserVisibleHint(true);
    }

    /**
     * Asks for READ_CONTACTS with READ_CONTACT_CODE whether or not a rationale would be due;
     * onRequestPermissionsResult handles the grant.
     */
    public void requestPermissiion() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACT_CODE);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACT_CODE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so by the time searchquery can arrive through
        // this registration, recyclerView, linearLayout and the adapter are set.
        CatchmeApplication.getInstance().setContactSearchListener(this);
        Log.d("Tagcommon", "Contact Fragment : " + "onActivityCreated");

    }


    @Override
    public void onStart() {
        super.onStart();
        Log.d("Tagcommon", "Contact Fragment : " + "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Tagcommon", "ContactFragment : " + "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("Tagcommon", "Contact Fragment : " + "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("Tagcommon", "Contact Fragment : " + "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("Tagcommon", "Contact Fragment : " + "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Tagcommon", "Contact Fragment : " + "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("Tagcommon", "Contact Fragment : " + "onDeatach");
    }

    @Override
    public void searchquery(String query, int searchon) {

        Log.i("createCatchMeContacts", "#6Contacts Fragment searchquery");
        // Every callback closes the loading dialog from onCreateView if it is still showing,
        // whichever path follows.
        if (loadingContactsDialog != null && loadingContactsDialog.isShowing()) {
            loadingContactsDialog.dismiss();
        }
        // A searchon of 10 resets the view: the full Home.contactList is shown again and the
        // permission layout is hidden. Any other value filters by the query.
        if (searchon == 10) {

            Log.d(TAG, "Size ->" + Home.contactList.size());
            recyclerView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            catchMeContactAdapter.setUserArrayList((ArrayList<User>) Home.contactList.clone());
            // Exceptions from the refresh are dropped; the adapter already holds the new list by
            // then.
            try {
                catchMeContactAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        } else {
            // A null query leaves the current list unchanged.
            if (query != null) {
                catchMeContactAdapter.setFilter(filter(query.toLowerCase()));

            }
        }

    }

    /**
     * Matches against the lowercased name joined directly to the raw number, so a query can span
     * both: name Bo and number 12 form bo12, which contains o1. Null users are skipped, but every
     * other user needs a non-null name.
     */
    private ArrayList<User> filter(String querys) {
        ArrayList<User> filteredlist = new ArrayList<User>();
        for (User user : Home.contactList) {
            if (user != null) {
                if ((user.getContactName().toLowerCase() + user.getContactNumber()).contains(querys)) {
                    filteredlist.add(user);
                }
            }
        }
        return filteredlist;
    }


    /**
     * Runs on ReadContact's background thread. It clears contactList, then walks the contacts in
     * display-name order and keeps only those with a phone number, storing the name, one number
     * and the thumbnail URI.
     */
    public void getNumber(ContentResolver cr) {
        contactList.clear();
        Log.d(TAG, "Getting Contact");
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        // With no contacts, the loop is skipped and the list stays empty.
        if (cur.getCount() > 0) {
            Log.d(TAG, "-------------------------------start--------------------------------------------");
            while (cur.moveToNext()) {
                // HAS_PHONE_NUMBER is read as a string and parsed; a value of 0 excludes the
                // contact.
                if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    User user = new User();
                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    Name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    user.setContactName(Name);
                    // A separate query per contact fetches its phone rows, and that cursor is
                    // closed before moving to the next contact.
                    Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    // Only the first phone row is used. If the query returns no rows, the number
                    // stays unset.
                    if (phones.moveToNext()) {
                        user.setContactNumber(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    }
                    user.setContactImage(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI)));
                    contactList.add(user);
                    phones.close();
                }
            }
        }

        cur.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted result for this request code starts the read; a denial or an empty result
        // array does nothing.
        if (requestCode == READ_CONTACT_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ReadContact readContact = new ReadContact();
            readContact.execute();
        }
    }

    /**
     * Only doInBackground does work, and nothing updates the UI once the list is filled.
     */
    class ReadContact extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // getActivity() must still return the activity when the background step runs, or this
            // line throws.
            getNumber(getActivity().getContentResolver());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }
}
