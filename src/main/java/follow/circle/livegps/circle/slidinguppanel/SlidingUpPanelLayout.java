package follow.circle.livegps.circle.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The map screens' sliding panel; all behaviour, PanelState and PanelSlideListener are the
 * AndroidSlidingUpPanel library's.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
