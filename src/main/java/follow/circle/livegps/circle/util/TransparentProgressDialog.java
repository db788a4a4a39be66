package follow.circle.livegps.circle.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A title-less dialog that shows only a spinner on a transparent window. Creating one shows
 * nothing; callers show and dismiss it.
 */
public class TransparentProgressDialog extends Dialog {

    private static final String TAG = TransparentProgressDialog.class.getSimpleName();

    public TransparentProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(new ProgressBar(context));
    }

    /**
     * Safe to call when not showing, and after the activity's window is gone.
     */
    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "dismiss after the window was gone: " + e.getMessage());
        }
    }
}
