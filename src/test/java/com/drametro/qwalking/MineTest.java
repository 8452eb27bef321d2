package com.drametro.qwalking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.drametro.itravel.imagepicker.bean.ImageItem;
import com.drametro.itravel.imagepicker.ui.ImageGridActivity;
import com.drametro.itravel.tabs.fragmentmine.FragmentMineFactory;
import com.drametro.itravel.ui.activities.*;
import com.drametro.itravel.ui.login.LoginActivity;
import com.drametro.itravel.ui.personinfo.*;
import com.drametro.itravel.utils.CustomerUtil;
import com.drametro.qwalking.find.*;
import com.drametro.qwalking.server.StandInServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** Mine tab jobs: the header, my lists, messages, settings, personal info. */
public class MineTest extends JobTest {
    /**
     * Controller of the screen that mine() last built. Tests that call pause().resume() on it need
     * mine() to have run first, or this is null.
     */
    private ActivityController<MenuActivity> menuCtl;

    @Test
    public void mineHeaderShowsMeAndRefreshes() {
        // User 1 already follows user 2, so the header's follow count starts at 1.
        server.follows.add("1>2");
        login("13800000001");
        MenuActivity menu = mine();
        waitFor(() -> text(menu, R.id.user_name).equals("山野行者") && text(menu, R.id.follow).equals("1")
                && text(menu, R.id.score).equals("积分：0"));
        // A new-follower command from the IM side raises the unread message count with no server
        // request.
        cmd("new_fans", "fans_id", "2");
        waitFor(() -> text(menu, R.id.mes_count).equals("1"));
        server.integrals.add(row("user_id", "1", "integral", "20"));
        // The integral row was added after the header loaded, so only the resume makes the header
        // ask again and show 20.
        menuCtl.pause().resume();
        waitFor(() -> text(menu, R.id.score).equals("积分：20"));
        // The second login happens with the same main screen still alive, and its header switches
        // to the new user without being rebuilt.
        login("13800000002");
        waitFor(() -> text(menu, R.id.user_name).equals("林间客") && text(menu, R.id.follow).equals("0"));
    }

