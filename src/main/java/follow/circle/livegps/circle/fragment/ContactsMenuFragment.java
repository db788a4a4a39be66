package follow.circle.livegps.circle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.adapter.ContactsMenuFragmentAdapter;
import follow.circle.livegps.circle.interfaces.ContactsMenuItemClickListener;
import follow.circle.livegps.circle.interfaces.NewContactDataListener;
import follow.circle.livegps.circle.model.User;

import java.util.ArrayList;

/**
 * Contacts menu of the map screens: the phone-book contacts of Home.contactList. A tap on an app
 * user goes to the listener given by setReferenceObjects.
 */
public class ContactsMenuFragment extends Fragment implements NewContactDataListener {

    /**
     * The shown menu, null while none is shown. The contact services call it after they rebuilt
     * Home.contactList.
     */
    public static NewContactDataListener mDataListener;
    private ContactsMenuItemClickListener mItemClickListener;
    private ContactsMenuFragmentAdapter adapter;

    public void setReferenceObjects(ContactsMenuItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contacts_menu_fragment, container, false);
        FastScrollRecyclerView recyclerView = (FastScrollRecyclerView) view.findViewById(R.id.contactsMenuRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ContactsMenuFragmentAdapter(getActivity(), mItemClickListener);
        // A copy, as the services rebuild Home.contactList while the menu is shown.
        adapter.setUserArrayList((ArrayList<User>) Home.contactList.clone());
        recyclerView.setAdapter(adapter);
        mDataListener = this;
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mDataListener = this;
        } else if (mDataListener == this) {
            mDataListener = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDataListener == this) {
            mDataListener = null;
        }
    }

    @Override
    public void onNewContactDataListener() {
        adapter.setFilter((ArrayList<User>) Home.contactList.clone());
    }
}
