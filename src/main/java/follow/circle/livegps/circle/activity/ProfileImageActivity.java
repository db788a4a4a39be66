/*
 * Lets the user pick up to six profile photos. Tapping one of six image views checks storage
 * permission, opens the gallery with request code 1 to 6, crops the pick to a square, and uploads
 * it as a multipart form with the user id and a zero-based slot number. The request code is
 * carried through each step: it becomes the crop request code times ten, and then the slot sent to
 * the server. The cropped image is held in the shared bitmap field between the crop handler and
 * the background upload task. When the server reports success, the returned position picks the
 * view to update, and slot 0 is also stored in the local database and reloaded from there.
 */
package follow.circle.livegps.circle.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.kosalgeek.android.photoutil.GalleryPhoto;
import com.soundcloud.android.crop.Crop;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileImageActivity extends AppCompatActivity implements View.OnClickListener, CatchmeResponse {

    private ImageButton addkeywordImageButton;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 101;//101 = external storage
    private LinearLayout content;
    ImageView img;
    private DataBaseHandler dataBaseHandler;
    private CatchAPICall catchAPICall;
    private TransparentProgressDialog progressDialog;
    CatchmePref catchmePref;
    private SQLiteDatabase sqLiteDatabase;
    private DatabaseManager manager;
    private ImageView secondImage, thirdImage, fourthImage, fifthImage, sixthIMage;
    private int count = 0;
    private GalleryPhoto galleryPhoto;
    Uri selectedImage;
    /**
     * Latest cropped image. It is set by handleCrop and read later by both doInBackground and
     * onPostExecute, so each of them uses whatever image was stored last when it runs.
     */
    private Bitmap bitmap;
    /**
     * Session id read once in onCreate and sent as the user_id form field on every upload.
     */
    private String userId;
    private static String TAG = CreateProfile.class.getSimpleName();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageslayout);
        img = (ImageView) findViewById(R.id.edit_userProfile);
        secondImage = (ImageView) findViewById(R.id.secondImage);
        thirdImage = (ImageView) findViewById(R.id.thirdImage);
        fourthImage = (ImageView) findViewById(R.id.fourthImaeg);
        fifthImage = (ImageView) findViewById(R.id.fifthImage);
        sixthIMage = (ImageView) findViewById(R.id.sixthImage);
        galleryPhoto = new GalleryPhoto(this);
        dataBaseHandler = new DataBaseHandler(getApplicationContext());
        manager = DatabaseManager.getInstance();
        catchmePref = new CatchmePref(getApplicationContext());
        userId = new CatchmePref(ProfileImageActivity.this).getSessionID();
        progressDialog = new TransparentProgressDialog(ProfileImageActivity.this);
        catchAPICall = new CatchAPICall(ProfileImageActivity.this, this);
        // All six views share this activity as listener, and onClick tells them apart by view id.
        img.setOnClickListener(this);
        secondImage.setOnClickListener(this);
        thirdImage.setOnClickListener(this);
        fourthImage.setOnClickListener(this);
        fifthImage.setOnClickListener(this);
        sixthIMage.setOnClickListener(this);
    }

    private boolean checkPermission() {

        // Checks read permission only. The main image uses this check, while the other five slots
        // use checkStoragePermission, which checks write permission.
        int result = ContextCompat.checkSelfPermission(ProfileImageActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(TAG, "resultcodess=" + resultCode + "request code=" + requestCode);
        // Gallery results carry their data URI in the intent, so only a successful result with a
        // URI starts a crop.
        if (resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            if (requestCode == 1 || requestCode == 2 || requestCode == 3 || requestCode == 4 || requestCode == 5 ||requestCode==6) {
                selectedImage = intent.getData();
                // Passing the gallery request code on lets beginCrop derive the crop request code;
                // for example slot 3 (code 3) is cropped under code 30.
                beginCrop(intent.getData(), requestCode);
                Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToLast();
            }
        } else if (requestCode == 10 || requestCode == 20 || requestCode == 30 || requestCode == 40 || requestCode == 50  || requestCode==60) {
            // crop request codes are the gallery request code times ten; position is zero-based
            handleCrop(resultCode, intent, requestCode / 10 - 1);
        }
    }

    /**
     * Decodes the cropped file into the shared bitmap field and starts the upload for the given
     * zero-based slot. If decoding throws, for example when no crop output is available, the
     * exception is only printed and nothing is uploaded.
     */
    private void handleCrop(int resultCode, Intent result, int position) {
        Log.d(TAG, "result code in handle crop=" + resultCode);
        try {
            bitmap = MediaStore.Images.Media.getBitmap(
                    getContentResolver(), Crop.getOutput(result));
            // Position goes as a string form field; for example crop code 40 arrives here as 3 and
            // is sent as "3".
            uploadMainImage("" + position);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * begin crop with the library method
     */
    private void beginCrop(Uri source, int requestCode) {
        // Every crop writes to the same cache file, so each new crop replaces the previous one.
        // Multiplying by ten keeps crop results apart from the gallery codes 1 to 6 in
        // onActivityResult.
        Crop.of(source, Uri.fromFile(new File(getCacheDir(), "cropped"))).asSquare().start(this, requestCode * 10);
    }


    /**
     * upload images
     */

    void uploadMainImage(String postion) {
        String sessionId = new CatchmePref(getApplicationContext()).getSessionID();
        new SendHttpRequestTask().execute(postion, sessionId);
    }

    /**
     * Runs the upload off the main thread and updates the views on completion. It returns the raw
     * response body, or null if anything in the request throws.
     */
    private class SendHttpRequestTask extends AsyncTask<String, Integer, String> {


        TransparentProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new TransparentProgressDialog(ProfileImageActivity.this);
            // The dialog is not cancelable, so the user cannot dismiss it while the upload runs;
            // onPostExecute always dismisses it.
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected String doInBackground(String... params) {

            String position = params[0];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 keeps the JPEG at full quality, and the whole image is held in memory as
            // a byte array before sending.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            String finalData = null;
            final byte[] data = bos.toByteArray();
            try {
                OkHttpClient httpClient = new OkHttpClient();
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("profile_photo", "user.png", RequestBody.create(MediaType.parse("image/*"), data))
                        .addFormDataPart("user_id", userId)
                        .addFormDataPart("position", position)
                        .build();

                Request request = new Request.Builder()
                        .url(WebUrlConstant.UPLOAD_IMAGE)
                        .post(requestBody)
                        .build();
                // Synchronous call wrapped by Firebase Performance so the request is traced; it
                // blocks this background thread until the server answers.
                Response response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request));
                finalData = response.body().string();
                Log.d(TAG, " response ->" + finalData);
            } catch (Throwable e) {
                // Any failure, including network errors, leaves finalData null, which
                // onPostExecute treats as nothing to show.
                e.printStackTrace();
            }
            return finalData;
        }

        @Override
        @SuppressLint("WrongConstant")
        protected void onPostExecute(String result) {

            Log.d(TAG, "image uploaded data=" + result);
            pDialog.dismiss();
            pDialog.cancel();
            // A null result means the request failed, and then only the progress dialog is closed.
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    try {
                        // Status 1 means success, and the slot to update comes from the server's
                        // position field, not from the value that was sent.
                        if (jsonObject.getInt("status") == 1) {
                            int position = jsonObject.getInt("position");
                            // Slot 0 is the main profile image. It is saved to the local database
                            // under the session id, and the view is then filled from the stored
                            // copy, so it shows what was persisted. Each database access is opened
                            // and closed around a single call, keyed by TAG.
                            if(position==0) {
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                byte[] data = bos.toByteArray();
                                sqLiteDatabase = manager.openDatbase(TAG);
                                dataBaseHandler.insertMyFullImage(sqLiteDatabase, catchmePref.getSessionID(), data);
                                manager.closeDatabase(TAG);
                                sqLiteDatabase = manager.openDatbase(TAG);
                                img.setImageBitmap(dataBaseHandler.getMyFullImage(sqLiteDatabase, catchmePref.getSessionID()));
                                manager.closeDatabase(TAG);
                            }
                            if (position == 1) {
                                secondImage.setImageBitmap(bitmap);
                            }
                            if (position == 2) {
                                thirdImage.setImageBitmap(bitmap);
                            }
                            if (position == 3) {
                                fourthImage.setImageBitmap(bitmap);
                            }
                            if (position == 4) {
                                fifthImage.setImageBitmap(bitmap);
                            }
                            if (position == 5) {
                                sixthIMage.setImageBitmap(bitmap);
                            }
                        }

                        // The server message is shown for any parsed response, success or not. A
                        // missing status, position or message field throws into the inner catch
                        // instead.
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e1) {
                    // Reached when the body is not valid JSON, and then nothing is shown to the
                    // user.
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests read permission under code 150, which onRequestPermissionsResult answers by opening
     * the gallery for slot 1.
     */
    @TargetApi(23)
    public void getPermissionToReadExternalStorage() {
        if (ContextCompat.checkSelfPermission(ProfileImageActivity.this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 150);
            } else {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 150);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 150, the main-image read request, is handled, and a grant there opens the
        // gallery straight away for slot 1. Write-permission requests under code 101 fall to
        // default, so after granting one the user has to tap the slot again.
        switch (requestCode) {
            case 150:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImageFromGallery(1);
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.edit_userProfile:
                // The main image checks read permission and asks for it if it is missing, while
                // the other slots check write permission instead.
                if (checkPermission()) {
                    selectImageFromGallery(1);
                } else
                    getPermissionToReadExternalStorage();
                break;

            case R.id.secondImage:
                // If write permission is missing, checkStoragePermission asks for it and returns
                // false, so the gallery opens only on a later tap.
                if (checkStoragePermission(ProfileImageActivity.this)) {
                    selectImageFromGallery(2);
                }
                break;
            case R.id.thirdImage:
                if (checkStoragePermission(ProfileImageActivity.this)) {
                    selectImageFromGallery(3);
                }
                break;
            case R.id.fourthImaeg:
                if (checkStoragePermission(ProfileImageActivity.this)) {
                    selectImageFromGallery(4);
                }
                break;
            case R.id.fifthImage:
                if (checkStoragePermission(ProfileImageActivity.this)) {
                    selectImageFromGallery(5);
                }
                break;

            case R.id.sixthImage:
                if (checkStoragePermission(ProfileImageActivity.this)) {
                    selectImageFromGallery(6);
                }
                break;
            default:
                break;

        }

    }


    @Override
    public void onResponse(String response, String message) {

    }

    @Override
    public void onError(String error, String message) {

    }


    /**
     * check storage permission
     *
     * @param context of activity
     */
    public boolean checkStoragePermission(Context context) {
        // Returns true only when write permission is already granted. Otherwise it starts the
        // system request and returns false at once, without waiting for the answer.
        boolean boolMarshMallow = false;
        if (!checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The cast requires context to be an Activity.
            ActivityCompat.requestPermissions(((Activity) context),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        } else {
            boolMarshMallow = true;
        }
        return boolMarshMallow;
    }

    /**
     * check permission
     *
     * @param context    of activity
     */

    private boolean checkPermission(Context context, String permission) {
        // Before API 23, permissions are granted at install, so the check is skipped and true is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            return ContextCompat.checkSelfPermission(context,
                   permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }


    /**
     * to select image
     *
     * @param req to check image no
     */

    public void selectImageFromGallery(int req) {
        // The request code is the one-based slot number, 1 for the main image through 6, which
        // onActivityResult uses to start the crop.
        Intent chooserIntent = galleryPhoto.openGalleryIntent();
        startActivityForResult(chooserIntent, req);//*gallery
    }
}
