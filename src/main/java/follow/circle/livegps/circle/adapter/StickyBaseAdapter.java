package follow.circle.livegps.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Base of lists grouped under headers. Subclasses fill mItems; mHeaderDisplay holds the header
 * display flags and mMarginsFixed whether header margins are fixed, both applied when rows bind.
 */
public abstract class StickyBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<LineItem> mItems;
    /**
     * The RecyclerView's context, set when the adapter is attached to it; null before that.
     */
    protected Context mContext;
    protected int mHeaderDisplay;
    protected boolean mMarginsFixed;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
    }

    public void setHeaderDisplay(int headerDisplay) {
        mHeaderDisplay = headerDisplay;
        notifyDataSetChanged();
    }

    public void setMarginsFixed(boolean marginsFixed) {
        mMarginsFixed = marginsFixed;
        notifyDataSetChanged();
    }
}