    @Test
    public void notLoggedInMineAsksToLogIn() {
        MenuActivity menu = mine();
        assertEquals("未登录", text(menu, R.id.user_name));
        click(menu, R.id.message);
        // A user who is not logged in gets a warning dialog, and confirming it opens the login
        // screen.
        confirm();
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myJoinedActivitiesAndCreatedTeams() {
        // Trip 50 ties user 1 to activity 3, and the second seed activity gets user 1 as a member,
        // so the joined list shows both.
        server.trips.add(row("id", "50", "user_id", "1", "activity_id", "3"));
        server.activities.get(1).put("members", new ArrayList<>(Arrays.asList("1")));
        login("13800000001");
        MenuActivity menu = mine();
        // The fragment cache is cleared before each test by JobTest, so these fragments belong to
        // this test's main screen.
        ListView signed = FragmentMineFactory.getFragment(0).mListView, teams = FragmentMineFactory.getFragment(1).mListView;
        waitFor(() -> signed.getAdapter() != null && signed.getAdapter().getCount() == 4 && teams.getAdapter() != null);
        assertTrue(texts(row(signed, 1)).contains("新春古村徒步"));
        click(signed, 1);
        // The first joined row opens the finished-activity screen with the trip id "50", not the
        // activity id.
        assertEquals("50", next(menu, ActivityFinishDetailsActivity.class).getIntent().getStringExtra("id"));
        click(signed, 2);
        assertEquals("2", next(menu, ActivityDetailsActivity.class).getIntent().getStringExtra("id"));
        assertTrue(texts(row(teams, 1)).contains("太平徒步队"));
        click(teams, 1);
        // Team details receive the team id under the "data" extra.
        assertEquals("1", next(menu, TeamDetailsActivity.class).getIntent().getStringExtra("data"));
    }

    @Test
    public void followAndUnfollowUser() {
        login("13800000001");
        UserMainActivity user = start(UserMainActivity.class, new Intent().putExtra("user_id", "2"));
        // Viewing someone else's page shows the follow button with "关注" until the follow state has
        // loaded.
        waitFor(() -> text(user, R.id.user_name).equals("林间客") && text(user, R.id.focus).equals("关注"));
        assertEquals("女", text(user, R.id.user_sex));
        click(user, R.id.focus);
        waitFor(() -> text(user, R.id.focus).equals("取消关注"));
        assertEquals("关注成功", toast());
        // Following stores "1>2", and unfollowing removes it, leaving the server's follow list
        // empty.
        assertTrue(server.follows.contains("1>2"));
        click(user, R.id.focus);
        waitFor(() -> text(user, R.id.focus).equals("关注"));
        assertTrue(server.follows.isEmpty());
    }

    @Test
    public void myPostsDeleteAndPublish() throws Exception {
        login("13800000002");
        UserMainActivity me = start(UserMainActivity.class, new Intent().putExtra("user_id", "2"));
        waitFor(() -> text(me, R.id.user_name).equals("林间客"));
        // On one's own page the follow button is hidden.
        assertEquals(View.GONE, me.findViewById(R.id.focus).getVisibility());
        click(me, R.id.user_topic);
        UserTopicListActivity posts = next(me, UserTopicListActivity.class);
        ListView list = (ListView) posts.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && texts(row(list, 1)).contains("第一次环湖徒步的准备清单"));
        // The long-click listener is called directly with position 1 and id 1; the dialog's
        // positive button then deletes post 1.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.forums.stream().noneMatch(f -> f.s("id").equals("1")) && list.getAdapter().getCount() == 2);
        click(posts, R.id.btn_publish);
        Intent publish = shadowOf(posts).getNextStartedActivityForResult().intent;
        EditAlbumActivity edit = start(EditAlbumActivity.class, publish);
        GridView photos = (GridView) edit.findViewById(R.id.picture_gridview);
        // The first grid cell is the "add picture" cell, which opens the image picker that pick
        // answers.
        photos.getAdapter().getView(0, null, photos).performClick();
        pick(edit);
        type(edit, R.id.editinput, "雨后山路");
        click(edit, R.id.button_sure);
        waitFor(edit::isFinishing);
        // The edit screen was built on its own, so the list screen gets the edit's result by hand,
        // which makes it reload and put the new post first.
        shadowOf(posts).receiveResult(publish, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getCount() == 3 && texts(row(list, 1)).contains("雨后山路"));
    }

    @Test
    public void recycledPostRowWithoutPicturesKeepsNoOtherCover() {
        // Adds a second post for user 2 with an empty pics field, next to the seed post that has a
        // picture.
        server.forums.add(row("id", "3", "type", "article", "user_id", "2", "title", "无图", "content", "", "pics", "",
                "update_time", "2025-03-01 10:00:00"));
        login("13800000002");
        UserTopicListActivity posts = start(UserTopicListActivity.class, new Intent().putExtra("user_id", "2"));
        ListView list = (ListView) posts.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // cover is the row whose post has a picture: 2 if row 1 is the picture-less post, else 1.
        // Then 3 - cover is the other row, 1 or 2.
        int cover = texts(row(list, 1)).contains("无图") ? 2 : 1;
        View recycled = row(list, cover);
        ImageView image = (ImageView) recycled.findViewById(R.id.image_cover);
        waitFor(() -> image.getDrawable() instanceof GlideBitmapDrawable);
        // Binds the picture row's view again, this time to the picture-less post. The cover from
        // the first binding must not stay in its ImageView.
        list.getAdapter().getView(3 - cover, recycled, list);
        assertFalse(image.getDrawable() instanceof GlideBitmapDrawable);
    }

