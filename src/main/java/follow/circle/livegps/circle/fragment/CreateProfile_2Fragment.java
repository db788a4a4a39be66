/*
 * Collects the second profile page: follow-me text, website, account type and up to four keywords,
 * which appear in a horizontal list as they are added. Keywords accumulate in keywordsList, which
 * the KeywordAdapter displays, so each change to the list is followed by notifyDataSetChanged.
 * saveData flattens the page into public static strings, joining the keywords with commas. It runs
 * on pause and before both Done and Skip hand control to CreateProfile_2.validateAndSignUp, so the
 * activity reads current values.
 */
package follow.circle.livegps.circle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.activity.CreateProfile_2;
import follow.circle.livegps.circle.adapter.KeywordAdapter;

import java.util.ArrayList;
import java.util.List;

public class CreateProfile_2Fragment extends Fragment implements View.OnClickListener {

    private ImageButton addkeywordImageButton;
    RecyclerView recyclerView;
    private EditText website;
    private EditText follow;
    private EditText keyword;
    /**
     * Static so the host activity can read them after the fragment is gone; only saveData assigns
     * them.
     */
    public static String strFollowMe,strWebsite,strAccountType,strKeywords,strDescription;
    private RadioButton individualRB,businessRB;
    private KeywordAdapter keywordAdapter;
    /**
     * Created here and handed to the adapter in keywordSet, so entries added here appear in the
     * list once the adapter is notified.
     */
    private List<String> keywordsList = new ArrayList<>();

    Button btDone,btSkip;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_create_profile_2, container, false);
        initUI(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause keeps the static strings current even when neither button is pressed.
        saveData();
    }

    void initUI(View v){
        keyword= (EditText) v.findViewById(R.id.keyword);
        website= (EditText) v.findViewById(R.id.website);
        follow= (EditText) v.findViewById(R.id.follow_me);
        addkeywordImageButton=(ImageButton)v.findViewById(R.id.addKeyword_IB);
        recyclerView=(RecyclerView)v.findViewById(R.id.addkeywordRecyclerview);
        btDone=(Button)v.findViewById(R.id.btn_done);
        btSkip=(Button)v.findViewById(R.id.btn_skip);
        individualRB=(RadioButton)v.findViewById(R.id.individual);
        businessRB=(RadioButton)v.findViewById(R.id.business);

        addkeywordImageButton.setOnClickListener(this);
        btDone.setOnClickListener(this);
        btSkip.setOnClickListener(this);
        // The keyboard's action key becomes Next, and pressing it adds the typed keyword instead
        // of moving focus; returning true marks the action as consumed.
        keyword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    addKeyWords();
                    handled = true;
                }
                return handled;
            }
        });

        keywordSet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addKeyword_IB:
                addKeyWords();
                break;

            case R.id.btn_done:
                // Done and Skip behave identically: each saves the page, then calls
                // validateAndSignUp, which requires the host activity to be a CreateProfile_2.
                saveData();
                ((CreateProfile_2)getActivity()).validateAndSignUp();
                break;
            case R.id.btn_skip:
                saveData();
                ((CreateProfile_2)getActivity()).validateAndSignUp();
                break;
        }
    }

    private void keywordSet() {
        keywordAdapter=new KeywordAdapter(1,getActivity(),keywordsList);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        // Keywords appear side by side in a single horizontal row.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(keywordAdapter);
        recyclerView.setHasFixedSize(true);
        keywordAdapter.notifyDataSetChanged();


    }

    void saveData(){
            strFollowMe = follow.getText().toString();
            strWebsite = website.getText().toString();
            // Account type follows the checked radio button and becomes an empty string when
            // neither is checked.
            if (businessRB.isChecked()){
                strAccountType = "bussiness";
            }else if(individualRB.isChecked()){
                strAccountType = "individual";
            }else {
                strAccountType = "";
            }

            // Rebuilt from scratch on each call, so repeated saves do not repeat keywords in the
            // string.
            strKeywords = "";
        // A keyword typed but not yet added is taken as well
        if (keywordsList.size()<4) {
            String k = keyword.getText().toString();
            if (k!=null && k.length()>1){
                keywordsList.add(k);
                keyword.setText("");
                keywordAdapter.notifyDataSetChanged();
            }
        }
            // Joins with commas and no trailing separator, e.g. gps, travel and food give
            // "gps,travel,food"; an empty list gives an empty string.
            for (int i=0;i<keywordsList.size();i++){
                strKeywords += keywordsList.get(i);
                if (i < keywordsList.size()-1){
                    strKeywords += ",";
                }
            }

    }

    void addKeyWords() {
        // Caps the list at four entries; this check comes first, so a full list reports the limit
        // even when the field is empty.
        if( keywordsList.size() >= 4 ) {

            Toast.makeText(getActivity(),"Only 4 keywords are allowed",Toast.LENGTH_SHORT).show();

        }else {

            // Any non-empty text is accepted, including a single character, and duplicates are
            // added like any other keyword.
            if (keyword.getText().length()<1){
                Toast.makeText(getActivity(),"Please Enter Keyword",Toast.LENGTH_LONG).show();
            }else {
                keywordsList.add(keyword.getText().toString());
                keyword.setText("");
                keywordAdapter.notifyDataSetChanged();
            }
        }
    }
}
