/*
 * Uploads the profile picture held in CreateProfile_2.bitmap as a multipart form and tracks the
 * upload in a notification. onStartCommand posts an indeterminate progress notification and starts
 * SendHttpRequestTask. That task compresses the bitmap, posts it over OkHttp on a background
 * thread and parses the reply. A status of 1 saves the same JPEG bytes in the database under the
 * session ID and clears the notification, while a null or unparsable reply replaces it with an
 * error message.
 */
package follow.circle.livegps.circle.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.CreateProfile_2;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileService extends Service {

    /**
     * These notification fields are shared between the service and the inner task, which updates
     * the same notification through id 1.
     */
    NotificationManager mNotifyManager;
    NotificationCompat.Builder mBuilder;
    String mUserID;
    CatchmePref mPrefs;
    int id = 1;

    public UploadFileService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent starts no upload, and the service still returns START_NOT_STICKY.
        if (intent != null) {

            mPrefs = new CatchmePref(getApplicationContext());
            mUserID = new CatchmePref(getApplicationContext()).getSessionID();

            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new NotificationCompat.Builder(this);

            mBuilder.setContentTitle("Uploading images...")
                    .setContentText("Upload in progress")
                    .setSmallIcon(getNotificationIcon())
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

            // Sets an indeterminate bar, with max and progress both 0, because the upload's size
            // and progress are unknown at this point.
            mBuilder.setProgress(0, 0, true);

            mNotifyManager.notify(id, mBuilder.build());

            // Auto-cancel is set after the first notify, so it affects only later builds such as
            // the error notification.
            mBuilder.setAutoCancel(true);

            new SendHttpRequestTask().execute();

        }
        // The system will not restart the service after killing it, so an interrupted upload is
        // simply lost.
        return Service.START_NOT_STICKY;
    }

    private int getNotificationIcon() {
        if (Build.VERSION.SDK_INT >= 21) {
            return R.drawable.ic_launcher;
        }
        return R.drawable.ic_launcher;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all of this app's notifications also hides an error message that is still
        // showing when the service is destroyed.
        killTasks();
    }


    private void killTasks() {
        mNotifyManager.cancelAll();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class SendHttpRequestTask extends AsyncTask<String, Integer, String> {

        String TAG = SendHttpRequestTask.class.getSimpleName();
        /**
         * Sent as the "position" form field and expected back unchanged in the reply; 0 is the
         * only value that triggers the database write.
         */
        final int position = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "onPreExecute");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Log.d(TAG, "onProgressUpdate");
            // Maps the reported percentage onto a 0–100 bar; for example, per = 40 shows 40 of 100
            // and the text "In Progress (40/100".
            int per = values[0];
            mBuilder.setContentText("In Progress (" + per + "/100");
            mBuilder.setProgress(100, per, false);
            mNotifyManager.notify(id, mBuilder.build());
        }

        @Override
        protected String doInBackground(String... params) {

            Log.d(TAG, "doInBackground");
            // Stays null when the request throws, which onPostExecute treats as a connectivity
            // failure.
            String responseBody = null;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // JPEG at quality 100 keeps the most detail but gives the largest upload; the part is
            // still named "user.png".
            CreateProfile_2.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            try {
                OkHttpClient client = new OkHttpClient();
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("profile_photo",
                                "user.png",
                                RequestBody.create(MediaType.parse("image/*"), baos.toByteArray()))
                        .addFormDataPart("user_id", mUserID)
                        .addFormDataPart("position", String.valueOf(position))
                        .build();
                Request request = new Request.Builder()
                        .url(WebUrlConstant.UPLOAD_IMAGE)
                        .post(requestBody)
                        .build();

                // The Firebase Performance wrapper runs the call synchronously and records it;
                // that is acceptable here because doInBackground is off the main thread.
                Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
                responseBody = response.body().string();
            } catch (Throwable t) {
                Log.d(TAG, "err: doInBackground");
                t.printStackTrace();
            }

            return responseBody;
        }

        @Override
        protected void onPostExecute(final String data) {
            Log.d(TAG, "onPostExecute" + data);

            if (data != null) {
                try {
                    JSONObject JO = new JSONObject(data);
                    try {
                        // The reply must have status 1 and echo position 0; any other status
                        // leaves the progress notification in place with no error message.
                        if (JO.getInt("status") == 1 && JO.getInt("position") == 0) {

                            DatabaseManager manager = DatabaseManager.getInstance();
                            SQLiteDatabase sqLiteDatabase = manager.openDatbase(TAG);

                            DataBaseHandler dataBaseHandler = new DataBaseHandler(getApplicationContext());
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();

                            // The bitmap is compressed again so the database holds the same bytes
                            // that were uploaded.
                            CreateProfile_2.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                            dataBaseHandler.insertMyFullImage(
                                    sqLiteDatabase, mPrefs.getSessionID(), baos.toByteArray());

                            manager.closeDatabase(TAG);

                            mNotifyManager.cancel(id);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d(TAG, "err: JSONException");

                        mBuilder.setContentTitle("Profile image not set");
                        mBuilder.setContentText("Lost internet connectivity while uploading profile image. Please try again.")
                                .setProgress(0, 0, false);
                        mNotifyManager.notify(id, mBuilder.build());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, "err: JSONException");

                    mBuilder.setContentTitle("Profile image not set");
                    mBuilder.setContentText("Lost internet connectivity while uploading profile image. Please try again.")
                            .setProgress(0, 0, false);
                    mNotifyManager.notify(id, mBuilder.build());
                }
            } else {
                mBuilder.setContentTitle("Profile image not set");
                mBuilder.setContentText("Lost internet connectivity while uploading profile image. Please try again.")
                        .setProgress(0, 0, false);
                mNotifyManager.notify(id, mBuilder.build());
            }
        }
    }

}
