/*
 * Shows a searchable list of countries and returns the one the user taps to the calling activity.
 * onCreate binds the views and builds the click listener. It then hands the shared country list
 * from CatchMeConstants and that listener to a CountryAdapter on the RecyclerView. Each edit in
 * the search box, and any SearchView query change routed here, reruns filter over the full list
 * and pushes the matches into the adapter. A tap puts the country name and code into a result
 * intent and finishes the activity.
 */
package follow.circle.livegps.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.adapter.CountryAdapter;
import follow.circle.livegps.circle.interfaces.ClickListener;
import follow.circle.livegps.circle.model.CountryItem;
import follow.circle.livegps.circle.recyclerview.DividerItemDecoration;
import follow.circle.livegps.circle.util.CatchMeConstants;

import java.util.ArrayList;
import java.util.List;

public class SearchCountryActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {


    private static final String TAG = SearchCountryActivity.class.getSimpleName() ;
    RecyclerView recyclerView;
    private ImageView backarrowImageView;
    private ClickListener clickListener;

    private CountryAdapter mAdapter;
    /**
     * Refers to the list held in CatchMeConstants itself. Filtering always starts from this full
     * list, so deleting characters widens the results again.
     */
    private List<CountryItem> countryItems=CatchMeConstants.countryItems;
    private EditText searchcountryEdittext;
    private String countrycode;
    private Toolbar toolbar;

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
        setContentView(R.layout.activity_search_country);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarsearch);
        toolbar.setTitle("");
        setSupportActionBar( toolbar);


        recyclerView = (RecyclerView) findViewById(R.id.countryListRecyclerView);
        searchcountryEdittext = (EditText) findViewById(R.id.searchEdittext) ;
        backarrowImageView= (ImageView) findViewById(R.id.backarrowImageView);


        backarrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        searchcountryEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. mAdapter is assigned later in onCreate, but the text can
                // only change once the screen is shown.
                mAdapter.setFilter(filter(countryItems, s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



         // Must run before the adapter is built, because the adapter receives clickListener's
         // value when it is constructed; called later, the adapter would get null.
         getSelectedCountry();

        mAdapter = new CountryAdapter(countryItems, clickListener);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    private void getSelectedCountry() {

        clickListener = new ClickListener() {
            @Override
            public void onClick(String countryname, String countrycode) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("countryname",countryname);
                returnIntent.putExtra("countrycode", countrycode);
                // Result code 2, with the extras countryname and countrycode, is what the caller
                // reads back; finish then returns control to it.
                setResult(2,returnIntent);
                finish();
            }
        };

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

            // Applies the same filter as the text watcher; returning true marks the query change
            // as handled.
            mAdapter.setFilter(filter(countryItems, newText));

        return true;
    }

    /**
     * Case-insensitive substring match on the lowercased country name joined with the raw country
     * code. Example: the query "Ind" becomes "ind", which is found in "india" followed by the
     * code, so that item is kept. An empty query matches every item and restores the full list.
     */
    private List<CountryItem> filter(List<CountryItem> models, String query) {
        query = query.toLowerCase();

        final List<CountryItem> filteredModelList = new ArrayList<>();
        for (CountryItem model : models) {
            final String text = model.getCountryName().toLowerCase()+model.getCountryCode();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

}
