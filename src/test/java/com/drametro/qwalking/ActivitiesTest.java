/*
 * Runs the activity features end to end against the server object held by JobTest. It covers the
 * paged activity list, the details screen with sign-up, the per-activity hub (teams, ranking, QR
 * card), scanning codes from the tab's "+" menu, finished results, and linking a team to an
 * activity. Tests seed server rows through row, drive screens with the inherited helpers, and wait
 * on list rows, toasts or labels before asserting. Lists wrap their data between a refresh header
 * and a load-more footer, so rows and item count data positions from 1. scan and plus drive the
 * popup and the camera screen by hand, including the result sent back to the tab.
 */
package com.drametro.qwalking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drametro.itravel.molde.ActivityDetailBean;
import com.drametro.itravel.tabs.TabActivity;
import com.drametro.itravel.tabs.fragmentactivity.FgActivity;
import com.drametro.itravel.tabs.fragmentactivity.FragmentActivityFactory;
import com.drametro.itravel.tabs.fragmentmine.FgSignActivity;
import com.drametro.itravel.ui.activities.ActivityAllMemberActivity;
import com.drametro.itravel.ui.activities.ActivityAllTeamActivity;
import com.drametro.itravel.ui.activities.ActivityDetailsActivity;
import com.drametro.itravel.ui.activities.ActivityFinishDetailsActivity;
import com.drametro.itravel.ui.activities.ActivityInfoActivity;
import com.drametro.itravel.ui.activities.ActivityRankActivity;
import com.drametro.itravel.ui.activities.QrCodeCardActivity;
import com.drametro.itravel.ui.activities.TeamDetailsActivity;
import com.drametro.itravel.ui.activities.TeamListActivity;
import com.drametro.itravel.ui.common.CaptureActivity;
import com.drametro.itravel.ui.personinfo.UserMainActivity;
import com.drametro.qwalking.server.StandInServer.M;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Activity jobs: the list, details and sign-up, the hub (teams, ranking, QR), scanning, results. */
public class ActivitiesTest extends JobTest {

    /** The pager pages are kept per process: a new MenuActivity needs new ones. */
    @Test
    public void browseActivitiesPageByPageAndOpenOne() {
        // Ids 4 to 12 add nine activities. With the three already on the server there are twelve:
        // a first page of ten, then two more.
        for (int i = 4; i <= 12; i++) {
            server.activities.add(row("id", "" + i, "name", "活动" + i, "st", "signing"));
        }
        MenuActivity menu = activityTab();
        // The list is taken from the factory's process-wide fragment for page 0, not from the
        // menu.
        ListView list = ((FgActivity) FragmentActivityFactory.getFragment(0)).mListView;
        waitFor(() -> rows(list) == 10);
        // Position 1 is the first data row; position 0 is the refresh header.
        assertEquals("太平湖环湖徒步", text(item(list, 1), R.id.travel_name));
        more(list);
        // One load-more tap brings the last two activities.
        waitFor(() -> rows(list) == 12);
        list.performItemClick(null, 1, 1);
        ActivityDetailsActivity details = next(menu, ActivityDetailsActivity.class);
        waitFor(() -> text(details, R.id.activity_title).equals("太平湖环湖徒步"));
        assertEquals("太平湖游客中心", text(details, R.id.gather_address));
    }

    @Test
    public void failedActivitiesPageIsAskedForAgain() {
        ListView list = firstOfTwelve(start(MenuActivity.class));
        // The load-more tap made while network(null) is in effect fails. Restoring the saved
        // network state and tapping again must still bring page two.
        NetworkInfo on = network(null);
        more(list);
        network(on);
        more(list);
        waitFor(() -> rows(list) == 12);
    }

    @Test
    public void reopenedActivityListStartsAtPageOne() {
        // The first menu is built by hand so it can be destroyed.
        ActivityController<MenuActivity> first = Robolectric.buildActivity(MenuActivity.class).setup();
        ListView list = firstOfTwelve(first.get());
        more(list);
        waitFor(() -> rows(list) == 12);
        first.pause().stop().destroy();
        activityTab();
        // The new menu's list is back to ten rows, so paging restarted instead of going on from
        // page two.
        waitFor(() -> rows(((FgActivity) FragmentActivityFactory.getFragment(0)).mListView) == 10);
    }

    /** With twelve activities on the server, opens the list on the menu and waits for its first page. */
    private ListView firstOfTwelve(MenuActivity menu) {
        for (int i = 4; i <= 12; i++) {
            server.activities.add(row("id", "" + i, "name", "活动" + i, "st", "signing"));
        }
        click(menu, R.id.tab_activity);
        ListView list = ((FgActivity) FragmentActivityFactory.getFragment(0)).mListView;
        waitFor(() -> rows(list) == 10);
        return list;
    }

