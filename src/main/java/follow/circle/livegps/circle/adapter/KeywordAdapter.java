/*
 * Lists keyword strings and lets the user delete one after confirming in a dialog. When k equals
 * 1, the keyword is only removed from the in-memory list. Otherwise a POST with the session id and
 * the keyword is sent, and the position rides in the request tag. onResponse uses that position to
 * delete the keyword from the local database and the list, then notifies the Home activity. The
 * progress dialog is shown before the request and dismissed in both onResponse and onError.
 */
package follow.circle.livegps.circle.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;
import follow.circle.livegps.circle.helper.CatchmePref;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.network.CatchAPICall;
import follow.circle.livegps.circle.util.TransparentProgressDialog;
import follow.circle.livegps.circle.util.WebUrlConstant;

import java.util.HashMap;
import java.util.List;

public class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.MyViewHolder> implements CatchmeResponse {

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView keywordTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            keywordTextView = (TextView) itemView.findViewById(R.id.keywordTextView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is taken when the row is tapped, so the dialog acts on the
                    // row's current index even after earlier removals shifted the list.
                    showAlertDialogue(getAdapterPosition());
                }
            });
        }
    }

    private int k = 0;// if k=1, keywords are removed locally without calling the server
    private Context mContext;
    private List<String> keywordList;
    private CatchAPICall catchAPICall;
    private TransparentProgressDialog progressDialog;
    private SQLiteDatabase sqLiteDatabase;
    private DatabaseManager manager;
    private DataBaseHandler dataBaseHandler;
    /**
     * Prefix of the response-type tag; the position being deleted is appended after the slash.
     */
    private static String REMOVEKEYWORD = "removekeyword/";

    public KeywordAdapter(int k, Context mContext, List<String> keywordList) {
        this.keywordList = keywordList;
        this.k = k;
        this.mContext = mContext;
        this.catchAPICall = new CatchAPICall(mContext, this);
        dataBaseHandler = new DataBaseHandler(mContext);
        manager = DatabaseManager.getInstance();
        progressDialog = new TransparentProgressDialog(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.keyword_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.keywordTextView.setText(keywordList.get(position));
    }

    @Override
    public int getItemCount() {
        return keywordList.size();
    }


    @Override
    public void onResponse(String response, String responseType) {
        // Recovers the position from the tag built in showAlertDialogue: "removekeyword/" plus 3
        // gives "removekeyword/3", which splits into "removekeyword" and "3" and parses to 3.
        int pos = Integer.parseInt(responseType.split("/")[1]);
        sqLiteDatabase = manager.openDatbase("DataMap");
        // The keyword is read from the list before it is removed, since the delete is given its
        // text; opening and closing the DataMap database are paired around it.
        dataBaseHandler.deleteKeyord(sqLiteDatabase, keywordList.get(pos));
        manager.closeDatabase("DataMap");
        // The list entry is removed after the database delete, and notifyDataSetChanged brings the
        // rows and getItemCount in line with the shorter list.
        keywordList.remove(pos);
        notifyDataSetChanged();
        // Closes the dialog shown before the request; the context is then cast to Home, so
        // server-mode deletion needs a Home context.
        progressDialog.dismiss();
        ((Home) mContext).removeKeywordsFromShorDes();
    }

    @Override
    public void onError(String error, String responseType) {
        // On failure only the progress dialog is closed; the keyword stays in both the list and
        // the database.
        progressDialog.dismiss();
    }


    private void showAlertDialogue(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Delete Keyword");
        builder.setMessage("Do You want to delete this keyword");


        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Local mode removes the entry and redraws without touching the database or the
                // server.
                if (k == 1) {
                    keywordList.remove(pos);
                    notifyDataSetChanged();
                } else {
                    String url = WebUrlConstant.REMOVE_KEYWORD;
                    HashMap<String, String> Remove_keyword = new HashMap<String, String>();
                    progressDialog.show();
                    Remove_keyword.put("id", new CatchmePref(mContext).getSessionID());
                    Remove_keyword.put("key", keywordList.get(pos));
                    catchAPICall.sendData(Request.Method.POST, url, Remove_keyword, REMOVEKEYWORD + pos);
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


            }
        });

        builder.show();
    }

}
