/*
 * Shows the users the signed-in user is connected with. onCreate shows a dialog that can't be
 * cancelled and posts the session user id. It then binds an initially empty list to
 * ConnectedWith_Adapter. When a status 1 reply arrives, each result entry is appended as an id and
 * name pair and the adapter is notified. Any reply or error hides the dialog.
 */
package follow.circle.livegps.circle.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.adapter.ConnectedWith_Adapter;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.model.Connected_List;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectedWith extends AppCompatActivity implements CatchmeResponse {
    private static final String TAG = ConnectedWith.class.getSimpleName();
    RecyclerView recyclerView;
    ConnectedWith_Adapter connectedWith_adapter;
    /**
     * The adapter holds this same list object, so the items appended in onResponse appear after
     * notifyDataSetChanged.
     */
    ArrayList<Connected_List> list = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    private Toolbar toolbar;
    TransparentProgressDialog progressDialog;
    private CatchAPICall catchAPICall;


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
        setContentView(R.layout.activity__connected_with);
        toolbar = (Toolbar) findViewById(R.id.toolbar_connectedWith);
        toolbar.setTitle("Connected With");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        catchAPICall = new CatchAPICall(this, this);
        progressDialog = new TransparentProgressDialog(this);
        // Not cancellable, so the user cannot dismiss it before onResponse or onError hides it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        getConnectedWith();
        recyclerView = (RecyclerView) findViewById(R.id.ConnectedUser_Recyclerview);
        connectedWith_adapter = new ConnectedWith_Adapter(ConnectedWith.this, list);
        Log.d(TAG, "list size>" + list.size());
        linearLayoutManager = new LinearLayoutManager(ConnectedWith.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(connectedWith_adapter);
        connectedWith_adapter.notifyDataSetChanged();
    }

    void getConnectedWith() {
        HashMap<String, String> data = new HashMap<>();
        // The user id comes from the stored session in CatchmePref.
        data.put("user_id", new CatchmePref(this).getSessionID());
        catchAPICall.sendData(Request.Method.POST, WebUrlConstant.USER_CONNECTED_WITH, data, "connectedWith");
    }


    @Override
    public void onResponse(String response, String responseType) {
        Log.d(TAG, "getResponse : " + response);
        progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            int status = jsonObject.getInt("status");
            if (status == 1) {
                // The "result" key must hold an array. If it is missing, a JSONException is caught
                // below and the list stays empty.
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // jsonObject is reused for each array item. The outer reply object is no
                    // longer needed once the array is taken.
                    jsonObject = jsonArray.getJSONObject(i);
                    // getString throws if an item lacks one of the keys it reads. The loop then
                    // stops early, and the items already appended are not shown because the notify
                    // below is skipped.
                    String id = jsonObject.getString("_id");
                    Log.d(TAG, "ID>" + id);
                    String name = jsonObject.getString("user_name");
                    Log.d(TAG, "NAME>" + name);
                    String full_path = jsonObject.getString("image_path_full");
                    String thumb_path = jsonObject.getString("image_path_thumb");
                    list.add(new Connected_List(id, name));
                }
                connectedWith_adapter.notifyDataSetChanged();
                Log.d(TAG, " after notify list size>" + list.size());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(String error, String responseType) {
        // An error only hides the dialog. No retry is made, so the list stays empty.
        progressDialog.dismiss();
    }
}
