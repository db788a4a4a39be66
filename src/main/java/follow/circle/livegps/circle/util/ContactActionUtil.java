/*
 * Looks up one friend's profile and location, and runs the dialogs that request or share location
 * with that friend, through chained CatchAPICall callbacks. fetchFriendDetails starts a profile
 * request. On success that request saves a FriendDetail to the local database and then sends a
 * location request, whose handler fills a FriendLocation and reports the combined
 * FriendProfileRequestData to the FriendProfileRequest callback. showLocationRequest and
 * showAllowLocation read stored states, ask the user to confirm, post to the server, record a chat
 * message on success and report through ContactActionResponse. The dialog and send methods read
 * mFriendDetail, so it must come from the first constructor or a finished profile fetch.
 */
package follow.circle.livegps.circle.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.volley.Request;

import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.interfaces.ContactActionResponse;
import follow.circle.livegps.circle.interfaces.FriendProfileRequest;
import follow.circle.livegps.circle.model.ChatMessage;
import follow.circle.livegps.circle.model.ContactInformationLog;
import follow.circle.livegps.circle.model.FriendDetail;
import follow.circle.livegps.circle.model.FriendDetailOnChat;
import follow.circle.livegps.circle.model.FriendLocation;
import follow.circle.livegps.circle.model.FriendProfileRequestData;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.network.NetworkAlertDialogue;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one friend at a time; the fields below carry state from each request method
 * to the callback that handles its reply.
 */
public class ContactActionUtil
{
    /**
     * Used both as the log tag and as the name passed to DatabaseManager when opening the
     * database.
     */
    String TAG="ContactActionUtil";
    Activity mActivity;
    CatchmePref catchmePref;
    DataBaseHandler mDataBaseHandler;
    SQLiteDatabase mSQLiteDatabase;
    DatabaseManager mDatabaseManager;
    FriendProfileRequest mFriendProfileRequest;
    ContactActionResponse mContactActionResponse;
    TransparentProgressDialog progressDialog;
    /**
     * Filled step by step by the profile and location handlers and handed to mFriendProfileRequest
     * whenever a step ends the chain; fetchFriendDetails creates a new one per call.
     */
    FriendProfileRequestData mFriendProfileRequestData;
    FriendDetail mFriendDetail;
    FriendLocation mFriendLocation;
    /**
     * Set by fetchFriendDetails; the profile handler reuses it as reciver_id for the follow-up
     * location request.
     */
    String FriendID;
    NetworkAlertDialogue mNetworkAlertDialogue;
    /**
     * Takes a detail and location the caller already has, so the dialog methods can run without a
     * fetch first.
     */
    public ContactActionUtil(Activity mActivity,FriendDetail mFriendDetail,FriendLocation mFriendLocation)
    {
        this.mActivity=mActivity;
        mNetworkAlertDialogue=new NetworkAlertDialogue(mActivity);
        mDataBaseHandler=new DataBaseHandler(mActivity);
        mDatabaseManager=DatabaseManager.getInstance();
        // Opened once per instance and passed to every DataBaseHandler call below.
        mSQLiteDatabase=mDatabaseManager.openDatbase(TAG);
        catchmePref=new CatchmePref(mActivity);
        progressDialog=new TransparentProgressDialog(mActivity);
        this.mFriendDetail=mFriendDetail;
        this.mFriendLocation=mFriendLocation;
    }
    /**
     * Leaves mFriendDetail unset, so fetchFriendDetails must succeed before any dialog or send
     * method is used.
     */
    public ContactActionUtil(Activity mActivity)
    {
        this.mActivity=mActivity;
        mNetworkAlertDialogue=new NetworkAlertDialogue(mActivity);
        mDataBaseHandler=new DataBaseHandler(mActivity);
        mDatabaseManager=DatabaseManager.getInstance();
        mSQLiteDatabase=mDatabaseManager.openDatbase(TAG);
        catchmePref=new CatchmePref(mActivity);
        progressDialog=new TransparentProgressDialog(mActivity);
    }