    @Test
    public void signUpForActivity() {
        login("13800000002");
        ActivityDetailsActivity details = details("1");
        click(details, R.id.sign);
        // Waits for the button label, which changes only after the sign-up reply arrives.
        waitFor(() -> "团队已报名".equals(text(details, R.id.sign)));
        assertEquals("报名成功", toast());
        assertEquals("报名人数（1）", text(details, R.id.sign_count));
        // The signed-up user's id is added to the first activity's member list on the server.
        assertTrue(((List<?>) server.activities.get(0).get("members")).contains("2"));
    }

    @Test
    public void signUpOnlyWhenLoggedInAndOpen() {
        click(details("1"), R.id.sign);
        // Without a login, tapping sign-up opens a dialog instead of sending a request.
        assertEquals("您还未登陆,请先去登录", text(dialog(), R.id.content));
        login("13800000002");
        // Activity 2 already counts this user, so it opens as signed up.
        assertEquals("团队已报名", text(details("2"), R.id.sign));
        click(details("3"), R.id.sign);
        click(details("2"), R.id.sign);
        // Tapping activity 3, which is not open for sign-up, and tapping activity 2 again both
        // leave the members unchanged.
        assertEquals(1, ((List<?>) server.activities.get(1).get("members")).size());
        assertEquals(0, ((List<?>) server.activities.get(2).get("members")).size());
    }

