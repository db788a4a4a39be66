/*
 * Shows a one-to-one chat screen with a single friend, identified by the "friendId" extra.
 * onCreate loads that friend's stored messages from the local SQLite database into messageList,
 * passes the list to the RecyclerView adapter in init, and marks the friend as the open chat in a
 * temp table and in the "preferencechat" preferences. Sending messages and location requests,
 * blocking, unblocking and clearing the chat all go out through CatchAPICall with a tag string.
 * Replies come back to onResponse, which updates the database, the list and the menu. Incoming
 * messages arrive as "pushNotification" local broadcasts and are appended to the same list, while
 * Home.friendDetailOnChats, the shared recent-chats list, is kept current.
 */
package follow.circle.livegps.circle.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import de.hdodenhof.circleimageview.CircleImageView;

import follow.circle.livegps.circle.Ads.Circle_const;
import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.adapter.ChattingAdapter;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.fragment.MchatFragment;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.model.ChatMessage;
import follow.circle.livegps.circle.model.FriendDetailOnChat;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.network.NetworkAlertDialogue;
import follow.circle.livegps.circle.service.FCMIntentService;
import follow.circle.livegps.circle.service.StopBySwiping;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.ViewUtils;
import follow.circle.livegps.circle.util.WebUrlConstant;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;
import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener, network callback and TextWatcher; the TextWatcher methods at
 * most log and are never attached to a view in this class.
 */
@SuppressLint("WrongConstant")
public class ChatActivity extends AppCompatActivity implements View.OnClickListener, CatchmeResponse, TextWatcher {

    private static final String TAG = ChatActivity.class.getSimpleName();
    public static final String TAGFORFCM = ChatActivity.class.getSimpleName();
    /**
     * Set from the "friendId" extra in onCreate; it keys every database query, API request and
     * recent-chat lookup, and incoming broadcasts are recorded as sent by this id.
     */
    public String FRIEND_CHAT_ID = null;

    /**
     * The adapter is built on this exact list object in init, so later add and clear calls show up
     * after notifyDataSetChanged; replacing the reference after init would detach it from the
     * adapter.
     */
    public List<ChatMessage> messageList = new ArrayList<>();
    private ChattingAdapter chattingAdapter;
    private TextView friendName;
    private CircleImageView friendProfileImage;
    private ImageView callImageView, locationRequestImageView, backImageView;
    ImageView submitButton;
    EmojiconEditText emojiconEditText;
    private String mobilenumber, name, thumbimageurl;
    private ImageView sendMessage;
    private RecyclerView recyclerView;
    private DataBaseHandler dataBaseHandler;
    private SQLiteDatabase sqLiteDatabase;
    private DatabaseManager manager;
    private CatchAPICall catchAPICall;
    private String myId;
    /**
     * Starts false, so the first locationSendToFriend call sends status "1"; each call flips it.
     */
    private boolean isShareLocatrion;
    private NetworkAlertDialogue networkAlertDialogue;
    public MyMessageReceiver myMessageReceiver;
    private StartAppAd startAppAd;
    private Banner startAppBanner;
    /**
     * Prevents myMessageReceiver from being registered twice, because onResume runs on every
     * return to the screen while the receiver is only unregistered in onDestroy.
     */
    private boolean receiverRegistered;

    /**
     * These tags go to CatchAPICall and come back as responsetype in onResponse; blockUser sends
     * UNBLOCK_USER and unblockUser sends BLOCKUSER, and onResponse's branches follow that pairing.
     */
    private static final String UNBLOCK_USER = "unblockuser";
    private static final String BLOCKUSER = "blockuser";
    private static final String DELETECHAT = "deletingchat";
    /**
     * Read from the database: 1 means blocked, 0 means not; it drives whether the input field is
     * enabled and the block menu title.
     */
    private int blockstatus;
    CheckBox mCheckBox;
    MenuItem menuItem;
    CatchmePref catchmePref;
    private Menu menu;
    TransparentProgressDialog progressDialog;
    EmojIconActions emojIcon;
    View rootView;
    ImageView emojiImageView;
    EmojiconTextView textView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.catchme.global.activity.ChatActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        ViewUtils vUtils = new ViewUtils();
        vUtils.checkBlockTable(getApplicationContext(), "ChatActivity");