    /**
     * Profile reply handler. Status 1 builds and stores the FriendDetail, then chains to the
     * location request with the progress dialog still showing. Any other status, a parse failure
     * or an error reports failure at once and dismisses the dialog.
     */
    CatchAPICall requestFriendProfile=new CatchAPICall(mActivity, new CatchmeResponse()
    {
        @Override
        public void onResponse(String response,String type)
        {
            Log.i("onContactsMenuItemClick",""+response);
            try
            {
                JSONObject jobj= new JSONObject(response.toString());
                // A reply without an integer status throws JSONException and takes the failure
                // path below.
                int status=jobj.getInt("status");
                if(status==1)
                {
                    JSONObject resultObject=jobj.getJSONObject("result");
                    String userfullname=resultObject.getString("user_name");
                    String memberid=resultObject.getString("_id");
                    String usercontact=resultObject.getString("user_mobile");
                    String userage=resultObject.getString("user_age");
                    String gender=resultObject.getString("user_gender");
                    String aboutme=resultObject.getString("user_about_us");
                    String location_status=resultObject.getString("location_status");
                    String website=resultObject.getString("user_website");
                    String followme=resultObject.getString("user_follow_me_link");
                    String email=resultObject.getString("user_email");
                    String userimage=resultObject.getString("image_path_full");
                    String userimagefull=resultObject.getString("image_path_full");
                    String userlastonline=resultObject.getString("last_time");
                    String userlastlivetime=resultObject.getString("last_time_before");
                    String otherMobile=resultObject.getString("other_mobile");
                    String allImages=resultObject.getString("profile_image");

                    // getBoolean and getInt throw JSONException when a key is missing or has the
                    // wrong type, so one bad field fails the whole profile.
                    boolean isRating = resultObject.getBoolean("isRatingShow");
                    int totalReatedUSer = resultObject.getInt("totalRatingUser");
                    // Both rating values arrive as strings. A value that is not numeric throws
                    // NumberFormatException, which the handler below treats like a JSONException.
                    float myRatingVal = Float.parseFloat(resultObject.getString("myRatingValue"));
                    float aveRageRating = Float.parseFloat(resultObject.getString("ratingAverage"));

                    mFriendDetail=new FriendDetail(memberid,userfullname,aboutme,usercontact,email,followme,website,
                            userimagefull,gender,userage,userimage,otherMobile);

                    mFriendDetail.setRatingShow(isRating);
                    mFriendDetail.setMyRatingVale(myRatingVal);
                    mFriendDetail.setTotalRatedUSer(totalReatedUSer);
                    mFriendDetail.setAverrageRageRating(aveRageRating);
                    mFriendDetail.setAllImages(allImages);
                    // The profile is stored before the location call, so it stays saved even if
                    // that call fails.
                    mDataBaseHandler.insertOneUserDetail(mSQLiteDatabase,mFriendDetail);
                    // The caller is not notified yet; the single report for a successful profile
                    // comes from the location handler once the location is known.
                    mFriendProfileRequestData.isFriendDetailAvailable=true;
                    mFriendProfileRequestData.mFriendDetail=mFriendDetail;
                    mFriendProfileRequestData.mMessage="Detail Available";
                    HashMap<String, String> map = new HashMap<>();
                    map.put("sender_id", catchmePref.getSessionID());
                    map.put("reciver_id", FriendID);
                    // Second request of the chain; its handler, not this one, dismisses the
                    // progress dialog on success.
                    requestFriendLocation.sendData(Request.Method.POST, WebUrlConstant.GET_LOCATION, map, "");
                }
                else
                {
                    mFriendProfileRequestData.isFriendDetailAvailable=false;
                    mFriendProfileRequestData.mFriendDetail=null;
                    mFriendProfileRequestData.mMessage="responsecode != 1 on requestFriendProfile ";
                    progressDialog.dismiss();
                    // A status other than 1 ends the chain here and no location request is sent.
                    mFriendProfileRequest.onFriendProfileRequest(mFriendProfileRequestData);
                }
            }
            catch(JSONException | NumberFormatException e)
            {
                Log.i("stallingTracker","requestFriendProfile: JSONException");
                Log.i("stallingTracker","requestFriendProfile: "+e);
                mFriendProfileRequestData.isFriendDetailAvailable=false;
                mFriendProfileRequestData.mFriendDetail=null;
                mFriendProfileRequestData.mMessage="JSONException on requestFriendProfile ";
                mFriendProfileRequest.onFriendProfileRequest(mFriendProfileRequestData);
                progressDialog.dismiss();
            }
        }
        @Override
        public void onError(String statusCode,String ReqTyp)
        {
            // A network or server error on the profile call also ends the chain without a location
            // request.
            Log.i("onContactsMenuItemClick",""+"onError");
            mFriendProfileRequestData.isFriendDetailAvailable=false;
            mFriendProfileRequestData.mFriendDetail=null;
            mFriendProfileRequestData.mMessage="onError on requestFriendProfile: "+statusCode;
            mFriendProfileRequest.onFriendProfileRequest(mFriendProfileRequestData);
            progressDialog.dismiss();
        }
    });

