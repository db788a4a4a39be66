package follow.circle.livegps.circle;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import follow.circle.livegps.circle.activity.AddParticipants;
import follow.circle.livegps.circle.activity.CreateMeeting;
import follow.circle.livegps.circle.activity.Home;
import follow.circle.livegps.circle.activity.Location_OnCreateMeeting;
import follow.circle.livegps.circle.activity.MeetingAccept;
import follow.circle.livegps.circle.activity.MeetingInfoForUSer;
import follow.circle.livegps.circle.activity.MeetingNotificationActivity;
import follow.circle.livegps.circle.activity.Meeting_info;
import follow.circle.livegps.circle.fragment.CatchmeMapFragment_new;
import follow.circle.livegps.circle.fragment.MeetupFragment;
import follow.circle.livegps.circle.gcm.CatchMeGCMPushRececeiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The meeting jobs: create, invite, answer, details, walking in and out, refresh, older push. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderStandIn.class)
public class MeetingsTest {

    /** The phone's user lets the app read the location, as a live user has. */
    @Before
    public void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void createMeetingFromMeetingsTab() throws Exception {
        GeocoderStandIn.addPlace("Shaniwar Wada, Pune", 18.5195, 73.8553);
        String asha = Host.signUpOverHttp("7012000101", "91", "Asha");
        Home home = Host.signInAtHome("7012000101");
        View tab = meetingsTab(home).getView();
        tab.findViewById(R.id.fab).performClick();
        tab.findViewById(R.id.createmeatingfablayout).performClick();
        CreateMeeting create = Host.next(home, CreateMeeting.class);
        ((EditText) create.findViewById(R.id.meetingTitle)).setText("Lunch");
        pickDateAndTime(create);
        create.findViewById(R.id.meetingPlace).performClick();
        final Location_OnCreateMeeting place = Host.next(create, Location_OnCreateMeeting.class);
        ((EditText) place.findViewById(R.id.search_area)).setText("Shaniwar Wada");
        place.findViewById(R.id.btn_search).performClick();
        searched();
        Host.await(() -> text(place, R.id.search_area).startsWith("Shaniwar Wada, Pune"));
        place.findViewById(R.id.mark).performClick();
        place.findViewById(R.id.incressRadiousImg).performClick();
        place.findViewById(R.id.incressRadiousImg).performClick();
        place.findViewById(R.id.next).performClick();
        shadowOf(create).receiveResult(new Intent(create, Location_OnCreateMeeting.class),
                shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        create.findViewById(R.id.createMeeting).performClick();
        Host.await(create::isFinishing);
        shadowOf(home).receiveResult(new Intent(home, CreateMeeting.class),
                shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());

        assertEquals(Collections.singletonList("Lunch"), titles(tab));
        JSONArray held = Host.post("meeting/refresh_meeting", "user_id", asha).getJSONObject("data").getJSONArray("meetingadmin");
        assertEquals(1, held.length());
        JSONObject lunch = held.getJSONObject(0);
        assertEquals("Lunch", lunch.getString("meeting_title"));
        assertEquals("20-05-2031", lunch.getString("date"));
        assertEquals("01:30PM", lunch.getString("time"));
        assertEquals("Shaniwar Wada, Pune", lunch.getString("address"));
        assertEquals(18.5195, lunch.getDouble("latitude"), 1e-6);
        assertEquals(73.8553, lunch.getDouble("longitude"), 1e-6);
        assertEquals("40", lunch.getString("radius"));
    }

    @Test
    public void markedPlaceIsTheMapsCentreWithTheSlidersRadius() {
        Host.placeDevice(18.52, 73.85);
        CreateMeeting create = Robolectric.buildActivity(CreateMeeting.class).setup().get();
        create.findViewById(R.id.meetingPlace).performClick();
        Location_OnCreateMeeting place = Host.next(create, Location_OnCreateMeeting.class);
        ((SupportMapFragment) place.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(map -> map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(18.53, 73.86))));
        shadowOf(Looper.getMainLooper()).idle();
        place.findViewById(R.id.mark).performClick();
        ((SeekBar) place.findViewById(R.id.circleRadius)).setProgress(2500);
        place.findViewById(R.id.next).performClick();
        Intent picked = shadowOf(place).getResultIntent();
        assertEquals(18.53, picked.getDoubleExtra("meeting_lat", 0), 1e-9);
        assertEquals(73.86, picked.getDoubleExtra("meeting_lng", 0), 1e-9);
        assertEquals(2500, picked.getIntExtra("Progress", 0));
        assertEquals(2, picked.getIntExtra("Redious", 0));
    }

