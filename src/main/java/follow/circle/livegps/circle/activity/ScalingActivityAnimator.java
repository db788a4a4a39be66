package follow.circle.livegps.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import follow.circle.livegps.circle.adapter.CatchMeSearchMapAdaper;
import follow.circle.livegps.circle.interfaces.SearchListItemClick;
import follow.circle.livegps.circle.model.SearchOnMapItem;
import follow.circle.livegps.circle.util.ViewUtils;

import java.util.List;

/**
 * Not an activity: shows the map-search results in a popup at the bottom of the screen while the
 * activity's root view is scaled down behind it. Row taps go to the SearchListItemClick.
 */
public class ScalingActivityAnimator {

    private static final float ROOT_SCALE = 0.9f;
    private static final int DURATION = 250;
    private View mRootView;
    private RecyclerView mPopupView;
    private PopupWindow mPopupWindow;
    private int mPopupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private Context mContext;

    /**
     * popupLayoutId is a RecyclerView layout; the list is built now, nothing is shown until start.
     */
    public ScalingActivityAnimator(Context context, Activity activity, int rootViewId, int popupLayoutId,
                                   List<SearchOnMapItem> items, SearchListItemClick listener) {
        mContext = context;
        mRootView = activity.findViewById(rootViewId);
        mPopupView = (RecyclerView) LayoutInflater.from(context).inflate(popupLayoutId, null);
        mPopupView.setLayoutManager(new LinearLayoutManager(context));
        mPopupView.setAdapter(new CatchMeSearchMapAdaper(activity, items, listener));
    }

    public void setPopViewHeightIsTwoThirdOfScreen() {
        mPopupHeight = ViewUtils.getScreenHeight(mContext) * 2 / 3;
    }

    public void start() {
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, mPopupHeight);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mRootView.animate().scaleX(1f).scaleY(1f).setDuration(DURATION);
            }
        });
        mRootView.animate().scaleX(ROOT_SCALE).scaleY(ROOT_SCALE).setDuration(DURATION);
        mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Safe to call when nothing is shown.
     */
    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
