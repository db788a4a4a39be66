package follow.circle.livegps.circle;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import follow.circle.livegps.circle.activity.Home;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Home: its three tabs, the drawer with the user's name, photo and keywords, and the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeOpensWithTabsDrawerAndUnreadBadge() throws Exception {
        String me = Host.signUpOverHttp("9009000001", "91", "Nina");
        Host.post("key/add_keyword", "user_id", me, "key", "hiking");
        Host.post("key/add_keyword", "user_id", me, "key", "chess");
        uploadPhoto(me);
        String friend = Host.signUpOverHttp("9009000002", "91", "Omar");

        Home home = Host.signInAtHome("9009000001", "Omar", "9009000002");

        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        String[] names = {"  Map", "mChat", "MeetUp"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.label_tabLayout)).getText().toString());
        }
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("Nina", ((TextView) home.findViewById(R.id.name123)).getText().toString());
        final ImageView photo = (ImageView) home.findViewById(R.id.profile_image);
        // Picasso hands its results over in timed batches: the host's clock runs while it loads.
        Host.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.user;
        });
        assertEquals("hiking,chess", ((TextView) home.findViewById(R.id.keywordshortTV)).getText().toString());

        Host.post("location/location_request", "user_id", friend, "friend_id", me, "message_type", "locationallowtype");
        assertEquals(1, Host.deliverPushes(me));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Home again = Host.next(main, Home.class);
        View bell = again.findViewById(R.id.notification);
        TextView badge = (TextView) ((ViewGroup) bell.getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    /** The user's photo for slot 0, sent as the app's uploads send it. */
    private static void uploadPhoto(String userId) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", userId).addFormDataPart("position", "0")
                .addFormDataPart("profile_photo", "p.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg.toByteArray()))
                .build();
        new OkHttpClient().newCall(new Request.Builder().url(Host.BACKEND.rootUrl() + "users/profile_photo").post(body).build()).execute();
    }
}
