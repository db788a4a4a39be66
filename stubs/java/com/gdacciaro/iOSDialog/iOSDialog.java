// Stand-in for the iOSDialog library: a plain modal android.app.Dialog built in code with a
// title, a subtitle and a negative and/or positive button; each button calls its listener with
// this dialog.
package com.gdacciaro.iOSDialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class iOSDialog extends Dialog {

    iOSDialog(iOSDialogBuilder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);

        int pad = (int) (16 * builder.context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);

        TextView title = new TextView(builder.context);
        title.setText(builder.title);
        title.setTypeface(null, Typeface.BOLD);
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(title);

        TextView subtitle = new TextView(builder.context);
        subtitle.setText(builder.subtitle);
        subtitle.setGravity(Gravity.CENTER_HORIZONTAL);
        subtitle.setPadding(0, pad / 2, 0, pad);
        root.addView(subtitle);

        LinearLayout buttons = new LinearLayout(builder.context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (builder.negativeListener != null) {
            buttons.addView(button(builder.negativeLabel, builder.negativeListener, false),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        if (builder.positiveListener != null) {
            buttons.addView(button(builder.positiveLabel, builder.positiveListener, builder.boldPositiveLabel),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);

        setContentView(root);
    }

    private Button button(String label, final iOSDialogClickListener listener, boolean bold) {
        Button button = new Button(getContext());
        button.setText(label);
        if (bold) {
            button.setTypeface(null, Typeface.BOLD);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(iOSDialog.this);
            }
        });
        return button;
    }
}
