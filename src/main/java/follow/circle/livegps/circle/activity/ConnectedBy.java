package follow.circle.livegps.circle.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Request;

import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.model.Connected_List;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the users connected by the current session user: ConnectedWith's screen and list, loaded
 * from the connect-link endpoint, whose rows carry no full image path.
 */
public class ConnectedBy extends ConnectedWith {
    private static final String TAG = ConnectedBy.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Connected By");
    }

    @Override
    void getConnectedWith() {
        HashMap<String, String> data = new HashMap<>();
        data.put("user_id", new CatchmePref(this).getSessionID());
        new CatchAPICall(this, this).sendData(Request.Method.POST, WebUrlConstant.USER_CONNECTED_BY, data, "connectedBy");
    }

    @Override
    public void onResponse(String response, String responseType) {
        Log.d(TAG, "getResponse : " + response);
        progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("status") == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                DataBaseHandler dataBaseHandler = new DataBaseHandler(this);
                SQLiteDatabase db = DatabaseManager.getInstance().openDatbase(TAG);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject user = jsonArray.getJSONObject(i);
                    Connected_List row = new Connected_List(user.getString("_id"), user.getString("user_name"));
                    // The button offers Start unless my location is already shared with this user.
                    row.setLocationStart(dataBaseHandler.getAllowStatus(db, row.getId()) != 1);
                    list.add(row);
                }
                DatabaseManager.getInstance().closeDatabase(TAG);
                connectedWith_adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