    @Test
    public void detailsFromALinkAndTapsWhenNoneLoaded() {
        ActivityDetailsActivity link = start(ActivityDetailsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qwalking://activity?activity_id=1")));
        waitFor(() -> text(link, R.id.activity_title).equals("太平湖环湖徒步"));
        // No activity with id 99 exists, so loading fails.
        ActivityDetailsActivity none = start(ActivityDetailsActivity.class, new Intent().putExtra("id", "99"));
        waitFor(() -> "加载失败".equals(toast()));
        // With nothing loaded, none of the three buttons starts a screen.
        for (int id : new int[]{R.id.activity_info, R.id.activity_all_member, R.id.sign}) click(none, id);
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void openParticipantFromDetails() {
        ActivityDetailsActivity details = details("2");
        ((ViewGroup) details.findViewById(R.id.sign_person)).getChildAt(0).performClick();
        assertEquals("2", next(details, UserMainActivity.class).getIntent().getStringExtra("user_id"));
    }

    @Test
    public void activityHubOfAnOwnActivity() {
        login("13800000001");
        ActivityInfoActivity hub = hub("1");
        assertEquals("1", hub.getIntent().getStringExtra("id"));
        // The owner flag is passed on because the logged-in user owns activity 1.
        assertTrue(hub.getIntent().getBooleanExtra("is_owner", false));
    }

    @Test
    public void teamsInActivity() {
        // Attaches the server's first team to activity 1, so the hub lists it.
        server.groups.get(0).put("activity_id", "1");
        ActivityInfoActivity hub = hub("1");
        click(hub, R.id.activity_all_team);
        ActivityAllTeamActivity teams = next(hub, ActivityAllTeamActivity.class);
        waitFor(() -> rows(teams.mListView) == 1);
        assertEquals("太平徒步队", text(item(teams.mListView, 1), R.id.current_travel_name));
        teams.mListView.performItemClick(null, 1, 1);
        // The team's id travels in the data extra.
        assertEquals("1", next(teams, TeamDetailsActivity.class).getIntent().getStringExtra("data"));
    }

    @Test
    public void teamRankingPageByPage() {
        for (int i = 1; i <= 12; i++) {
            // Twelve teams: the existing first team, then eleven new ones owned by user 2. Each
            // gets one trip of 3600+i seconds, so the first team (3601) is the fastest.
            M team = i == 1 ? server.groups.get(0) : row("id", "g" + i, "group_name", "队" + i, "owner_id", "2");
            team.put("activity_id", "1");
            if (i > 1) server.groups.add(team);
            server.trips.add(row("id", "t" + i, "group_id", team.s("id"), "activity_id", "1", "time_span", "" + (3600 + i)));
        }
        ActivityInfoActivity hub = hub("1");
        click(hub, R.id.activity_rank);
        ActivityRankActivity rank = next(hub, ActivityRankActivity.class);
        waitFor(() -> rows(rank.mListView) == 9);
        View first = item(rank.mListView, 1);
        // The first team ranks first with its captain's nickname.
        assertEquals("太平徒步队", text(first, R.id.name));
        assertEquals("队长：山野行者", text(first, R.id.captain));
        more(rank.mListView);
        waitFor(() -> rows(rank.mListView) == 11);
    }

    @Test
    public void activityQrCard() {
        ActivityInfoActivity hub = hub("1");
        click(hub, R.id.activity_qr);
        QrCodeCardActivity card = next(hub, QrCodeCardActivity.class);
        // The card encodes the activity's web detail address with its id at the end.
        assertEquals("http://app.example/qwalking/index.php/app/activity/wx_detail_activity/1", card.getIntent().getStringExtra("data"));
        assertEquals("活动二维码", text(card, R.id.aty_title));
        assertEquals("扫描查看活动", text(card, R.id.qrDesc));
        assertNotNull(((ImageView) card.findViewById(R.id.qrCodeImg)).getDrawable());
    }

    @Test
    public void scanCodesFromPlusMenu() {
        login("13800000001");
        server.groups.get(0).put("activity_id", "2");
        MenuActivity menu = activityTab();
        // A group code opens that team's details.
        scan(menu, code("group", "1"));
        assertEquals("1", next(menu, TeamDetailsActivity.class).getIntent().getStringExtra("data"));
        // An activity code signs the user up to that activity.
        scan(menu, code("activity", "1"));
        waitFor(() -> "报名成功".equals(toast()));
        server.activities.add(row("id", "4", "name", "活动4", "st", "signing"));
        // The plain web detail address is accepted as well as the app's JSON codes.
        scan(menu, "http://app.example/qwalking/index.php/app/activity/wx_detail_activity/4");
        waitFor(() -> ShadowToast.shownToastCount() == 2); // its "报名成功": the app has the reply, not only the server
        assertTrue(String.valueOf(server.activities.get(3).get("members")).contains("1"));
        scan(menu, code("activity_start", "2"));
        waitFor(() -> "开始成功".equals(toast()));
        // A start code moves the activity to going, and an end code moves it to completed.
        assertEquals("going", server.activities.get(1).get("st"));
        scan(menu, code("activity_end", "2"));
        waitFor(() -> "结束成功".equals(toast()));
        assertEquals("completed", server.activities.get(1).get("st"));
    }

    @Test
    public void scanNeedsLoginAndAKnownCode() {
        MenuActivity menu = activityTab();
        // Index 2 in the "+" menu is the scan item; it asks for a login first.
        plus(menu, 2);
        assertEquals("您还未登陆,请先去登录", text(dialog(), R.id.content));
        login("13800000001");
        // An unknown type, broken JSON and a failed read each give a different toast.
        scan(menu, code("coupon", "1"));
        assertEquals("不识别的二维码", toast());
        scan(menu, "{oops");
        assertEquals("不识别的二维码", toast());
        scan(menu, null);
        assertEquals("解析二维码失败", toast());
    }

    @Test
    public void finishedActivityResult() {
        // A trip and a reward for user 2 in activity 2 make it show up among that user's finished
        // activities.
        server.trips.add(row("id", "t1", "user_id", "2", "activity_id", "2", "mileage", "10.5", "time_span", "3725"));
        server.rewards.add(row("id", "w1", "user_id", "2", "activity_id", "2", "red_packet_name", "湖畔茶馆代金券"));
        login("13800000002");
        MenuActivity menu = start(MenuActivity.class);
        click(menu, R.id.tab_mine);
        ListView list = fragment(menu, FgSignActivity.class).mListView;
        waitFor(() -> rows(list) == 1);
        list.performItemClick(null, 1, 1);
        ActivityFinishDetailsActivity result = next(menu, ActivityFinishDetailsActivity.class);
        waitFor(() -> rows(result.mListView) == 1);
        View head = item(result.mListView, 1);
        assertEquals("黄山北麓穿越", text(head, R.id.activity_name));
        assertEquals("10.5", text(head, R.id.activity_dis));
        // time_span 3725 formats as in TimeUtilsTest.
        assertEquals("01:02:05", text(head, R.id.activity_time));
    }

    @Test
    public void teamListLinksStartsAndEndsActivity() {
        login("13800000001");
        // Links, starts and ends activity 1 through team 1, confirming each step in a dialog and
        // checking its own toast.
        String[] types = {"activity", "activity_start", "activity_end"};
        String[] toasts = {"关联成功", "开始成功", "结束成功"};
        for (int i = 0; i < 3; i++) {
            TeamListActivity list = start(TeamListActivity.class,
                    new Intent().putExtra("type", types[i]).putExtra("id", "1"));
            waitFor(() -> rows(list.mListView) == 1);
            list.mListView.performItemClick(null, 1, 1);
            dialog().findViewById(R.id.confirm_btn).performClick();
            waitFor(list::isFinishing);
            assertEquals(toasts[i], toast());
        }
        assertEquals("1", server.groups.get(0).get("activity_id"));
        // After the three steps the team points at activity 1, and the activity is completed.
        assertEquals("completed", server.activities.get(0).get("st"));
    }

    @Test
    public void allMembersOpenAPerson() {
        ArrayList<ActivityDetailBean.MembersBean> members = new Gson().fromJson(
                "[{\"id\":\"1\",\"nickname\":\"山野行者\"},{\"id\":\"2\",\"nickname\":\"林间客\"}]",
                new TypeToken<ArrayList<ActivityDetailBean.MembersBean>>() {}.getType());
        ActivityAllMemberActivity all = start(ActivityAllMemberActivity.class, new Intent().putExtra("data", members));
        // The members come from the intent, so the rows are there without waiting.
        assertEquals(2, rows(all.mListView));
        View second = item(all.mListView, 2);
        assertEquals("林间客", text(second, R.id.name));
        second.performClick();
        assertEquals("2", next(all, UserMainActivity.class).getIntent().getStringExtra("user_id"));
    }

    private static ActivityDetailsActivity details(String id) {
        ActivityDetailsActivity details = start(ActivityDetailsActivity.class, new Intent().putExtra("id", id));
        // A non-empty title means the details have loaded.
        waitFor(() -> !text(details, R.id.activity_title).isEmpty());
        return details;
    }

    private static ActivityInfoActivity hub(String id) {
        ActivityDetailsActivity details = details(id);
        click(details, R.id.activity_info);
        return next(details, ActivityInfoActivity.class);
    }

    private static MenuActivity activityTab() {
        MenuActivity menu = start(MenuActivity.class);
        click(menu, R.id.tab_activity);
        return menu;
    }

    /** "+" → 扫一扫, the camera reads the code (null: fails), and its answer comes back to the tab. */
    private static void scan(MenuActivity menu, String code) {
        // Sets what the camera screen will read; null makes the read fail.
        CodeUtils.setScanResult(code);
        plus(menu, 2);
        // The tab started the camera for a result. Here it is started with that same intent, and
        // its result is passed back to the menu.
        ShadowActivity.IntentForResult asked = shadowOf(menu).getNextStartedActivityForResult();
        CaptureActivity camera = start(CaptureActivity.class, asked.intent);
        shadowOf(menu).receiveResult(asked.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // Runs the main looper so the tab handles the result before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the activity tab's "+" and then the menu's item at the index. */
    private static void plus(MenuActivity menu, int index) {
        click(menu, R.id.add_new);
        try {
            // The popup sits in TabActivity's private dialog field, reached by reflection.
            Field dialog = TabActivity.class.getDeclaredField("dialog");
            dialog.setAccessible(true);
            ((ViewGroup) ((PopupWindow) dialog.get(fragment(menu, TabActivity.class))).getContentView()).getChildAt(index).performClick();
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test instead of being skipped.
            throw new AssertionError(e);
        }
        // Lets the tapped item's work run before returning.
        shadowOf(getMainLooper()).idle();
    }

    private static <T extends Fragment> T fragment(MenuActivity menu, Class<T> type) {
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // The failure message names the fragment type that was not found.
        throw new AssertionError(type.getName());
    }

    /** Rows of data in a list with a header and a footer. */
    private static int rows(ListView list) {
        // a list with a refresh header wraps even a null adapter
        ListAdapter rows = list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Returns -1 with no adapter, which tells a list not yet loaded apart from an empty one.
        return rows == null ? -1 : rows.getCount();
    }

    private static View item(ListView list, int position) {
        // Goes through the header-wrapped adapter, so position 0 is the header and the last
        // position is the footer.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the list's "load more" footer. */
    private static void more(ListView list) {
        ((ViewGroup) item(list, list.getAdapter().getCount() - 1)).getChildAt(0).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the activity's whole window from its decor view.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static View dialog() {
        // The decor view of the most recently shown dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The JSON the app's own QR codes carry. */
    private static String code(String type, String id) {
        // code("group", "1") gives {"type":"group","ext":{"id":"1"}}.
        return "{\"type\":\"" + type + "\",\"ext\":{\"id\":\"" + id + "\"}}";
    }

    private static M row(String... kv) {
        M m = new M();
        // Arguments are key-value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
