/*
 * Lists SOS contacts numbered from 1 with name and phone number, and asks for confirmation before
 * deleting one. A long press on the row and a tap on the delete icon open the same dialog.
 * Confirming hands the contact's SOS phone number and row position to SOSActivitiy.deleteContact,
 * so the context given to the constructor must be that activity. The adapter registers itself as
 * the CatchAPICall listener, but its callbacks are empty and it sends no request itself. Deleting
 * and updating the list is left to the activity.
 */
package follow.circle.livegps.circle.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.SOSActivitiy;
import follow.circle.livegps.circle.interfaces.CatchmeResponse;
import follow.circle.livegps.circle.model.SosContact;
import follow.circle.livegps.circle.network.CatchAPICall;

import java.util.ArrayList;
import java.util.List;

public class SosContactAdapter extends RecyclerView.Adapter<SosContactAdapter.ViewHolder> implements CatchmeResponse{


    private PopupWindow pwindo;
    SosContact sosContact;
    /**
     * The empty default is replaced by the constructor's list, which the activity keeps sharing.
     */
    List<SosContact> sosContacts_list = new ArrayList<>();

    Context context;
    CatchAPICall catchAPICall;

    public SosContactAdapter(Context context, List<SosContact> sosContacts_list) {
        this.context = context;
        this.sosContacts_list = sosContacts_list;
        catchAPICall = new CatchAPICall(this.context, this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_add_sos, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Overwritten on every bind; it only ever holds the last bound contact.
        sosContact = sosContacts_list.get(position);
        // Numbering is one-based: position 0 shows "1. " followed by the name.
        holder.sosName.setText((position+1) + ". " + sosContact.getSos_name());
        // The row shows getOther_phone_number, while deletion passes getSos_phoneNumber.
        holder.sosContact.setText(sosContact.getOther_phone_number());

        // Each bind installs a fresh listener that captures the position it was bound at, whereas
        // the delete icon reads getAdapterPosition at click time.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                showAlertDiolog(context,position);
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return sosContacts_list != null ? sosContacts_list.size() : 0;
    }

    @Override
    public void onResponse(String response, String response_tag) {

    }

    @Override
    public void onError(String response, String response_tag) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView sosName;
        TextView sosContact;
        ImageView deletesos;

        public ViewHolder(View itemView) {
            super(itemView);

            sosName = (TextView) itemView.findViewById(R.id.sos_userName);
            sosContact = (TextView) itemView.findViewById(R.id.sos_contactNo);
            deletesos = (ImageView) itemView.findViewById(R.id.deletesos);

            // Register a callback to be invoked when this view is clicked.
            deletesos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertDiolog(context,getAdapterPosition());
                }
            });

        }

    }

    /**
     * Builds the Delete/Cancel dialog; on Delete it casts the context to SOSActivitiy and indexes
     * sosContacts_list with the position given here.
     */
    public void showAlertDiolog(Context context, final int position){


        AlertDialog.Builder alertDialog=new AlertDialog.Builder(context);
        alertDialog.setTitle("Delete Contact");
        alertDialog.setMessage("Do You want to delete this SOS Contact Number");

        alertDialog.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                ((SOSActivitiy) context).deleteContact(sosContacts_list.get(position).getSos_phoneNumber(), position);

            }
        });

        // Cancel only closes the dialog.
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        alertDialog.show();

    }
}