    @Test
    public void messagesOpenTheirPages() {
        login("13800000001");
        // Three commands arrive before the tab opens, so the count starts at 3 and the list shows
        // the latest first: the join request, the invite, then the new follower.
        cmd("new_fans", "fans_id", "2", "content", "林间客关注了你");
        cmd("invite_join", "group_id", "1", "content", "邀请你加入太平徒步队");
        cmd("apply_join", "group_id", "1", "fans_id", "2", "content", "林间客加入了太平徒步队");
        MenuActivity menu = mine();
        waitFor(() -> text(menu, R.id.mes_count).equals("3"));
        click(menu, R.id.message);
        MessageListActivity messages = next(menu, MessageListActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.listview);
        // texts joins the TextViews with "|", so this reads as type, unread flag, content.
        assertTrue(texts(row(list, 1)).contains("入队申请|未读|林间客加入了太平徒步队"));
        assertTrue(texts(row(list, 2)).contains("团队邀请"));
        row(list, 3).performClick();
        assertEquals("2", next(messages, UserMainActivity.class).getIntent().getStringExtra("user_id"));
        row(list, 2).performClick();
        assertEquals("1", next(messages, TeamDetailsActivity.class).getIntent().getStringExtra("data"));
        menuCtl.pause().resume();
        // Two of the three messages were opened, and after a resume only one is counted.
        assertEquals("1", text(menu, R.id.mes_count));
    }

    @Test
    public void settingsVersionCacheAbout() throws Exception {
        login("13800000001");
        MenuActivity menu = mine();
        click(menu, R.id.setting);
        // The file is written before the settings screen is built, so its cache size reading
        // includes these 2048 bytes. 2048 / 1024 = 2, which shows as "(2.00KB)".
        new FileOutputStream(new File(menu.getCacheDir(), "old.jpg")).write(new byte[2048]);
        SettingActivity setting = next(menu, SettingActivity.class);
        assertEquals("(V1.0.0)", text(setting, R.id.cur_version));
        assertEquals("(2.00KB)", text(setting, R.id.cacheTv));
        click(setting, R.id.clear_cache);
        confirm();
        assertEquals("(0B)", text(setting, R.id.cacheTv));
        // Clearing the cache empties the cache directory itself, not just the size shown.
        assertEquals(0, menu.getCacheDir().list().length);
        click(setting, R.id.about_us);
        ContractActivity about = next(setting, ContractActivity.class);
        assertEquals("关于我们", text(about, R.id.title));
        assertTrue(shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/about"));
    }

    @Test
    public void sendFeedback() {
        login("13800000001");
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.feedback_us);
        FeedBackActivity feedback = next(setting, FeedBackActivity.class);
        // Text of only spaces counts as empty, and nothing is sent.
        type(feedback, R.id.editText, "  ");
        click(feedback, R.id.button_send);
        assertEquals("内容不能为空！", toast());
        type(feedback, R.id.editText, "希望增加夜间路线");
        type(feedback, R.id.editEmail, "a@b.cn");
        click(feedback, R.id.button_send);
        waitFor(feedback::isFinishing);
        assertEquals("感谢，我们已收到您的反馈！", toast());
        StandInServer.M sent = server.feedback.get(0);
        // The feedback row stores the text with the sender's id and nickname.
        assertEquals("希望增加夜间路线 1 山野行者", sent.s("content") + " " + sent.s("user_id") + " " + sent.s("nickname"));
    }

    @Test
    public void myRedPackets() {
        // A red packet row for user 1, which the reward list shows by name.
        server.rewards.add(row("id", "7", "user_id", "1", "red_packet_name", "湖畔茶馆代金券", "exchange_code", "12345678"));
        login("13800000001");
        MenuActivity menu = mine();
        click(menu, R.id.my_reward);
        MyRewardActivity rewards = next(menu, MyRewardActivity.class);
        ListView list = (ListView) rewards.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        assertTrue(texts(row(list, 1)).contains("湖畔茶馆代金券"));
    }

    @Test
    public void noRedPacketsSaysSo() {
        login("13800000001");
        start(MyRewardActivity.class);
        // With no red packets the screen says so with a toast instead of showing a list.
        waitFor(() -> "暂无红包".equals(toast()));
    }