        Toolbar toolbarchat = (Toolbar) findViewById(R.id.toolbar);

        startService(new Intent(this,StopBySwiping.class));
        startService(new Intent(getApplicationContext(), FCMIntentService.class));

        networkAlertDialogue = new NetworkAlertDialogue(this);
        progressDialog = new TransparentProgressDialog(this);

        startService(new Intent(this,FCMIntentService.class));

         /*  vv-  For Emoji  -vv */

        Log.d(TAG, "------------------------------------------oncreate-----------------------------------------------");

        rootView = findViewById(R.id.root_view);
        emojiImageView = (ImageView) findViewById(R.id.emoji_btn);
        emojiconEditText = (EmojiconEditText) findViewById(R.id.messagesendEmojoiconEdittext);


        // Ties the emoji button to the input field over the root view; the two drawable ids are
        // the button's icons for its two states.
        emojIcon = new EmojIconActions(ChatActivity.this, rootView, emojiconEditText, emojiImageView);

        emojIcon.ShowEmojIcon();
        emojIcon.setIconsIds(R.drawable.ic_action_keyboard, R.drawable.smiley);


        emojIcon.setKeyboardListener(new EmojIconActions.KeyboardListener() {
            @Override
            public void onKeyboardOpen() {
                Log.e(TAG, "Keyboard opened!");
            }

            @Override
            public void onKeyboardClose() {
                Log.e(TAG, "Keyboard closed");
            }
        });



        dataBaseHandler = new DataBaseHandler(getApplicationContext());
        manager = DatabaseManager.getInstance();
        Intent intent = getIntent();

        // Extras may be absent: a null mobilenumber is handled in callToFriend and a null
        // thumbimage skips the Picasso load.
        FRIEND_CHAT_ID = intent.getStringExtra("friendId");
        mobilenumber = intent.getStringExtra("mobilenumber");
        name = intent.getStringExtra("friendName");
        thumbimageurl = intent.getStringExtra("thumbimage");

        // This handle is kept in a field and reused later by the block, delete, unread-count and
        // temp-table calls.
        sqLiteDatabase = manager.openDatbase(TAG);
        messageList = dataBaseHandler.getAllMessage(sqLiteDatabase, FRIEND_CHAT_ID);
        // Records this chat in a temp table; onBackPressed clears it through deletetTempTableData.
        dataBaseHandler.insertTempdata(sqLiteDatabase, "chatactivity", FRIEND_CHAT_ID);

        init();

        //--------------------------- Start.io Ads
        startAppAd = new StartAppAd(this);
        //----------End Start.io Adds

