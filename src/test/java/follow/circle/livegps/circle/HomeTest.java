package follow.circle.livegps.circle;

import android.graphics.drawable.BitmapDrawable;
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
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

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
        uploadPhoto(me, 0);
        String friend = Host.signUpOverHttp("9009000002", "91", "Omar");

        Home home = Host.signInAtHome("9009000001", "Omar", "9009000002");

        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("Nina", ((TextView) home.findViewById(R.id.name123)).getText().toString());
        final ImageView photo = (ImageView) home.findViewById(R.id.profile_image);
        Host.await(new Host.Condition() {
            @Override
            public boolean holds() {
                return photo.getDrawable() instanceof BitmapDrawable
                        && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.user;
            }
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

    /** The user's photo for a slot, sent as the app's uploads send it (multipart). */
    static void uploadPhoto(String userId, int position) throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        String b = "----b9";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String fields = "--" + b + "\r\nContent-Disposition: form-data; name=\"user_id\"\r\n\r\n" + userId
                + "\r\n--" + b + "\r\nContent-Disposition: form-data; name=\"position\"\r\n\r\n" + position
                + "\r\n--" + b + "\r\nContent-Disposition: form-data; name=\"profile_photo\"; filename=\"p.jpg\"\r\n\r\n";
        body.write(fields.getBytes("UTF-8"));
        body.write(jpeg.toByteArray());
        body.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(Host.BACKEND.rootUrl() + "users/profile_photo").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        c.getOutputStream().write(body.toByteArray());
        assertEquals(200, c.getResponseCode());
    }
}