    @Test
    public void myScoreGradeAndRules() {
        // A single row of 120 points makes the total 120, and the third grade marker is shown for
        // that total.
        server.integrals.add(row("id", "9", "user_id", "1", "integral", "120", "remark", "完成徒步"));
        login("13800000001");
        MenuActivity menu = mine();
        click(menu, R.id.score);
        UserScoreActivity score = next(menu, UserScoreActivity.class);
        ListView list = (ListView) score.findViewById(R.id.listview);
        waitFor(() -> text(score, R.id.total_score).equals("120") && list.getAdapter().getCount() == 4);
        assertEquals(View.VISIBLE, score.findViewById(R.id.score_grade_3).getVisibility());
        assertTrue(texts(row(list, 2)).contains("完成徒步"));
        // The add_member button on this screen opens the points rules page.
        click(score, R.id.add_member);
        ContractActivity rules = next(score, ContractActivity.class);
        assertEquals("积分规则", text(rules, R.id.title));
        assertTrue(shadowOf((WebView) rules.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/integral_rule"));
    }

    @Test
    public void followedPeopleAndUnfollow() {
        server.follows.add("1>2");
        login("13800000001");
        MenuActivity menu = mine();
        waitFor(() -> text(menu, R.id.follow).equals("1"));
        click(menu, R.id.focus_person);
        FocusPersonActivity focus = next(menu, FocusPersonActivity.class);
        ListView list = (ListView) focus.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        View person = row(list, 1);
        assertTrue(texts(person).contains("林间客"));
        // The row's cancel button asks for confirmation before it unfollows.
        person.findViewById(R.id.cancel).performClick();
        confirm();
        waitFor(() -> server.follows.isEmpty() && list.getAdapter().getCount() == 2);
        assertEquals("取消成功", toast());
        // The header's follow count changes only after a resume.
        menuCtl.pause().resume();
        waitFor(() -> text(menu, R.id.follow).equals("0"));
    }

    @Test
    public void myFavouritePosts() {
        // Marking user 1 as having collected the first seed post makes it show in the favourites
        // list.
        server.forums.get(0).put("collects", new ArrayList<>(Arrays.asList("1")));
        login("13800000001");
        MenuActivity menu = mine();
        click(menu, R.id.favourite);
        MyFavoriteListActivity favourites = next(menu, MyFavoriteListActivity.class);
        ListView list = (ListView) favourites.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertTrue(texts(row(list, 1)).contains("第一次环湖徒步的准备清单"));
        click(list, 1);
        assertEquals("1", next(favourites, AlbumDetailActivity.class).getIntent().getStringExtra("topic_id"));
    }

    @Test
    public void changeAvatar() throws Exception {
        login("13800000001");
        PersonInfoActivity info = start(PersonInfoActivity.class);
        click(info, R.id.avatar_rl);
        // A result with an empty list of picked images uploads nothing, which is why the server's
        // file count reaches exactly 1 only after the real pick below.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, 1004,
                new Intent().putExtra("extra_result_items", new ArrayList<ImageItem>())); // nothing picked
        click(info, R.id.avatar_rl);
        pick(info);
        waitFor(() -> server.files.size() == 1);
        // The user's portrait path ends with the name under which the server stored the uploaded
        // file.
        assertTrue(server.users.get(0).s("portrait_file").endsWith(server.files.keySet().iterator().next()));
    }

    @Test
    public void changeSex() throws Exception {
        login("13800000001");
        PersonInfoActivity info = start(PersonInfoActivity.class);
        assertEquals("男", text(info, R.id.sex_tv));
        click(info, R.id.user_sex_rl);
        // Item 1 of the sex chooser is female, stored as "f" and shown as "女".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> "f".equals(CustomerUtil.getUserInfo(info).getSex())); // its reply handled before the avatar's
        assertEquals("f", server.users.get(0).s("sex"));
        assertEquals("女", text(info, R.id.sex_tv));
        click(info, R.id.avatar_rl);
        pick(info);
        waitFor(() -> server.users.get(0).s("portrait_file").equals(CustomerUtil.getUserInfo(info).getHeadicon()));
        // A screen built afresh after the avatar upload still shows female, so updating the
        // portrait kept the stored sex.
        assertEquals("女", text(start(PersonInfoActivity.class), R.id.sex_tv));
    }

    @Test
    public void editNickname() {
        login("13800000001");
        MenuActivity menu = mine();
        // layout_2 is the header area that opens the personal info screen.
        click(menu, R.id.layout_2);
        PersonInfoActivity info = next(menu, PersonInfoActivity.class);
        assertEquals("山野行者", text(info, R.id.name_tv));
        click(info, R.id.user_name_rl);
        EditInfoActivity edit = next(info, EditInfoActivity.class);
        assertEquals("山野行者", text(edit, R.id.edit_info));
        type(edit, R.id.edit_info, "山风");
        click(edit, R.id.confirm);
        waitFor(edit::isFinishing);
        assertEquals("山风", server.users.get(0).s("nickname"));
        // The edit screen ends with result code 100. Handing that back to the info screen makes it
        // show the new nickname, and the main screen's header follows.
        assertEquals(100, shadowOf(edit).getResultCode());
        shadowOf(info).receiveResult(edit.getIntent(), 100, null);
        assertEquals("山风", text(info, R.id.name_tv));
        waitFor(() -> text(menu, R.id.user_name).equals("山风"));
    }

    @Test
    public void editInfoRules() {
        login("13800000001");
        PersonInfoActivity info = start(PersonInfoActivity.class);
        click(info, R.id.user_id_rl);
        EditInfoActivity edit = next(info, EditInfoActivity.class);
        type(edit, R.id.edit_info, "");
        click(edit, R.id.confirm);
        assertEquals("输入内容不能为空", toast());
        type(edit, R.id.edit_info, "ab-");
        // The input keeps only "ab" of "ab-", so the hyphen is dropped as it is typed.
        assertEquals("ab", text(edit, R.id.edit_info));
        click(edit, R.id.confirm);
        waitFor(() -> server.users.get(0).s("unique_id").equals("ab"));
    }

    /**
     * setup() runs the screen through create, start and resume. The tab click idles the looper so
     * the mine page is showing before tests read it.
     */
    private MenuActivity mine() {
        menuCtl = Robolectric.buildActivity(MenuActivity.class).setup();
        click(menuCtl.get(), R.id.tab_mine);
        return menuCtl.get();
    }

    /** Answers the image picker the screen opened with one small PNG written to the cache dir. */
    private static void pick(Activity a) throws Exception {
        // The picker must have been opened for a result; its intent is the one the result is
        // delivered against.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        File png = new File(a.getCacheDir(), "pick.png");
        // Writes a real 8×8 PNG so the screens can decode and upload it.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        ImageItem item = new ImageItem();
        item.path = png.getPath();
        // Result code 1004 with the items under "extra_result_items" is the picker's answer these
        // screens expect.
        shadowOf(a).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", new ArrayList<>(Arrays.asList(item))));
    }

    /** An IM command as the server sends it, to the logged-in user. */
    private static void cmd(String action, String... attributes) {
        // attributes must come as key, value pairs; each pair becomes one message attribute.
        EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        msg.setTo(EMClient.getInstance().getCurrentUser());
        msg.addBody(new EMCmdMessageBody(action));
        for (int i = 0; i < attributes.length; i += 2) msg.setAttribute(attributes[i], attributes[i + 1]);
        // The message goes to the current user, so a user has to be logged in first.
        EMClient.getInstance().chatManager().deliver(msg);
    }

    private static StandInServer.M row(String... kv) {
        StandInServer.M m = new StandInServer.M();
        // Arguments are read as key, value pairs into a fresh row.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // Builds a new view for the position with no view to reuse. Positions are adapter
        // positions, headers included.
        return list.getAdapter().getView(position, null, list);
    }

    private static void click(ListView list, int position) {
        // Passes the position as the row id too, then idles so the click's screen start is
        // recorded.
        list.performItemClick(row(list, position), position, position);
        shadowOf(getMainLooper()).idle();
    }

    /** All the text a view shows. */
    private static String texts(View v) {
        // Each TextView adds its text followed by "|"; groups add their children's text in order,
        // depth first.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Confirms the app's warning dialog. */
    private static void confirm() {
        // Clicks the confirm button of the latest dialog and idles, so whatever the confirmation
        // does has run.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