        //-------------------------------------------Facebook Ads
        if (Circle_const.is_Ads_Active) {

            // This banner loads first; on success the Start.io banner is hidden, on error an AdMob
            // banner goes into the same container, and only if that also fails is the Start.io
            // banner shown again.
            AdView adView = new AdView(this, Circle_const.FB_BANNER_PUB_ID, AdSize.BANNER_HEIGHT_50);
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();

            // Assigned here, before the listener is set, because both the success and error
            // callbacks reach it.
            startAppBanner = (Banner) findViewById(R.id.startAppBanner2);



            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fall back to an AdMob banner
                    RelativeLayout mAdView5 = (RelativeLayout) findViewById(R.id.banner_container);
                    final com.google.android.gms.ads.AdView AdView5 = new com.google.android.gms.ads.AdView(ChatActivity.this);
                    AdView5.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    AdView5.setAdUnitId(Circle_const.ADMOB_BANNER_PUB_ID);
                    AdRequest adRequest5 = new AdRequest.Builder()

                            .build();

                    AdView5.loadAd(adRequest5);
                    mAdView5.addView(AdView5);
                    // The Start.io banner stays hidden while AdMob loads and is shown again only
                    // from onAdFailedToLoad.
                    startAppBanner.hideBanner();
                    AdView5.setAdListener(new com.google.android.gms.ads.AdListener() {
                        public void onAdLoaded() {
                            super.onAdLoaded();

                        }
                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);

                            startAppBanner.showBanner();
                        }
                    });


                }

                @Override
                public void onAdLoaded(Ad ad) {
                    startAppBanner.hideBanner();

                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });

        }
       // -------------------------------------------------END OF FACEBOOK ADS LOGIC


        catchmePref = new CatchmePref(this);
        // Mode 4 is Context.MODE_MULTI_PROCESS; the stored "friendchatid" names the open chat and
        // is set back to null in onBackPressed.
        SharedPreferences sharedPreferences = getSharedPreferences("preferencechat", 4);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("friendchatid", FRIEND_CHAT_ID);
        editor.commit();

        myMessageReceiver = new MyMessageReceiver();
        setSupportActionBar(toolbarchat);

        // Captured once; sendMessageToFriend uses it as sender_id, while the other requests read
        // getSessionID again each time.
        myId = catchmePref.getSessionID();
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        friendName.setText(name);

        addmessage();

        catchAPICall = new CatchAPICall(this);
        // set the image thumbnail
        Bitmap bitmap = dataBaseHandler.getFullImage(sqLiteDatabase, FRIEND_CHAT_ID);
        if (bitmap != null) {
            friendProfileImage.setImageBitmap(bitmap);
        }

        // Only URLs longer than four characters are loaded, so null, an empty string or a
        // four-character value like "null" leave the stored bitmap in place.
        if (thumbimageurl != null && thumbimageurl.length() > 4) {
            Picasso.with(this).load(thumbimageurl).fit().centerCrop()
                    .placeholder(R.drawable.user)
                    .into(friendProfileImage);
        }

        blockstatus = dataBaseHandler.getBlockStatus(sqLiteDatabase, FRIEND_CHAT_ID);
        Log.i("blockstatus!!", "getBlockStatus for  FRIEND_CHAT_ID " + FRIEND_CHAT_ID + "; 1 = User is blocked ? " + blockstatus);

        // Any value other than 0 or 1 leaves the field in its default state.
        if (blockstatus == 1) {
            emojiconEditText.setEnabled(false);
        } else if (blockstatus == 0) {

            emojiconEditText.setEnabled(true);
        }

        // sendType 0 resets this friend's unread count in the database and in the recent list,
        // without touching the last message.
        setLastMessage("", "", name, 0);
    }

    public void addmessage() {
    }

    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.chatRecyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        chattingAdapter = new ChattingAdapter(this, messageList);
        recyclerView.setAdapter(chattingAdapter);
        chattingAdapter.notifyDataSetChanged();
        // Starts scrolled to the last message loaded from the database.
        recyclerView.scrollToPosition(messageList.size() - 1);

        callImageView = (ImageView) findViewById(R.id.calltoFriendImage);
        locationRequestImageView = (ImageView) findViewById(R.id.locationRequestToFriend_IV);
        backImageView = (ImageView) findViewById(R.id.backarrowImageView);
        friendProfileImage = (CircleImageView) findViewById(R.id.friendProfileImage);
        friendName = (TextView) findViewById(R.id.friendNameTextView);

        callImageView.setOnClickListener(this);
        locationRequestImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        friendName.setOnClickListener(this);

        sendMessage = (ImageView) findViewById(R.id.sendMessae_iv);
        sendMessage.setOnClickListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        Log.i("blockstatus!!", "onCreateOptionsMenu; 1 = User is blocked ? " + blockstatus);

        // The block item's title is set here and again in onPrepareOptionsMenu, which
        // invalidateOptionsMenu reruns after a block change.
        getMenuInflater().inflate(R.menu.chat_act_menu, menu);
        // The block item's title depends on the current block status
        if(blockstatus==1){
          menuItem=  menu.findItem(R.id.block);
          menuItem.setTitle("Unblock");
        }else{

          menuItem=  menu.findItem(R.id.block);
          menuItem.setTitle("Block");

        }
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        Log.i("blockstatus!!", "onPrepareOptionsMenu; 1 = User is blocked ? " + blockstatus);
        if (blockstatus == 1) {
            menuItem=  menu.findItem(R.id.block);
            menuItem.setTitle("Unblock");
        }else{
            menuItem=  menu.findItem(R.id.block);
            menuItem.setTitle("Block");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    // Unblock user (user_id, block_id).
    public void unblockUser() {
        // The dialog stays up until onResponse or onError dismisses it.
        progressDialog.show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", catchmePref.getSessionID());
        map.put("block_id", FRIEND_CHAT_ID);
        // Tagged BLOCKUSER, so a successful reply takes onResponse's status-0 branch, which
        // re-enables the input.
        catchAPICall.sendData(Request.Method.POST, WebUrlConstant.UNBLOCK_USER, map, BLOCKUSER);
    }

    // Block user (user_id, block_id).
    private void blockUser() {
        progressDialog.show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", catchmePref.getSessionID());
            map.put("block_id", FRIEND_CHAT_ID);
        // Tagged UNBLOCK_USER, so a successful reply takes onResponse's status-1 branch, which
        // disables the input.
        catchAPICall.sendData(Request.Method.POST, WebUrlConstant.BLOCK_USER, map, UNBLOCK_USER);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            case R.id.block:
                // Without a network the alert is shown and true is returned before the super call,
                // marking the item as handled.
                if(networkAlertDialogue.isNetworkAvailable()) {
                    Log.i("blockstatus!!", "case block clicked; 1 = User is blocked ? " + blockstatus);
                    // Only 0 sends a block request; 1 or any other value sends an unblock.
                    if(blockstatus==0){
                        blockUser();
                    }else{
                        unblockUser();
                    }
                }else {
                    networkAlertDialogue.displayAlert();
                    return returnValue;
                }
                break;

            // Clear chat
            case R.id.clearChat:
                if(networkAlertDialogue.isNetworkAvailable()){
                // The delete request goes out only after the user confirms in the dialog.
                showAlertDiolog(this);
                }else{
                    networkAlertDialogue.displayAlert();
                    return returnValue;
                }
                break;
            default:
                break;
        }
        returnValue = super.onOptionsItemSelected(item);
        return returnValue;
    }

    //----------------ClearChat AlertDialog Box--------------------------
    public void showAlertDiolog(Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Delete Chat");
        alertDialog.setMessage("Are You sure want to delete this chat?");
        alertDialog.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("delete_id", catchmePref.getSessionID());
                map.put("friend_id", FRIEND_CHAT_ID);
                progressDialog.show();
                // The DELETECHAT tag routes the reply to onResponse, which clears both the
                // on-screen list and this friend's stored messages.
                catchAPICall.sendData(Request.Method.POST, WebUrlConstant.DELETE_ALL_CHAT, map, DELETECHAT);

            }
        });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
        alertDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sendMessae_iv:
                // Both send paths check the network first; calling, the profile tap and the back
                // arrow do not.
                if(networkAlertDialogue.isNetworkAvailable()){
                sendMessageToFriend("messagetype");
                }else{
                    networkAlertDialogue.displayAlert();
                }

                break;
            case R.id.calltoFriendImage:
                callToFriend();

                break;
            case R.id.friendNameTextView:

                viewFriendProfile();
                break;
            case R.id.backarrowImageView:
                onBackPressed();
                break;
            case R.id.locationRequestToFriend_IV:
               if(networkAlertDialogue.isNetworkAvailable()){
                // Sends the fixed text set in sendMessageToFriend, so it works even with an empty
                // input field.
                sendMessageToFriend("locationrequesttype");

               }else{
                   networkAlertDialogue.displayAlert();
               }
                break;

        }
    }

    /*
        Method name locationSendToFriend
        Method type void
        Description toggles location sharing with the friend and sends the new status.
     */
    private void locationSendToFriend() {
        HashMap<String, String> map = new HashMap<String, String>();

        // Example: with isShareLocatrion false this sends status "1" with "Location Shared" and
        // the flag becomes true; the next call sends "0" with "Location Sharing Stopped".
        String statusKey = "0", messagetofriend = "Location Sharing Stopped";
        if (!isShareLocatrion) {
            statusKey = "1";
            messagetofriend = "Location Shared";
        }
        isShareLocatrion = !isShareLocatrion;
        map.put("sender_id", catchmePref.getSessionID());
        map.put("reciver_id", FRIEND_CHAT_ID);
        String time_stamp = Long.valueOf(System.currentTimeMillis()).toString();
        map.put("status", statusKey);
        map.put("send_message", messagetofriend);
        map.put("my_message_id", time_stamp);
        map.put("message_type", "locationdenytype");

        // The first constructor argument is null here rather than the timestamp, and the type is
        // "locationdenytype" for both states.
        ChatMessage chatMessage = new ChatMessage(null, catchmePref.getSessionID(), FRIEND_CHAT_ID, messagetofriend, time_stamp,
                "locationdenytype", time_stamp, true, 0);
        messageList.add(chatMessage);
        chattingAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(messageList.size() - 1);
        // The list, the message table and the share-status row are all updated before the request
        // goes out, without waiting for the reply.
        dataBaseHandler.insertMessage(sqLiteDatabase, chatMessage);
        dataBaseHandler.insertLocationShareStatus(sqLiteDatabase, catchmePref.getSessionID(), FRIEND_CHAT_ID, Integer.parseInt(statusKey));
        catchAPICall.sendData(Request.Method.POST, WebUrlConstant.LOCATION_ALLOW_DENY, map, "islocationallowornot");

    }

    /*
       Method name sendMessageToFriend
       Method type void
       @param messagetype type of the message to send
       Description sends a message of the given type to the friend and stores it locally.
    */
    private void sendMessageToFriend(String messagetype) {
        String messagetext = emojiconEditText.getText().toString().trim();
        // Because contains is used, any type string that includes "locationrequesttype" gets the
        // fixed request text in place of the typed text.
        if (messagetype.contains("locationrequesttype")) {
            messagetext = "Please Share Location";
        }

        // Blank input trims to "" and nothing happens; for example "   " is dropped without a
        // request.
        if (!messagetext.equals("")) {
            Log.d(TAG, "sendMessageToFriend : " + messagetype);
            // This millisecond timestamp is used as the message id, the send time and
            // my_message_id in the request.
            String timestamp = Long.valueOf(System.currentTimeMillis()).toString();

            // Updates or creates this friend's recent-chat entry with the new text before the
            // message is stored.
            setLastMessage(messagetext, timestamp, name, 1);

            ChatMessage chatMessage1 = new ChatMessage(timestamp, catchmePref.getSessionID(), FRIEND_CHAT_ID, messagetext, timestamp, messagetype,
                    timestamp, true, 0);
            // The message is shown and stored before the server replies; onResponse has no branch
            // for "messagesend", so a failed send only reaches onError's toast.
            messageList.add(chatMessage1);
            chattingAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(messageList.size() - 1);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("sender_id", myId);
            map.put("reciver_id", FRIEND_CHAT_ID);
            Log.d(TAG, "myid->" + myId + " fdid->" + FRIEND_CHAT_ID);
            map.put("send_message", messagetext);
            Log.d(TAG, "message->" + messagetext);
            map.put("my_message_id", timestamp);
            map.put("message_type", messagetype);
            sqLiteDatabase = manager.openDatbase(TAG);
            dataBaseHandler.insertMessage(sqLiteDatabase, chatMessage1);
            dataBaseHandler.getAllMessage(sqLiteDatabase, FRIEND_CHAT_ID);
            manager.closeDatabase(TAG);
            catchAPICall.sendData(Request.Method.POST, WebUrlConstant.SEND_MESSAGE_URL, map, "messagesend");
            // Runs for location requests too, so any text typed before tapping the location button
            // is cleared.
            emojiconEditText.setText("");

            // Reorders the shared recent-chat list by FriendDetailOnChat's natural ordering after
            // setLastMessage changed this entry.
            Collections.sort(Home.friendDetailOnChats);

        }
    }

    /*
        Method name viewFriendProfile
        Method type void
        Description on profile click
     */
    private void viewFriendProfile() {

    }

    /*
      Method name callToFriend
      Method type void
      Description opens the dialer with the friend's mobile number
   */
    private void callToFriend() {
        // Null and empty numbers get a toast instead of an intent.
        if (mobilenumber == null || mobilenumber.isEmpty()) {
                Toast.makeText(ChatActivity.this, "Mobile Number is Empty", Toast.LENGTH_LONG).show();
            } else {

                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user, so no call permission is involved.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("tel:" + mobilenumber));
                startActivity(phoneIntent);
            }
    }


    @Override
    public void onResponse(String response, String responsetype) {
        // Every reply dismisses the dialog, including replies such as "messagesend" for which it
        // was never shown.
        progressDialog.dismiss();
        Log.i("blockstatus", "onResponse: " +responsetype);
        // Matched with contains, while the two block tags below must match as whole strings,
        // ignoring case.
        if (responsetype.contains(DELETECHAT)) {
            messageList.clear();
            chattingAdapter.notifyDataSetChanged();

            dataBaseHandler.deleteOneUserAllMessage(sqLiteDatabase, catchmePref.getSessionID(), FRIEND_CHAT_ID);
        }

        // The status is written and then read back, so blockstatus holds what the database stores;
        // invalidateOptionsMenu then retitles the block item.
        if (responsetype.compareToIgnoreCase(UNBLOCK_USER) == 0) { // chat blocked successfully.

            // The location request button stops responding while blocked and responds again after
            // an unblock.
            locationRequestImageView.setClickable(false);
            Log.i("blockstatus", "insertBlockStatus 1 for  FRIEND_CHAT_ID " + FRIEND_CHAT_ID);
            dataBaseHandler.insertBlockStatus(sqLiteDatabase, catchmePref.getSessionID(), FRIEND_CHAT_ID, 1);
            blockstatus = dataBaseHandler.getBlockStatus(sqLiteDatabase, FRIEND_CHAT_ID);
            Log.i("blockstatus!!", "postInsert getBlockStatus for  FRIEND_CHAT_ID " + FRIEND_CHAT_ID + "; 1 = User is blocked ? " + blockstatus);

            invalidateOptionsMenu();
            Toast.makeText(getApplicationContext(), "Chat blocked successfully.", Toast.LENGTH_SHORT).show();
            emojiconEditText.setEnabled(false);
        }

        if (responsetype.compareToIgnoreCase(BLOCKUSER) == 0) { // chat unblocked successfully

            locationRequestImageView.setClickable(true);
            Log.i("blockstatus", "insertBlockStatus 0 for  FRIEND_CHAT_ID " + FRIEND_CHAT_ID);
            dataBaseHandler.insertBlockStatus(sqLiteDatabase, catchmePref.getSessionID(), FRIEND_CHAT_ID, 0);
            blockstatus = dataBaseHandler.getBlockStatus(sqLiteDatabase, FRIEND_CHAT_ID);
            Log.i("blockstatus!!", "postInsert getBlockStatus for  FRIEND_CHAT_ID " + FRIEND_CHAT_ID + "; 1 = User is blocked ? " + blockstatus);
            invalidateOptionsMenu();

            Toast.makeText(getApplicationContext(), "Chat unblocked successfully.", Toast.LENGTH_SHORT).show();
            emojiconEditText.setEnabled(true);
        }
        Log.d(TAG, response);
    }




    @Override
    public void onError(String error, String responsetype) {
        progressDialog.dismiss();
        // responsetype is not checked, so every failed request gets the same toast and no other
        // change.
        Toast.makeText(getApplicationContext(), "Request failed. Please try again.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.d(TAG, "ssssss");

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.d(TAG, "dsddsfdf");

    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.catchme.global.activity.ChatActivity");
        Log.d(TAG, "OnResume");
        super.onResume();
        // Listens for local "pushNotification" broadcasts in the default category; they are
        // handled by MyMessageReceiver.
        IntentFilter mIntentFilter = new IntentFilter("pushNotification");
        mIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        if (!receiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(myMessageReceiver, mIntentFilter);
            receiverRegistered = true;
        }
        Log.d(TAGFORFCM, "LocalBroadcastManager has been registered succesfully");
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause()");
        // notifyListner is a static hook set outside this class; it is called on every pause when
        // present.
        if (MchatFragment.notifyListner != null) {
            MchatFragment.notifyListner.notifyListener();
        }
        Log.d(TAGFORFCM, "LocalBroadcastManager has been unregistered succesfully");
        super.onPause();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.catchme.global.activity.ChatActivity");
        super.onStart();
        Log.d(TAGFORFCM, "onSTart");

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAGFORFCM, "onRestart");

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAGFORFCM, "onDestroy: ChatActivity friendchatid on destroy=" + catchmePref.getFriendChatId());
        // The receiver is unregistered only here, so it keeps adding messages while the screen is
        // paused or stopped.
        if (myMessageReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(myMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Undoes what onCreate set up: the temp table row, the "friendchatid" preference and the
        // CatchmePref value; this runs only on back navigation, not when the activity is destroyed
        // another way.
        SharedPreferences sharedPreferences = getSharedPreferences("preferencechat", 0);
        dataBaseHandler.deletetTempTableData(sqLiteDatabase);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("friendchatid", null);
        editor.commit();
        catchmePref.setFriendChatId(null);
        Log.d(TAGFORFCM, "onBackPressed : ChatActivity friendchatid=" + catchmePref.getFriendChatId());
        super.onBackPressed();
    }

    /**
     * Appends each broadcast as a message from FRIEND_CHAT_ID to the current user; it only changes
     * the in-memory list and writes nothing to the database.
     */
    public class MyMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            String receivedmessage = intent.getStringExtra("message");
            Log.d(TAGFORFCM, "message recived=" + receivedmessage + " id=" + FRIEND_CHAT_ID);

            messageList.add(new ChatMessage(null, FRIEND_CHAT_ID, catchmePref.getSessionID(), receivedmessage, "", "message",
                    String.valueOf(System.currentTimeMillis()), 0));

            chattingAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(messageList.size() - 1);
        }
    }

    /**
     * onPause calls this through MchatFragment.notifyListner when one is set.
     */
    public interface NotifyListner {
        void notifyListener();

    }


    // Finds the chat entry for the given friend id.
    private FriendDetailOnChat getFriendDetailOnChatObject(String id) {
        // Linear search over the shared static list; returns the first entry whose id equals the
        // argument, or null if none matches.
        for (FriendDetailOnChat friendDetailOnChat : Home.friendDetailOnChats) {
            if (friendDetailOnChat.getId().equals(id)) {
                Log.d(TAG, "user exist in chat");
                return friendDetailOnChat;
            }
        }
        Log.d(TAG, "user does not exsit in chat");
        return null;

    }

    /*
        Method name setLastMessage
        Method type void
        @param String message
        @param String currentdatetime , the message time in milliseconds
        @param String title , the friend's name
        @param int sendType , 0 only resets the unread count, otherwise stores the message
        Description set last Message in recent page
    */
    private void setLastMessage(String message, String currentdatetime, String title, int sendType) {
        Log.d(TAG, "11111111111111111111111111111111111");
        FriendDetailOnChat friendDetailOnChat = getFriendDetailOnChatObject(FRIEND_CHAT_ID);
        // The database unread count is reset for sendType 0 even when no in-memory entry exists.
        if (sendType == 0) {
            dataBaseHandler.unreadCountSetToZero(sqLiteDatabase, FRIEND_CHAT_ID);
        }

        if (friendDetailOnChat != null) {
            if (sendType == 0) {
                Log.d(TAG, "2222222222222222222222222222");
                // Reassigns the existing last message, id and time, so only the unread count
                // actually changes.
                friendDetailOnChat.setLastMessage(friendDetailOnChat.getLastMessage());
                friendDetailOnChat.setUnreadCount(0);
                friendDetailOnChat.setId(friendDetailOnChat.getId());
                friendDetailOnChat.setTime(friendDetailOnChat.getTime());
                return;
            }
            Log.d(TAG, "exist");
            Log.d(TAG, "----------------------------------------------------------------5");
            friendDetailOnChat.setLastMessage(message);
            long time = 0;
            try {
                // A non-numeric value such as "" throws here, and the empty catch leaves time at
                // 0.
                time = Long.parseLong(currentdatetime);
            } catch (Exception e) {
            }
            Log.d(TAG, " time : " + time + " currentdatetime : " + currentdatetime + " friendDetailOnChat : " + friendDetailOnChat);
            friendDetailOnChat.setTime(time);
            Log.d(TAG, " getTime : " + friendDetailOnChat.getTime());
            friendDetailOnChat.setUnreadCount(0);

        } else {
            //if user does not exist in your chat
            if (sendType == 0) {
                // Opening a chat that has no recent-list entry adds nothing; only a sent message
                // creates one.
                return;
            }
            Log.d(TAG, "----------------------------------------------------------------6");
            Log.d(TAG, "friend is does not exsit in your chat");

            long time = 0;
            try {
                time = Long.parseLong(currentdatetime);
                Log.d(TAG, "Time : " + time + " current Time : " + currentdatetime);
            } catch (Exception e) {
            }
            // New entries start with an unread count of 0, and the two null arguments are passed
            // as they are.
            Home.friendDetailOnChats.add(new FriendDetailOnChat(FRIEND_CHAT_ID, title, message, 0, time, null, null));


        }


    }


}
