/*
 * Shows the user's chat threads in a vertical list built from a copy of the shared
 * Home.friendDetailOnChats list, and keeps that list current by three routes. It registers with
 * CatchmeApplication as the refresh listener, where notifyListener copies the shared list again,
 * and as the search listener, where searchquery narrows the list by name. A broadcast receiver
 * registered in onResume sorts the shared list and copies it into the adapter's static list each
 * time the chat update action arrives. A database handle opened under this class's tag when the
 * adapter is built is closed under the same tag in onDestroy, which also unregisters the receiver.
 */
package follow.circle.livegps.circle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.ChatActivity;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.adapter.ChatMeberAdapter;
import follow.circle.livegps.circle.catchmeapplication.CatchmeApplication;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.interfaces.SearchListener;
import follow.circle.livegps.circle.model.FriendDetailOnChat;
import follow.circle.livegps.circle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;

public class MchatFragment  extends Fragment implements SearchListener,ChatActivity.NotifyListner{
    /**
     * Simple class name, used as the key when opening and closing the database through
     * DatabaseManager.
     */
    private static final String TAG=MchatFragment.class.getSimpleName();
    RecyclerView chatMemberRecyclerView;
    private CatchmeResponse catchmeResponse;
    private DatabaseManager manager;
    private ChatMeberAdapter chatMemberAdapter;
    private ChatUpdateRecevier chatUpdateRecevier;
    public static ChatActivity.NotifyListner notifyListner;

    public MchatFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        long currentTime = System.currentTimeMillis();
        // The receiver was created in onCreateView, which runs before onResume, so it is non-null
        // here; the filter matches the custom chat update action in the default category.
        IntentFilter intentFilter = new IntentFilter("com.update.chat.on.chatfragement");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        getActivity().registerReceiver(chatUpdateRecevier,intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_mchat, container, false);
        // Created once per fragment instance, so a recreated view reuses the same receiver that
        // onDestroy unregisters.
        if (chatUpdateRecevier == null) {
            chatUpdateRecevier = new ChatUpdateRecevier();
        }
        // Registering here gives the application a route to notifyListener for telling this screen
        // to reload.
        CatchmeApplication.getInstance().setRefreshChatlistener(this);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateView because getView() only returns the
        // layout after onCreateView has returned it.
        chatMemberRecyclerView = (RecyclerView)getView().findViewById(R.id.chatMemberRecyclerView);
        chatMemberRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        chatMemberRecyclerView.setLayoutManager(llm);
        // After search input is routed to searchquery, getChat builds the adapter that searching
        // and both refresh paths act on.
        CatchmeApplication.getInstance().setChatMemberSearchListener(this);
        getChat();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The empty-chats popup appears only when the page becomes visible after the adapter
        // exists and it holds no rows.
        if(isVisibleToUser && chatMemberAdapter !=null &&chatMemberAdapter.getItemCount()==0 ){
            // may be called before the adapter is created
            ViewUtils viewUtils = new ViewUtils();
            viewUtils.showPopup(getActivity()," It appears you do not have any active chat threads. You can chat with  peers.");
        }
        if(getActivity()==null){
            Log.i("setUserVisibleHint", "mAct == null");
        }
    }

    private void getChat() {
            manager = DatabaseManager.getInstance();
            // The adapter gets a shallow clone of the shared list, so later changes to
            // Home.friendDetailOnChats show only after notifyListener or a broadcast copies it
            // again; the opened database is passed along with it.
            chatMemberAdapter =new ChatMeberAdapter(getActivity(),(ArrayList<FriendDetailOnChat>)Home.friendDetailOnChats.clone(),manager.openDatbase(TAG));
            chatMemberRecyclerView.setAdapter(chatMemberAdapter);
            chatMemberAdapter.notifyDataSetChanged();

    }

    @Override
    public void searchquery(String str, int searchon) {
        ArrayList<FriendDetailOnChat> list= new ArrayList<>();
        // Lowercasing both the query and each name makes the match case-insensitive, e.g. "ann"
        // matches "Joanna".
        chatMemberAdapter.filter(filter(str.toLowerCase()));
    }

    private ArrayList<FriendDetailOnChat> filter(String query){

        ArrayList<FriendDetailOnChat> filterList= new ArrayList<FriendDetailOnChat>();
        // Filtering always starts from the full shared list, so a shorter query widens the results
        // again, and an empty query matches every entry.
        for(FriendDetailOnChat contactModel: Home.friendDetailOnChats){
            if(contactModel.getName().toLowerCase().contains(query)){
                filterList.add(contactModel);
            }

        }
        return filterList;
    }

    @Override
    public void notifyListener() {
        // Replaces the adapter's static list with a fresh copy without sorting, unlike the
        // broadcast receiver.
        ChatMeberAdapter.friendDetailOnChats = (ArrayList<FriendDetailOnChat>) Home.friendDetailOnChats.clone();
        chatMemberAdapter.notifyDataSetChanged();
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the handle under the same tag that getChat used to open it.
        manager.closeDatabase(TAG);

        // unregisterReceiver throws IllegalArgumentException when the receiver is not currently
        // registered, and that case is ignored here.
        try {
            getActivity().unregisterReceiver(chatUpdateRecevier);
        }catch (IllegalArgumentException e){
            //Nothing to do here;
        }
    }


    class ChatUpdateRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Sorts by FriendDetailOnChat's natural order, changing the shared list in place
            // before it is copied for the adapter.
            Collections.sort(Home.friendDetailOnChats);
            ChatMeberAdapter.friendDetailOnChats = (ArrayList<FriendDetailOnChat>) Home.friendDetailOnChats.clone();
            chatMemberAdapter.notifyDataSetChanged();
        }
    }
}
