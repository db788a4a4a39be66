/*
 * TextView that sets a bold font, loaded from an app asset, in each of its three constructors, so
 * it works both from layouts and from code.
 */
package follow.circle.livegps.circle.Ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CustomTextViewBold extends TextView {

    public CustomTextViewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    public CustomTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public CustomTextViewBold(Context context) {
        super(context);
        setType(context);
    }

    /**
     * The font is loaded from assets again for each view created. createFromAsset throws a
     * RuntimeException if the asset file is missing.
     */
    private void setType(Context context) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Caviar_Dreams_Bold.ttf");
        // Style 0 is Typeface.NORMAL, so the bold look comes from the font file itself and not
        // from synthetic bolding.
        setTypeface(tf, 0);
    }

}
