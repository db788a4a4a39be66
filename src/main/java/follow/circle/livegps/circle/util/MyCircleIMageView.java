package follow.circle.livegps.circle.util;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A round avatar image; all drawing is CircleImageView's.
 */
public class MyCircleIMageView extends CircleImageView {

    public MyCircleIMageView(Context context) {
        super(context);
    }

    public MyCircleIMageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCircleIMageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
