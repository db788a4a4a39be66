/*
 * Static helpers cover screen size, dp conversion and formatting of Unix-second timestamps.
 * Instance methods start looping ImageView animations, show a fixed one-button dialog and run a
 * block-status lookup on the local database. The animation methods keep their animators in
 * instance fields, so calling one again on the same ViewUtils replaces the stored references.
 */
package follow.circle.livegps.circle.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;

import follow.circle.livegps.circle.catchmedatabase.DataBaseHandler;
import follow.circle.livegps.circle.catchmedatabase.DatabaseManager;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("WrongConstant")
public class ViewUtils {
    private ObjectAnimator waveOneAnimator;
    private ObjectAnimator waveTwoAnimator;
    private ObjectAnimator waveThreeAnimator;

    /**
     * Cached after the first nonzero read; later calls return it without querying the display
     * again.
     */
    private static int screenWidth = 0;

    public static int getScreenWidth(Context c) {
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();
            Point p = new Point();
            d.getSize(p);
            screenWidth = p.x;
        }

        return screenWidth;
    }

    /**
     * Not cached, unlike the width, so each call asks the display again.
     */
    public static int getScreenHeight(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        return p.y;
    }

    public static int dpToPx(int dp, Context c) {
        DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline and truncates: 10 dp at 480 dpi gives 30
        // px, and 1 dp at 240 dpi gives 1 px (1.5 truncated).
        int px = (int) (dp * (displayMetrics.densityDpi / 160f));
        return px;
    }

    public static String timeStampToDate(String timeStamp) {
        // The string holds seconds and is multiplied by 1000 for Date; a non-numeric string throws
        // NumberFormatException. The result is the "HH:mm" part after the space, in the default
        // time zone.
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(Long.parseLong(timeStamp) * 1000));
        Log.d("Date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        return date.split("\\s+")[1];
    }

    public static String timeStampToDate1(long timeStamp) {
        Log.d("timeStamp", timeStamp + " ");
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(timeStamp * 1000));
        String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        Log.d("Date", currentDate);
        // Splitting on whitespace puts the date at index 0 and the time at index 1.
        String[] d = date.split("\\s+");
        Log.d("Date1", d[0]);
        Log.d("Date2", d[1]);
        // A timestamp on today's date returns only the "HH:mm" time; any other day returns only
        // the "dd/MM/yyyy" date.
        if (d[0].equals(currentDate)){
            return d[1];
        }
        return d[0];
    }
    public void showPopup(Activity mThis,String Msg){
        // Title, subtitle and button label are fixed; with setCancelable(false) the dialog closes
        // only through the ok button's dismiss.
        iOSDialogBuilder builder = new iOSDialogBuilder(mThis)
                .setTitle("Welcome To App")
                .setSubtitle("It appears you do not have any active chat threads.Make Chat with Others First")
                .setBoldPositiveLabel(true)
                .setCancelable(false)
                .setPositiveListener("ok", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                    }
                });
        iOSDialog iosDialog = builder.build();
        iosDialog.show();
    }

    public void waveAnimation(ImageView img1, ImageView img2, ImageView img3) {
        // Each image moves up 40 px and back forever (INFINITE with REVERSE), 300 ms per leg;
        // TRANSLATION_X goes to 0, so any horizontal offset returns to zero.
        PropertyValuesHolder tvOne_Y = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -40f);
        PropertyValuesHolder tvOne_X = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f);

        waveOneAnimator = ObjectAnimator
                .ofPropertyValuesHolder(img1, tvOne_X, tvOne_Y);

        waveOneAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        waveOneAnimator.setRepeatMode(ObjectAnimator.REVERSE);

        waveOneAnimator.setDuration(300);
        waveOneAnimator.start();


        PropertyValuesHolder tvTwo_Y = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -40f);
        PropertyValuesHolder tvTwo_X = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f);


        waveTwoAnimator = ObjectAnimator
                .ofPropertyValuesHolder(img2, tvTwo_X, tvTwo_Y);

        waveTwoAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        waveTwoAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        waveTwoAnimator.setDuration(300);
        // Start delays of 100 and 200 ms offset the second and third images from the first, which
        // staggers the motion into a wave.
        waveTwoAnimator.setStartDelay(100);
        waveTwoAnimator.start();


        PropertyValuesHolder tvThree_Y = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -40f);
        PropertyValuesHolder tvThree_X = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f);


        waveThreeAnimator = ObjectAnimator
                .ofPropertyValuesHolder(img3, tvThree_X, tvThree_Y);

        waveThreeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        waveThreeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        waveThreeAnimator.setDuration(300);
        waveThreeAnimator.setStartDelay(200);
        waveThreeAnimator.start();

    }

    private AnimatorSet animatorSet;
    private AnimatorSet animatorSet1;

    /**
     * Moves the three images right one after another, then back in reverse order, forever: each
     * end of the forward set builds a new return set whose end restarts animatorSet1.
     */
    public void leftToRightToLeftMove(Activity mThis, ImageView img1, ImageView img2, ImageView img3) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) mThis).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        final float screenWidth = displaymetrics.widthPixels;

        // Start values are the x read now and stay fixed in these animators, so every restart of
        // animatorSet1 begins each image from the x it had on this first call. Targets are 90%,
        // 93% and 96% of screen width: 900, 930 and 960 on a 1000 px screen.
        ValueAnimator valueTvOne_x = ObjectAnimator.ofFloat(img1, "x", img1.getX(), screenWidth * .90f);
        valueTvOne_x.setDuration(1000);
        // With a repeat count of 0 the REVERSE mode has no effect; each animator runs once.
        valueTvOne_x.setRepeatCount(0);
        valueTvOne_x.setRepeatMode(ValueAnimator.REVERSE);
        valueTvOne_x.setInterpolator(new DecelerateInterpolator());

        ValueAnimator valueTvTwo_x = ObjectAnimator.ofFloat(img2, "x", img2.getX(), screenWidth * .93f);
        valueTvTwo_x.setDuration(1000);
        valueTvTwo_x.setRepeatCount(0);
        valueTvTwo_x.setRepeatMode(ValueAnimator.REVERSE);
        valueTvTwo_x.setInterpolator(new DecelerateInterpolator());

        ValueAnimator valueTvThree_x = ObjectAnimator.ofFloat(img3, "x", img3.getX(), screenWidth * .96f);
        valueTvThree_x.setDuration(1000);
        valueTvThree_x.setRepeatCount(0);
        valueTvThree_x.setRepeatMode(ValueAnimator.REVERSE);
        valueTvThree_x.setInterpolator(new DecelerateInterpolator());


        animatorSet1 = new AnimatorSet();
        animatorSet1.playSequentially(valueTvOne_x, valueTvTwo_x, valueTvThree_x);
        animatorSet1.start();

        animatorSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Return targets are fractions of the current x, not fixed spots: an image at 900
                // goes to 9, one at 930 to about 28, one at 960 to about 58.
                ValueAnimator valueTvOne_x = ObjectAnimator.ofFloat(img1, "x", img1.getX(), img1.getX() * 0.01f);
                valueTvOne_x.setDuration(1000);
                valueTvOne_x.setRepeatCount(0);
                valueTvOne_x.setRepeatMode(ValueAnimator.RESTART);
                valueTvOne_x.setInterpolator(new DecelerateInterpolator());

                ValueAnimator valueTvTwo_x = ObjectAnimator.ofFloat(img2, "x", img2.getX(), img2.getX() * .03f);
                valueTvTwo_x.setDuration(1000);
                valueTvTwo_x.setRepeatCount(0);
                valueTvTwo_x.setRepeatMode(ValueAnimator.RESTART);
                valueTvTwo_x.setInterpolator(new DecelerateInterpolator());

                ValueAnimator valueTvThree_x = ObjectAnimator.ofFloat(img3, "x", img3.getX(), img3.getX() * .06f);
                valueTvThree_x.setDuration(1000);
                valueTvThree_x.setRepeatCount(0);
                valueTvThree_x.setRepeatMode(ValueAnimator.RESTART);
                valueTvThree_x.setInterpolator(new DecelerateInterpolator());


                animatorSet = new AnimatorSet();
                // Plays in reverse order, third image first.
                animatorSet.playSequentially(valueTvThree_x, valueTvTwo_x, valueTvOne_x);
                animatorSet.start();


                // A new listener is attached on every forward end; its restart of animatorSet1
                // keeps the loop running.
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animatorSet1.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    /**
     * Opens the database through DatabaseManager with this method's name as the label, asks
     * DataBaseHandler for block status with an empty argument, then closes the handler and logs
     * with the given TAG.
     */
    public void checkBlockTable(Context mCtx,String TAG){
        DataBaseHandler dataBaseHandler = new DataBaseHandler(mCtx);
        SQLiteDatabase db = DatabaseManager.getInstance().openDatbase("checkBlockTable");
        dataBaseHandler.getBlockStatus(db, "");
        dataBaseHandler.close();
        Log.i(TAG, "checkBlockTable END");
    }

}