    /**
     * Location reply handler, reached only after a successful profile reply. It always ends the
     * chain: every branch dismisses the dialog and calls mFriendProfileRequest once.
     */
    CatchAPICall requestFriendLocation=new CatchAPICall(mActivity, new CatchmeResponse()
    {
        @Override
        public void onResponse(String response,String type)
        {
            try
            {
                Log.i("onContactsMenuItemClick",""+response);
                JSONObject jobj=new JSONObject(response);
                int status=jobj.getInt("status");
                if(status==1)
                {
                    JSONObject result=jobj.getJSONObject("result");
                    mFriendLocation=new FriendLocation();
                    mFriendLocation.allowStatusInt=result.getInt("allow_status");
                    // Only allow_status 1 means location is shared with this user; for any other
                    // value the coordinates, status and privacy fields are not read from the
                    // reply.
                    mFriendLocation.allowStatus=mFriendLocation.allowStatusInt==1;
                    if(mFriendLocation.allowStatus)
                    {
                        mFriendLocation.locationStatus=result.getString("location_status");
                        mFriendLocation.latitude=result.getDouble("latitude");
                        mFriendLocation.longitude=result.getDouble("longitude");
                        mFriendLocation.altitude=result.getDouble("altitude");
                        mFriendLocation.speed=result.getString("speed");
                        mFriendLocation.timeStamp=result.getString("times");
                        mFriendLocation.timeStamp_privacyStatus=result.getString("time");
                        mFriendLocation.privacyStatusInt=result.getString("privacy_status");
                        // privacy_status arrives as a string; "1" gives Public, while "0" or "2"
                        // give Private.
                        if(Integer.parseInt(mFriendLocation.privacyStatusInt)==1)
                            mFriendLocation.privacyStatus="Public";
                        else
                            mFriendLocation.privacyStatus="Private";
                    }

                    progressDialog.dismiss();
                    // Location is reported as available even when allow_status is not 1, in which
                    // case only allowStatusInt and allowStatus are filled.
                    mFriendProfileRequestData.isFriendLocationAvailable=true;
                    mFriendProfileRequestData.mFriendLocation=mFriendLocation;
                    mFriendProfileRequestData.mMessage="Location Available";
                    mFriendProfileRequest.onFriendProfileRequest(mFriendProfileRequestData);
                    // RequestSource, stored by fetchFriendDetails, selects which static pair in
                    // ContactInformationLog receives the result: 10, 20 or 30. Any other value
                    // copies nothing there, though the callback above has still run.
                    if(mFriendProfileRequestData.RequestSource==10)
                    {
                        ContactInformationLog.Profile_ContactsMenuItem=mFriendProfileRequestData.mFriendDetail;
                        ContactInformationLog.Location_ContactsMenuItem=mFriendProfileRequestData.mFriendLocation;
                    }
                    else if(mFriendProfileRequestData.RequestSource==20)
                    {
                        ContactInformationLog.Profile_SearchListItem=mFriendProfileRequestData.mFriendDetail;
                        ContactInformationLog.Location_SearchListItem=mFriendProfileRequestData.mFriendLocation;
                    }
                    else if(mFriendProfileRequestData.RequestSource==30)
                    {
                        ContactInformationLog.Profile_MarkerClickItem=mFriendProfileRequestData.mFriendDetail;
                        ContactInformationLog.Location_MarkerClickItem=mFriendProfileRequestData.mFriendLocation;
                    }
                }
                else
                {
                    mFriendProfileRequestData.isFriendLocationAvailable=false;
                    mFriendProfileRequestData.mFriendLocation=null;
                    mFriendProfileRequestData.mMessage="responsecode != 1 on requestFriendLocation ";
                    progressDialog.dismiss();
                    mFriendProfileRequest.onFriendProfileRequest(mFriendProfileRequestData);
                }

            }
            catch(JSONException e)
            {
                e.printStackTrace();
                Log.i("stallingTracker","requestFriendLocation: JSONException");
                Log.i("stallingTracker","requestFriendLocation: "+e.getMessage());
                mFriendProfileRequestData.isFriendLocationAvailable=false;
                mFriendProfileRequestData.mFriendLocation=null;
                mFriendProfileRequestData.mMessage="JSONException on requestFriendLocation";
                mFriendProfileRequest.onFriendProfileRequest(mFriendProfileRequestData);
                progressDialog.dismiss();
            }
        }
        @Override
        public void onError(String statusCode,String ReqTyp)
        {
            Log.i("stallingTracker","requestFriendLocation: onError");
            Log.i("stallingTracker","requestFriendLocation: "+statusCode);
            mFriendProfileRequestData.isFriendLocationAvailable=false;
            mFriendProfileRequestData.mFriendLocation=null;
            mFriendProfileRequestData.mMessage="onError on requestFriendLocation: "+statusCode;
            mFriendProfileRequest.onFriendProfileRequest(mFriendProfileRequestData);
            progressDialog.dismiss();
        }
    });

