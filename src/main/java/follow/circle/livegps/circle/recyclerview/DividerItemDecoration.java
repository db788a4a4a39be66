package follow.circle.livegps.circle.recyclerview;

import android.content.Context;

/**
 * Draws the theme's list divider between rows; all drawing is the support library's.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
