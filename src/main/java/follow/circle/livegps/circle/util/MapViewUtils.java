/*
 * Turns a contact name into a map marker bitmap that shows the name's first letter in upper case
 * on a randomly coloured background. It does this by inflating a layout, measuring it and drawing
 * it onto a canvas.
 */
package follow.circle.livegps.circle.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import follow.circle.livegps.circle.R;

import java.util.Random;

@SuppressLint("WrongConstant")

public class MapViewUtils {

    public Bitmap getMarkerBitmapFromView(Activity mActivity, String name) {
        Bitmap bitmap = null;
        try {
            View customMarkerView;
            String Letter = " ";
            // An empty name leaves a single space as the letter; a null name throws
            // NullPointerException, which the catch turns into a null bitmap.
            if (name.length() > 0)
                Letter = name.substring(0, 1).toUpperCase();

            customMarkerView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.default_marker, null);
            TextView letterTV = (TextView) customMarkerView.findViewById(R.id.letter);
            letterTV.setText(Letter);
            ((GradientDrawable) letterTV.getBackground()).setColor(getRandomColor());
            // The view is never attached to a window, so it must be measured and laid out by hand
            // before it has a size to draw at.
            customMarkerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
            customMarkerView.buildDrawingCache();
            bitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
            Drawable drawable = customMarkerView.getBackground();
            if (drawable != null) {
                drawable.draw(canvas);
            }
            customMarkerView.draw(canvas);
        } catch (NullPointerException e) {
            bitmap = null;
        }

        return bitmap;

    }

    int getRandomColor() {
        int[] androidColors = {
                Color.parseColor("#228B22"), // Forest Green
                Color.parseColor("#00BFFF"), // Deep Sky Blue
                Color.parseColor("#1E90FF"), // Dodger Blue
                Color.parseColor("#8A2BE2"), // Blue Violet
                Color.parseColor("#FF4500"), // Orange Red
                Color.parseColor("#6A5ACD"), // Slate Blue
                Color.parseColor("#FF1493"), // Deep Pink
                Color.parseColor("#008080"), // Teal
                Color.parseColor("#000080"), // Navy
                Color.parseColor("#FF00FF"), // Fuchsia
                Color.parseColor("#8B0000")  // Dark Red
        };
        // Each call picks one of the eleven colours uniformly, so two markers for the same name
        // can differ in colour.
        int randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
        return randomAndroidColor;
    }


}