    /**
     * Handles the reply to sendFriendLocationRequest. The dialog is dismissed for every reply, but
     * only a reply tagged SENDREQUEST with status 1 has any further effect.
     */
    CatchAPICall getFriendLocationRequest =new CatchAPICall(mActivity, new CatchmeResponse()
    {
        @Override
        public void onResponse(String response, String reqType)
        {
            Log.i("onResponse",""+response);
            Log.i("onResponse",""+reqType);
            progressDialog.dismiss();
            if (reqType.equals(SENDREQUEST))
            {
                try
                {

                    JSONObject jobj = new JSONObject(response);
                    try
                    {
                        int status = jobj.getInt("status");
                        if (status == 1)
                        {
                            // Order on success: notify the caller, log a request message in the
                            // chat, then mark the request as sent.
                            mContactActionResponse.onLocationRequestResponse();
                            sendMessageToFriend("locationrequesttype", "Please Send your Location");
                            // Status 10 is what showLocationRequest reads as an already sent
                            // request, so the next tap offers a reminder instead of a first
                            // request.
                            mDataBaseHandler.InsertRequestStatus(mSQLiteDatabase, "10", mFriendDetail.getId());
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }


        @Override
        public void onError(String statusCode,String ReqTyp)
        {
            // Errors only close the progress dialog; mContactActionResponse is not called and no
            // status is stored.
            progressDialog.dismiss();
        }
    });

    /**
     * Handles the reply to locationSendToFriend, which tags its request SENDLOCATION; the check
     * uses contains, so any tag holding that text passes.
     */
    CatchAPICall allowMyLocationRequest=new CatchAPICall(mActivity, new CatchmeResponse()
    {
        @Override
        public void onResponse(String response, String reqType)
        {
            Log.i("onResponse",""+response);
            Log.i("onResponse",""+reqType);
            progressDialog.dismiss();
            if(reqType.contains(SENDLOCATION))
            {
                Log.i("AllowStatus","AfterUpdate: ");
                JSONObject jobj;
                try
                {
                    // A reply that is not JSON returns here without touching the stored request or
                    // allow status.
                    jobj = new JSONObject(response);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    Log.i("AllowStatus","AfterUpdate: "+e.getMessage());
                    return;
                }
                try
                {
                    int status = jobj.getInt("status");
                    // The pending location request from this friend is deleted as soon as the
                    // reply carries an integer status, whether or not that status is 1.
                    mDataBaseHandler.deleteLocationRequestData(mSQLiteDatabase,mFriendDetail.getId());
                    if (status == 1)
                    {
                        try
                        {
                            // allowStatus still holds the value showAllowLocation read from the
                            // database, so a confirmed change flips it: 1 becomes 0, and 0 or the
                            // unset -1 become 1. For example, a stored 0 followed by Yes and a
                            // status 1 reply saves 1 and reports true.
                            allowStatus = allowStatus == 1 ? 0 : 1;
                            mDataBaseHandler.InsertAllowStatus(mSQLiteDatabase, "" + allowStatus, mFriendDetail.getId());
                            Log.i("AllowStatus","AfterUpdate: "+mDataBaseHandler.getAllowStatus(mSQLiteDatabase,mFriendDetail.getId())+" friendID: "+mFriendDetail.getId());
                            // Logged as an outgoing chat message for both allow and stop.
                            sendMessageToFriend("locationrequesttype", "Location sent");
                            // The caller learns the new state: true when sharing is now on, false
                            // when it was stopped.
                            if(allowStatus==1)
                                mContactActionResponse.onAllowLocationResponse(true);
                            else
                                mContactActionResponse.onAllowLocationResponse(false);
                        }
                        catch (Exception e)
                        {
                            Log.i("AllowStatus","AfterUpdate: "+e.getMessage());
                        }
                    }
                }
                catch (JSONException e)
                {
                }

            }
        }
        @Override
        public void onError(String statusCode,String ReqTyp)
        {

            // Errors only close the progress dialog; the share status written by
            // locationSendToFriend stays as it is.
            progressDialog.dismiss();
        }
    });

    /**
     * Request tags passed to sendData and checked by the reply handlers so that each acts only on
     * its own request type.
     */
    private static final String SENDREQUEST="sendrequest";
    private static final String SENDLOCATION="sendlocation";
    /**
     * Starts the profile-then-location chain for FriendID and stores the callback that receives
     * the result. RequestSource travels on the result and later decides where the location handler
     * copies it.
     */
    public void fetchFriendDetails(String FriendID,FriendProfileRequest mFriendProfileRequest, int RequestSource)
    {
        this.FriendID=FriendID;
        this.mFriendProfileRequest=mFriendProfileRequest;
        mFriendProfileRequestData=new FriendProfileRequestData();
        mFriendProfileRequestData.RequestSource=RequestSource;
        // With the detail cleared, the null check below passes on every call, so each fetch goes
        // through the profile request.
        mFriendDetail=null;
        if(mFriendDetail==null)
        {
            // A new progress dialog replaces the current one, and the handlers dismiss whichever
            // instance the field holds when they run.
            progressDialog = new TransparentProgressDialog(mActivity);
            progressDialog.show();
            HashMap<String, String> data = new HashMap<>();
            data.put("user_id", FriendID);
            // The signed-in user's session id and access token are sent with the friend's id.
            data.put("rating_user_id", catchmePref.getSessionID());
            data.put("access_token", catchmePref.getAccessToken());
            requestFriendProfile.sendData(Request.Method.POST, WebUrlConstant.USER_DETAIL_BY_SEARCH_KEY, data, "");
        }
        else
        {
            mFriendProfileRequestData.isFriendDetailAvailable=true;
            mFriendProfileRequestData.mFriendDetail=mFriendDetail;
            mFriendProfileRequestData.mMessage="Detail Available";
            progressDialog = new TransparentProgressDialog(mActivity);
            progressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            map.put("sender_id", catchmePref.getSessionID());
            map.put("reciver_id", FriendID);
            requestFriendLocation.sendData(Request.Method.POST, WebUrlConstant.GET_LOCATION, map, "");
        }
    }
    /**
     * Needs network and a set mFriendDetail. It reads the stored request status for this friend: 1
     * shows a notice, 10 offers a reminder, and 0 asks before a first request. Any other value
     * shows nothing.
     */
    public void showLocationRequest(ContactActionResponse mContactActionResponse)
    {
        if (mNetworkAlertDialogue.isNetworkAvailable())
        {
            this.mContactActionResponse = mContactActionResponse;
            int stat = mDataBaseHandler.getRequestStatus(mSQLiteDatabase, mFriendDetail.getId());
            if (stat == 1)
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                alertDialogBuilder.setMessage("This user is already sharing his location with you.").setTitle("Location Request").
                        setCancelable(true).setNeutralButton("ok", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).show();
            } else if (stat == 10)
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                alertDialogBuilder.setMessage("You have already requested Location from this user." +
                        " Do you wish to send a reminder again?").
                        setTitle("Location Request").setCancelable(true).setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // A reminder sends the same request as a first request; the reply handler
                        // stores status 10 again.
                        sendFriendLocationRequest();
                    }
                }).show();
            } else if (stat == 0)
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                alertDialogBuilder.setMessage("Are You sure want to send a location request?").
                        setTitle("Location Request").setCancelable(true).
                        setPositiveButton("Send", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                sendFriendLocationRequest();
                            }
                        }).setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
        else
        {
            // Without a network only the alert is shown, and mContactActionResponse is not
            // replaced.
            mNetworkAlertDialogue.displayAlert();
        }
    }
    /**
     * Posts a location request from the signed-in user to mFriendDetail. The SENDREQUEST tag lets
     * getFriendLocationRequest act on the reply.
     */
    private void sendFriendLocationRequest()
    {
        HashMap<String, String> data = new HashMap<>();
        // The dialog shown here is dismissed by getFriendLocationRequest on reply or error.
        if(progressDialog!=null)
            progressDialog.show();
        data.put("user_id", catchmePref.getSessionID());
        data.put("friend_id", mFriendDetail.getId());
        data.put("message_type", "locationallowtype");
        getFriendLocationRequest.sendData(Request.Method.POST, WebUrlConstant.LOCATION_REQUEST_URL, data, SENDREQUEST);
    }
    //Allow or Deny Location
    int allowStatus=-1;
    /**
     * Chooses one of three dialogs. A user whose location setting is 1 and status is 2 is already
     * public and live, so only a notice appears. Otherwise a stored allow status of 1 offers to
     * stop sharing, and any other value, including -1, offers to start.
     */
    public void showAllowLocation(ContactActionResponse mContactActionResponse)
    {
        if (mNetworkAlertDialogue.isNetworkAvailable())
        {
            this.mContactActionResponse=mContactActionResponse;
            boolean isPublicLive=(catchmePref.getLocationSetting()==1&&catchmePref.getLocationStatus()==2);
            // Kept in the field so allowMyLocationRequest can flip it once the server confirms the
            // change.
            allowStatus=mDataBaseHandler.getAllowStatus(mSQLiteDatabase,mFriendDetail.getId());
            Log.i("AllowStatus","onCreate: "+allowStatus+" friendID: "+mFriendDetail.getId());
            if(isPublicLive)
            {
                AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(mActivity);
                alertDialogBuilder.setMessage("Your Location is allready public and live");
                alertDialogBuilder.setNeutralButton("Ok",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialogBuilder.show();
            }
            else if(allowStatus==1)
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                alertDialogBuilder.setTitle("Stop Location Sharing");
                alertDialogBuilder.setMessage("You are currently sharing your location privately. " +
                        "Do you want to stop location sharing with this user?");
                alertDialogBuilder.setPositiveButton("Stop", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        locationSendToFriend(false);
                    }
                });
                alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                });
                alertDialogBuilder.show();
            }
            else
            {
                AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(mActivity);
                alertDialogBuilder.setMessage("Are You sure, You want to allow your Location?").setTitle("Allow Location")
                        .setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        locationSendToFriend(true);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).show();
            }
        }
        else
        {
            mNetworkAlertDialogue.displayAlert();
        }
    }
    /**
     * Sends status "1" to start or "0" to stop sharing with mFriendDetail, tagged SENDLOCATION.
     * The local share status is written before the request, so it holds the chosen value even if
     * the request then fails.
     */
    public void locationSendToFriend(boolean isShareLocatrion)
    {
        if(progressDialog!=null)
            progressDialog.show();
        HashMap<String,String> locationShareMap=new HashMap<>();
        String action;
        String messagetofriend;
        if(isShareLocatrion)
        {
            action="1";//allow location to friend
            messagetofriend="allow location to friend";
        }
        else
        {
            action="0";//deny location to friend
            messagetofriend="Stop Location";
        }

        locationShareMap.put("sender_id", catchmePref.getSessionID());
        locationShareMap.put("reciver_id", mFriendDetail.getId());
        // The current time in milliseconds serves as this message's id.
        String time_stamp = String.valueOf(System.currentTimeMillis());
        locationShareMap.put("status", action);
        locationShareMap.put("send_message",messagetofriend);
        locationShareMap.put("my_message_id", time_stamp);
        locationShareMap.put("message_type", "locationdenytype");
        // action is only ever "1" or "0", so the parse is 1 or 0.
        mDataBaseHandler.insertLocationShareStatus(mSQLiteDatabase,catchmePref.getSessionID(),mFriendDetail.getId(),Integer.parseInt(action));
        allowMyLocationRequest.sendData(Request.Method.POST, WebUrlConstant.LOCATION_ALLOW_DENY, locationShareMap, SENDLOCATION);
    }
    /**
     * Records an outgoing message locally: setLastMessage with mode 1 updates the in-memory chat
     * list, then a ChatMessage is inserted with the same millisecond timestamp used for both time
     * fields.
     */
    private void sendMessageToFriend(String messagetype,String messagetext)
    {
        Log.d(TAG,"sendMessageToFriend : "+messagetype);
        String timestamp=String.valueOf(System.currentTimeMillis());
        setLastMessage(messagetext,timestamp,mFriendDetail.getName(),1);
        mDataBaseHandler.insertMessage(mSQLiteDatabase,new ChatMessage(null,catchmePref.getSessionID(),
                mFriendDetail.getId(),messagetext,timestamp,messagetype,timestamp,true,0));
    }
    /**
     * Updates or adds this friend's row in the static Home.friendDetailOnChats list. Mode 0 only
     * clears the unread count of an existing row and adds nothing for a new friend. Any other mode
     * sets the message, the time and a zero unread count, or appends a new row.
     */
    private void setLastMessage(String message,String currentdatetime,String title,int mode)
    {
        FriendDetailOnChat friendDetailOnChat=getFriendDetailOnChatObject(mFriendDetail.getId());
        if(friendDetailOnChat!=null)
        {
            if(mode==0)
            {
                friendDetailOnChat.setLastMessage(friendDetailOnChat.getLastMessage());
                friendDetailOnChat.setUnreadCount(0);
                friendDetailOnChat.setId(friendDetailOnChat.getId());
                friendDetailOnChat.setTime(friendDetailOnChat.getTime());
            }
            else
            {
                friendDetailOnChat.setLastMessage(message);
                long time=0;
                try {
                    // A time that does not parse as a long leaves 0 in the row.
                    time=Long.parseLong(currentdatetime);
                } catch (Exception e) {
                }
                friendDetailOnChat.setTime(time);
                friendDetailOnChat.setUnreadCount(0);
            }
        }
        else //it's a new friend add to list
        {
            if(mode!=0)
            {
                long time=0;
                try {
                    time=Long.parseLong(currentdatetime);
                    Log.d(TAG,"Time : "+time+" current Time : "+currentdatetime);
                } catch (Exception e) {
                }
                // A new row gets the title passed in, which sendMessageToFriend takes from the
                // friend's name, and an unread count of 0.
                Home.friendDetailOnChats.add(new FriendDetailOnChat(mFriendDetail.getId(),title,message,
                        0,time,null,null));
            }
        }
    }
    /**
     * Linear search of Home.friendDetailOnChats that returns the first row whose id equals the
     * given one, or null when none does.
     */
    private FriendDetailOnChat getFriendDetailOnChatObject(String id)
    {
        for(FriendDetailOnChat friend: Home.friendDetailOnChats)
        {
            if(friend.getId().equals(id))
            {
                Log.d(TAG,"user exist in chat");
                return friend;
            }
        }
        Log.d(TAG,"user does not exsit in chat");
        return null;
    }
}
