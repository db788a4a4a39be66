/*
 * Shows CountryItem entries as rows of name and code, and reports a tapped row's name and code to
 * a ClickListener. The list is given at construction and can be replaced through setFilter, which
 * also redraws all rows.
 */
package follow.circle.livegps.circle.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.interfaces.ClickListener;
import follow.circle.livegps.circle.model.CountryItem;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.MyViewHolder> {

    private List<CountryItem> countryItems;
    private ClickListener clickListener;
    private static final String TAG = CountryAdapter.class.getSimpleName();

    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView countryNameTextView,countryCodeTextView;


        public MyViewHolder(View itemView) {
            super(itemView);

            countryCodeTextView = (TextView) itemView.findViewById(R.id.contrycode);
            countryNameTextView = (TextView) itemView.findViewById(R.id.countryname);
            // The click reads name and code back from the row's text views, not from the list, so
            // it reports whatever onBindViewHolder last wrote into this holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("name =",countryNameTextView.getText().toString());
                    clickListener.onClick(countryNameTextView.getText().toString(), countryCodeTextView.getText().toString());

                }
            });
        }
    }


    public CountryAdapter(List<CountryItem> countryItems, ClickListener clickListener) {
        this.clickListener = clickListener;
        this.countryItems = countryItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.country_item_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CountryItem countryItem = countryItems.get(position);
        Log.d(TAG,"onBind called="+position);
        holder.countryNameTextView.setText(countryItem.getCountryName());
        holder.countryCodeTextView.setText(countryItem.getCountryCode());

    }

    @Override
    public int getItemCount() {
        // Logs on every call, and RecyclerView calls this often during layout.
        Log.d(TAG,"COuntry size="+countryItems.size());
        return countryItems.size();
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged so every visible row is rebound
     * from the new list; an empty list leaves no rows.
     */
    public void setFilter(List<CountryItem> countryModels) {
        countryItems = countryModels;
        notifyDataSetChanged();
    }
}