    @Test
    public void createMeetingRefusesMissingParts() {
        CreateMeeting create = Robolectric.buildActivity(CreateMeeting.class).setup().get();
        create.findViewById(R.id.createMeeting).performClick();
        assertEquals("Enter the meeting title", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.meetingTitle)).setText("Lunch");
        create.findViewById(R.id.createMeeting).performClick();
        assertEquals("Pick the meeting date", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.meetingDate).performClick();
        clickPositive(ShadowDialog.getLatestDialog());
        create.findViewById(R.id.createMeeting).performClick();
        assertEquals("Pick the meeting time", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.meetingTime).performClick();
        clickPositive(ShadowDialog.getLatestDialog());
        create.findViewById(R.id.createMeeting).performClick();
        assertEquals("Pick the meeting place", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());

        create.findViewById(R.id.meetingPlace).performClick();
        Location_OnCreateMeeting place = Host.next(create, Location_OnCreateMeeting.class);
        EditText search = (EditText) place.findViewById(R.id.search_area);
        search.setText("");
        place.findViewById(R.id.btn_search).performClick();
        assertEquals("First fill location", String.valueOf(search.getError()));
        searched();
        search.setText("Atlantis");
        place.findViewById(R.id.btn_search).performClick();
        searched();
        assertEquals("Could not find a location, try again.", String.valueOf(search.getError()));
    }

    @Test
    public void inviteFriendsFromMeetingInfo() throws Exception {
        String asha = Host.signUpOverHttp("7012000201", "91", "Asha");
        String bea = Host.signUpOverHttp("7012000202", "91", "Bea");
        String cy = Host.signUpOverHttp("7012000203", "91", "Cy");
        meeting(asha, "Picnic");
        Home home = Host.signInAtHome("7012000201", "Bea", "7012000202", "Cy", "7012000203");
        Meeting_info info = openMeeting(home, "Picnic");
        info.findViewById(R.id.addParticipants).performClick();
        AddParticipants add = Host.next(info, AddParticipants.class);
        for (View row : rows((RecyclerView) add.findViewById(R.id.createGroupRv))) {
            row.performClick();
        }
        add.findViewById(R.id.btn_addgroup).performClick();
        Host.await(add::isFinishing);
        shadowOf(info).receiveResult(new Intent(info, AddParticipants.class), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        assertEquals(Arrays.asList("Bea Pending", "Cy Pending"), members(info));
        assertEquals(Collections.singletonList(2), pushTypes(bea));
        assertEquals(Collections.singletonList(2), pushTypes(cy));
    }

    @Test
    public void inviteRefusesNobodyAndMembers() throws Exception {
        String asha = Host.signUpOverHttp("7012000211", "91", "Asha");
        String bea = Host.signUpOverHttp("7012000212", "91", "Bea");
        invite(meeting(asha, "Picnic"), bea);
        Home home = Host.signInAtHome("7012000211", "Bea", "7012000212");
        Meeting_info info = openMeeting(home, "Picnic");
        info.findViewById(R.id.addParticipants).performClick();
        AddParticipants add = Host.next(info, AddParticipants.class);
        add.findViewById(R.id.btn_addgroup).performClick();
        assertEquals("Add any memeber in Group", ShadowToast.getTextOfLatestToast());
        rows((RecyclerView) add.findViewById(R.id.createGroupRv)).get(0).performClick();
        assertEquals("Bea is allready added", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.btn_addgroup).performClick();
        assertFalse(add.isFinishing());
    }

    @Test
    public void answerInvitations() throws Exception {
        String asha = Host.signUpOverHttp("7012000301", "91", "Asha");
        String bea = Host.signUpOverHttp("7012000302", "91", "Bea");
        Home home = Host.signInAtHome("7012000302", "Asha", "7012000301");
        invite(meeting(asha, "Picnic"), bea);
        invite(meeting(asha, "Dinner"), bea);

        MeetingAccept answer = openRequest(home, "Picnic", 2);
        assertEquals("01:30PM 20-05-2031", ((TextView) answer.findViewById(R.id.meetingTimeDate)).getText().toString());
        answer.findViewById(R.id.acceptmeeting).performClick();
        home = Host.next(answer, Home.class);
        assertEquals(Collections.singletonList("Picnic"), titles(meetingsTab(home).getView()));
        assertEquals(Collections.singletonList(4), pushTypes(asha));

        answer = openRequest(home, "Dinner", 1);
        answer.findViewById(R.id.rejectmeeeting).performClick();
        home = Host.next(answer, Home.class);
        assertEquals(Collections.singletonList("Picnic"), titles(meetingsTab(home).getView()));
        assertEquals(Collections.singletonList(5), pushTypes(asha));
    }

    @Test
    public void adminSeesAnswersRemovesMemberDeletesMeeting() throws Exception {
        String asha = Host.signUpOverHttp("7012000401", "91", "Asha");
        String bea = Host.signUpOverHttp("7012000402", "91", "Bea");
        String cy = Host.signUpOverHttp("7012000403", "91", "Cy");
        String dan = Host.signUpOverHttp("7012000404", "91", "Dan");
        String picnic = meeting(asha, "Picnic");
        invite(picnic, bea, cy, dan);
        Host.post("meeting/accepted_status", "meeting_id", picnic, "user_id", bea);
        Host.post("meeting/rejected_status", "meeting_id", picnic, "user_id", dan);
        Home home = Host.signInAtHome("7012000401", "Bea", "7012000402", "Cy", "7012000403", "Dan", "7012000404");
        View tab = meetingsTab(home).getView();
        final Meeting_info info = openMeeting(home, "Picnic");
        // The members come from the database at once, then again with the backend's answer.
        Host.await(() -> members(info).size() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("Bea Accpected", "Cy Pending", "Dan Rejected"), members(info));
        Host.BACKEND.takePushes(bea);
        Host.BACKEND.takePushes(cy);

        rows((RecyclerView) info.findViewById(R.id.membersRecyclerView)).get(0).performLongClick();
        clickPositive(ShadowDialog.getLatestDialog());
        Host.await(() -> members(info).size() == 2);
        assertEquals(Arrays.asList("Cy Pending", "Dan Rejected"), members(info));
        assertEquals(Collections.singletonList(6), pushTypes(bea));

        info.findViewById(R.id.deleteMeeting).performClick();
        clickPositive(ShadowDialog.getLatestDialog());
        Host.await(info::isFinishing);
        assertEquals(Collections.emptyList(), titles(tab));
        assertEquals(Collections.singletonList(6), pushTypes(cy));
        assertEquals(0, Host.post("meeting/refresh_meeting", "user_id", asha).getJSONObject("data").getJSONArray("meetingadmin").length());
    }

    @Test
    public void memberLeavesMeeting() throws Exception {
        String asha = Host.signUpOverHttp("7012000411", "91", "Asha");
        String bea = Host.signUpOverHttp("7012000412", "91", "Bea");
        String picnic = meeting(asha, "Picnic");
        invite(picnic, bea);
        Host.post("meeting/accepted_status", "meeting_id", picnic, "user_id", bea);
        Home home = Host.signInAtHome("7012000412", "Asha", "7012000411");
        View tab = meetingsTab(home).getView();
        Meeting_info info = openMeeting(home, "Picnic");
        assertEquals(View.GONE, info.findViewById(R.id.deleteMeeting).getVisibility());
        Host.BACKEND.takePushes(asha);
        info.findViewById(R.id.exitMeeting).performClick();
        clickPositive(ShadowDialog.getLatestDialog());
        Host.await(info::isFinishing);
        assertEquals(Collections.emptyList(), titles(tab));
        assertEquals(Collections.singletonList(6), pushTypes(asha));
    }

    @Test
    public void memberWalkingInAndOutReachesAdmin() throws Exception {
        String asha = Host.signUpOverHttp("7012000501", "91", "Asha");
        String bea = Host.signUpOverHttp("7012000502", "91", "Bea");
        String picnic = meeting(asha, "Picnic");
        invite(picnic, bea);
        Host.post("meeting/accepted_status", "meeting_id", picnic, "user_id", bea);
        Host.post("location/set_live", "user_id", bea, "privacy_status", "1");
        Host.signInAtHome("7012000501", "Bea", "7012000502");
        Host.BACKEND.takePushes(asha);

        Host.post("update_in_out/update_latitude_longitude", "id", bea, "latitude", "18.5003", "longitude", "73.8");
        assertEquals(1, Host.deliverPushes(asha));
        Notification told = onlyNotification();
        assertEquals("Picnic", told.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(lines(told).get(0).endsWith("Bea has reached Picnic"));
        Intent tap = shadowOf(told.contentIntent).getSavedIntent();
        assertEquals(Meeting_info.class.getName(), tap.getComponent().getClassName());
        assertEquals(picnic, tap.getStringExtra("MEETING_ID"));

        Host.post("update_in_out/update_latitude_longitude", "id", bea, "latitude", "18.51", "longitude", "73.8");
        assertEquals(1, Host.deliverPushes(asha));
        assertTrue(lines(onlyNotification()).get(0).endsWith("Bea has left Picnic"));
    }

    /** The pull-down spinner runs as drawn frames, so this one draws and animates for real. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void refreshReloadsTabAndMapMenu() throws Exception {
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        try {
            refreshTabAndMapMenu();
        } finally {
            ShadowView.setUseRealViewAnimations(false);
            ShadowView.setUseRealDrawTraversals(false);
        }
    }

    private void refreshTabAndMapMenu() throws Exception {
        String asha = Host.signUpOverHttp("7012000601", "91", "Asha");
        String bea = Host.signUpOverHttp("7012000602", "91", "Bea");
        String picnic = meeting(asha, "Picnic");
        String dinner = meeting(asha, "Dinner");
        for (String id : new String[]{picnic, dinner}) {
            invite(id, bea);
            Host.post("meeting/accepted_status", "meeting_id", id, "user_id", bea);
        }
        Home home = Host.signInAtHome("7012000602", "Asha", "7012000601");
        View tab = meetingsTab(home).getView();
        assertEquals(Arrays.asList("Picnic", "Dinner"), titles(tab));

        Host.post("meeting/delete_meeting", "meeting_id", picnic, "user_id", asha);
        swipeDown(tab);
        Host.await(() -> titles(tab).equals(Collections.singletonList("Dinner")));

        Host.post("meeting/delete_member", "meeting_id", dinner, "member_id", bea);
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(0).select();
        CatchmeMapFragment_new map = fragment(home, CatchmeMapFragment_new.class);
        map.getView().findViewById(R.id.meetingsIB).performClick();
        Host.await(() -> map.getChildFragmentManager().findFragmentByTag("MeetupMenu") != null);
        View menu = map.getChildFragmentManager().findFragmentByTag("MeetupMenu").getView();
        assertEquals(Collections.singletonList("Dinner"), titles(menu));
        swipeDown(menu);
        Host.await(() -> titles(menu).isEmpty());
    }

    @Test
    public void longPressDeletesMeeting() throws Exception {
        String asha = Host.signUpOverHttp("7012000611", "91", "Asha");
        meeting(asha, "Lunch");
        Home home = Host.signInAtHome("7012000611");
        View tab = meetingsTab(home).getView();
        rows((RecyclerView) tab.findViewById(R.id.recycler_view)).get(1).performLongClick();
        clickPositive(ShadowDialog.getLatestDialog());
        Host.await(() -> titles(tab).isEmpty());
        assertEquals(0, Host.post("meeting/refresh_meeting", "user_id", asha).getJSONObject("data").getJSONArray("meetingadmin").length());
    }

    @Test
    public void olderPushOpensMeetingInfoForUser() throws Exception {
        String asha = Host.signUpOverHttp("7012000701", "91", "Asha");
        String bea = Host.signUpOverHttp("7012000702", "91", "Bea");
        String picnic = meeting(asha, "Picnic");
        invite(picnic, bea);
        Host.post("meeting/accepted_status", "meeting_id", picnic, "user_id", bea);
        Host.signInAtHome("7012000702", "Asha", "7012000701");

        Bundle push = new Bundle();
        push.putString("notification_type", "1");
        push.putString("title", "Picnic");
        push.putString("message", "Asha invited you to Picnic");
        push.putString("senderid", picnic);
        Robolectric.buildService(CatchMeGCMPushRececeiver.class).create().get().onMessageReceived("gcm", push);
        Intent tap = shadowOf(onlyNotification().contentIntent).getSavedIntent();
        final MeetingInfoForUSer info = Robolectric.buildActivity(MeetingInfoForUSer.class, tap).setup().get();
        Host.await(() -> text(info, R.id.meetingTitle).equals("Picnic"));
        assertEquals("01:30PM 20-05-2031", text(info, R.id.meetingTimeDate));
        assertEquals("Asha", text(info, R.id.adminName));
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) info.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Host.await(() -> map[0] != null);
        assertEquals(1, map[0].getMarkers().size());
        assertEquals(18.5, map[0].getMarkers().get(0).getPosition().latitude, 1e-6);
        assertEquals(73.8, map[0].getMarkers().get(0).getPosition().longitude, 1e-6);
    }

    /** A meeting the admin made earlier, at Park (18.5, 73.8) with a 100 m radius. */
    private static String meeting(String adminId, String title) throws Exception {
        return Host.post("meeting/create_meeting", "user_id", adminId, "meeting_title", title, "date", "20-05-2031",
                "time", "01:30PM", "address", "Park", "latitude", "18.5", "longitude", "73.8", "radius", "100").getString("meeting_id");
    }

    private static void invite(String meetingId, String... userIds) {
        Host.post("meeting/meeting_member", "meeting_id", meetingId, "user_id", String.join(",", userIds));
    }

    private static void pickDateAndTime(final CreateMeeting create) {
        create.findViewById(R.id.meetingDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2031, 4, 20);
        clickPositive(date);
        create.findViewById(R.id.meetingTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(13, 30);
        clickPositive(time);
        Host.await(() -> text(create, R.id.meetingDate).equals("20-05-2031") && text(create, R.id.meetingTime).equals("01:30PM"));
    }

    /** The place search shows its progress for three seconds of the phone's own time. */
    private static void searched() {
        final Dialog progress = ShadowDialog.getLatestDialog();
        Host.await(() -> !progress.isShowing());
    }

    private static void clickPositive(Dialog dialog) {
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Host.await(() -> true);
    }

    private static MeetupFragment meetingsTab(Home home) {
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(2).select();
        Host.await(() -> fragment(home, MeetupFragment.class) != null);
        return fragment(home, MeetupFragment.class);
    }

    private static <T extends Fragment> T fragment(Home home, Class<T> cls) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    private static Meeting_info openMeeting(Home home, String title) {
        View tab = meetingsTab(home).getView();
        for (View row : rows((RecyclerView) tab.findViewById(R.id.recycler_view))) {
            TextView name = (TextView) row.findViewById(R.id.meeting);
            if (name != null && name.getText().toString().equals(title)) {
                row.performClick();
            }
        }
        return Host.next(home, Meeting_info.class);
    }

    /** From the meetings tab's requests button to the invitation of that title. */
    private static MeetingAccept openRequest(Home home, String title, final int requests) {
        View tab = meetingsTab(home).getView();
        tab.findViewById(R.id.fab).performClick();
        tab.findViewById(R.id.requestViewFabLayout).performClick();
        MeetingNotificationActivity list = Host.next(home, MeetingNotificationActivity.class);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.meetingnotificationView);
        Host.await(() -> rows(rows).size() == requests);
        for (View row : rows(rows)) {
            if (((TextView) row.findViewById(R.id.meetingNotificationTitle11)).getText().toString().equals(title)) {
                row.performClick();
            }
        }
        return Host.next(list, MeetingAccept.class);
    }

    private static List<View> rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The meeting rows of a meetings list, headers left out. */
    private static List<String> titles(View meetings) {
        List<String> titles = new ArrayList<>();
        for (View row : rows((RecyclerView) meetings.findViewById(R.id.recycler_view))) {
            if (row.findViewById(R.id.meeting) != null) {
                titles.add(((TextView) row.findViewById(R.id.meeting)).getText().toString());
            }
        }
        return titles;
    }

    private static List<String> members(Meeting_info info) {
        List<String> members = new ArrayList<>();
        for (View row : rows((RecyclerView) info.findViewById(R.id.membersRecyclerView))) {
            members.add(((TextView) row.findViewById(R.id.participants_userName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.status)).getText());
        }
        return members;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A user's finger pulls the list down from its top and lets go. */
    private static void swipeDown(View meetings) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) meetings.findViewById(R.id.meetingSwiptoRefreshLayout);
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    private static List<Integer> pushTypes(String userId) throws Exception {
        List<Integer> types = new ArrayList<>();
        for (Map<String, String> push : Host.BACKEND.takePushes(userId)) {
            types.add(new JSONObject(push.get("message")).getInt("notification_type"));
        }
        return types;
    }

    private static Notification onlyNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static List<String> lines(Notification notification) {
        List<String> lines = new ArrayList<>();
        for (CharSequence line : notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)) {
            lines.add(line.toString());
        }
        return lines;
    }
}
