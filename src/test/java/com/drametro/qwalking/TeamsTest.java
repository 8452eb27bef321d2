/*
 * Exercises the team screens with Robolectric against the inherited server, whose first group,
 * team id 1, keeps a members map from user id to role that roles() exposes. Tests seed extra
 * groups, users or follows, log in as user 1 (the owner) or user 2, then drive TeamDetailsActivity
 * and the screens it opens, waiting on the text or toast that each asynchronous reply produces.
 * team() opens the seed team and waits for it to load, and members() goes on into its member list.
 * pick and scan answer an activity-for-result request themselves through receiveResult, so the
 * screens get the callback they would get from the image picker or the camera.
 */
package com.drametro.qwalking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.imagepicker.bean.ImageItem;
import com.drametro.itravel.molde.TeamBean;
import com.drametro.itravel.tabs.fragmentactivity.FragmentActivityFactory;
import com.drametro.itravel.ui.activities.*;
import com.drametro.itravel.ui.common.CaptureActivity;
import com.drametro.itravel.ui.personinfo.ContractActivity;
import com.drametro.qwalking.server.StandInServer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

/** Team jobs: joined teams, create, search, a team's page, join and leave, edit, QR, activity link, share, members. */
public class TeamsTest extends JobTest {
    /**
     * Prefix of an activity's QR text; the activity id is appended, e.g. the prefix plus "1" for
     * activity 1.
     */
    private static final String ACTIVITY_QR = "http://app.example/qwalking/index.php/app/activity/wx_detail_activity/";

    @Test
    public void joinedTeamsShowOnTheTeamPage() throws Exception {
        login("13800000002");
        MenuActivity menu = start(MenuActivity.class);
        click(menu, R.id.tab_activity);
        ((ViewGroup) ((ViewGroup) menu.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(1).performClick();
        // Fragment index 1 from the factory is the page just selected.
        ListView list = (ListView) FragmentActivityFactory.getFragment(1).getView().findViewById(R.id.listview);
        waitFor(() -> shadowOf(list).findItemContainingText("太平徒步队") != null);
        shadowOf(list).clickFirstItemContainingText("太平徒步队");
        // The started page receives the team id, "1", under the data extra.
        assertEquals("1", shadowOf(menu).getNextStartedActivity().getStringExtra("data"));
    }

    @Test
    public void createTeamWithPicture() throws Exception {
        login("13800000001");
        MenuActivity menu = start(MenuActivity.class);
        click(menu, R.id.tab_activity);
        click(menu, R.id.create_team);
        CreateTeamActivity create = next(menu, CreateTeamActivity.class);
        // A picture is picked first because the form refuses to create without one.
        pick(create);
        type(create, R.id.team_name, "新安江徒步队");
        type(create, R.id.team_id, "xinan01");
        type(create, R.id.team_require, "能走15公里");
        type(create, R.id.team_slogan, "一起走");
        type(create, R.id.team_remarkers, "周日出发");
        click(create, R.id.team_create);
        waitFor(create::isFinishing);
        assertEquals("创建团队成功", toast());
        // The seed group is index 0, so the new team lands at index 1.
        StandInServer.M team = server.groups.get(1);
        // Fields joined by spaces; owner_id 1 is the logged-in creator.
        assertEquals("新安江徒步队 xinan01 能走15公里 一起走 周日出发 1", String.join(" ", team.s("group_name"), team.s("unique_id"),
                team.s("group_claim"), team.s("group_announce"), team.s("group_remark"), team.s("owner_id")));
        // replaceAll keeps what follows the last slash, so a pic like a/b/c.png must be uploaded
        // as c.png.
        assertTrue(server.files.containsKey(team.s("pic").replaceAll(".*/", "")));
    }

    @Test
    public void createTeamChecksItsForm() throws Exception {
        login("13800000001");
        CreateTeamActivity create = start(CreateTeamActivity.class);
        type(create, R.id.team_name, "新队");
        // With a name but no picture, the picture error is the one shown.
        click(create, R.id.team_create);
        assertEquals("请选择图片", toast());
        pick(create);
        // A name of one space is refused once a picture is set.
        type(create, R.id.team_name, " ");
        click(create, R.id.team_create);
        assertEquals("请输入队名", toast());
        // The # is dropped as it is typed, leaving ab in the field.
        type(create, R.id.team_id, "ab#");
        assertEquals("ab", texts(create, R.id.team_id));
        // Still only the seed group: none of the attempts created a team.
        assertEquals(1, server.groups.size());
    }

    @Test
    public void readTheTeamAgreement() {
        CreateTeamActivity create = start(CreateTeamActivity.class);
        click(create, R.id.team_contract);
        ContractActivity contract = next(create, ContractActivity.class);
        assertEquals("团队协议", texts(contract, R.id.title));
        // The agreement is shown by loading a URL ending in /group_protocol into the web view.
        assertTrue(shadowOf((WebView) contract.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/group_protocol"));
    }

    @Test
    public void searchTeamsByNameAndOpenOne() {
        login("13800000002");
        MenuActivity menu = start(MenuActivity.class);
        click(menu, R.id.tab_activity);
        click(menu, R.id.add_new);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        // Added before the search screen loads its list, so the copy appears among the first
        // results.
        StandInServer.M other = new StandInServer.M();
        other.putAll(server.groups.get(0));
        other.put("group_name", "新安江队");
        server.groups.add(other);
        AddTeamActivity search = next(menu, AddTeamActivity.class);
        ListView list = (ListView) search.findViewById(R.id.search_listview);
        waitFor(() -> shadowOf(list).findItemContainingText("新安江队") != null);
        // Typing a part of the seed team's name filters the copy out.
        type(search, R.id.search, "太平");
        waitFor(() -> shadowOf(list).findItemContainingText("新安江队") == null);
        shadowOf(list).clickFirstItemContainingText("太平徒步队");
        TeamDetailsActivity team = next(search, TeamDetailsActivity.class);
        waitFor(() -> "太平徒步队".equals(texts(team, R.id.team_name)));
    }

    @Test
    public void searchWhileMoreIsLoading() throws Exception {
        // Copies 2 to 25 add 24 groups, 25 in all, more than the first page shows.
        for (int i = 2; i <= 25; i++) {
            StandInServer.M other = new StandInServer.M();
            other.putAll(server.groups.get(0));
            other.put("group_name", "队" + i);
            server.groups.add(other);
        }
        AddTeamActivity search = start(AddTeamActivity.class);
        ListView list = (ListView) search.findViewById(R.id.search_listview);
        // The first page fills 12 rows; row 11 holds the load-more control clicked below.
        waitFor(() -> list.getAdapter().getCount() == 12);
        // The HTTP pool's completed-task count tells when the page-2 request has finished off the
        // main thread.
        ThreadPoolExecutor http = (ThreadPoolExecutor) MyAsyncHttp.getClient().getThreadPool();
        long done = http.getCompletedTaskCount();
        ((ViewGroup) list.getAdapter().getView(11, null, list)).getChildAt(0).performClick(); // load more
        while (http.getCompletedTaskCount() == done) Thread.sleep(10); // page 2's reply waits, unhandled
        // Searching while the page-2 reply is still queued on the main thread.
        type(search, R.id.search, "队");
        // The list must show the search result, 12 rows with the seed team at position 1, not page
        // 2 appended.
        waitFor(() -> list.getAdapter().getCount() == 12 && "太平徒步队".equals(((TeamBean) list.getItemAtPosition(1)).getGroup_name()));
    }

    @Test
    public void aTeamThatDoesNotLoad() {
        login("13800000002");
        // No team with id 99 exists, so loading fails.
        TeamDetailsActivity team = start(TeamDetailsActivity.class, new Intent().putExtra("data", "99"));
        waitFor(() -> "加载失败".equals(toast()));
        // Clearing earlier starts leaves only what the two clicks below might start.
        shadowOf(team).clearNextStartedActivities();
        click(team, R.id.team_qrcode);
        click(team, R.id.sign);
        // After a failed load neither the QR button nor the join button opens a screen.
        assertNull(shadowOf(team).getNextStartedActivity());
    }

    @Test
    public void aTeamsPage() {
        TeamDetailsActivity team = team();
        // The count shows 2 members, users 1 and 2, and the join label appears because nobody is
        // logged in here.
        assertEquals("队长：山野行者 2人 taiping01 能独立完成10公里徒步 走出去，看山水 每周六集合 加入团队", texts(team, R.id.team_caption,
                R.id.team_person_num, R.id.team_id, R.id.team_require, R.id.team_slogan, R.id.team_remarkers, R.id.sign));
        assertNotNull(((ImageView) team.findViewById(R.id.qrcode_image)).getDrawable());
        // With no login the edit control stays hidden.
        assertEquals(View.GONE, team.findViewById(R.id.modify).getVisibility());
    }

    @Test
    public void joinATeam() {
        // Dropping user 2 from the members map makes them a non-member before the page loads.
        roles().remove("2");
        login("13800000002");
        TeamDetailsActivity team = team();
        click(team, R.id.sign);
        // Once joined, the same button switches to the leave label.
        waitFor(() -> "退出团队".equals(texts(team, R.id.sign)));
        assertEquals("加入成功", toast());
        assertEquals("user", roles().get("2"));
    }

    @Test
    public void leaveATeamAfterConfirming() {
        login("13800000002");
        TeamDetailsActivity team = team();
        // For a member the button asks for confirmation before leaving.
        click(team, R.id.sign);
        confirm(true);
        waitFor(team::isFinishing);
        assertEquals("退出成功", toast());
        // Leaving removes user 2's entry from the map.
        assertFalse(roles().containsKey("2"));
    }

    @Test
    public void joinAndLeaveRules() {
        // Without login, tapping the button shows a dialog instead of joining.
        click(team(), R.id.sign);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        login("13800000002");
        click(team(), R.id.sign);
        // Cancelling the leave prompt keeps user 2 a member.
        confirm(false);
        assertEquals("user", roles().get("2"));
        login("13800000001");
        click(team(), R.id.sign);
        confirm(true);
        // The owner is refused on the server side and keeps the owner role.
        waitFor(() -> "队长不能退出团队".equals(toast()));
        assertEquals("owner", roles().get("1"));
    }

    @Test
    public void editATeamWithANewPicture() throws Exception {
        login("13800000001");
        TeamDetailsActivity team = team();
        click(team, R.id.modify);
        ModifyTeamActivity modify = next(team, ModifyTeamActivity.class);
        // The edit form opens already filled from the team's data.
        assertEquals("taiping01", texts(modify, R.id.team_id));
        pick(modify);
        type(modify, R.id.team_name, "太平湖徒步队");
        click(modify, R.id.team_create);
        waitFor(modify::isFinishing);
        assertEquals("修改团队成功", toast());
        assertEquals("太平湖徒步队", server.groups.get(0).s("group_name"));
        // The new picture was uploaded, checked the same way as on creation.
        assertTrue(server.files.containsKey(server.groups.get(0).s("pic").replaceAll(".*/", "")));
    }

    @Test
    public void theTeamsQrCard() {
        TeamDetailsActivity team = team();
        click(team, R.id.team_qrcode);
        QrCodeCardActivity card = next(team, QrCodeCardActivity.class);
        // Title and description joined by a space.
        assertEquals("团队二维码 扫描加入团队", texts(card, R.id.aty_title, R.id.qrDesc));
        assertNotNull(((ImageView) card.findViewById(R.id.qrCodeImg)).getDrawable());
    }

    @Test
    public void linkTheTeamToAnActivityByScanningThenOpenIt() {
        login("13800000001");
        TeamDetailsActivity team = team();
        // Before linking, the row offers to scan an activity's code.
        assertEquals("扫描加入活动", texts(team, R.id.three_tv));
        scan(team, ACTIVITY_QR + "1");
        waitFor(() -> "活动详情".equals(texts(team, R.id.three_tv)));
        assertEquals("关联成功", toast());
        // The scanned id is stored on the group.
        assertEquals("1", server.groups.get(0).s("activity_id"));
        click(team, R.id.scan_qrcode);
        // Once linked, the same row opens the activity page with its id.
        assertEquals("1", next(team, ActivityDetailsActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void scanRules() {
        login("13800000001");
        TeamDetailsActivity team = team();
        // A null scan result means no code was recognised.
        scan(team, null);
        assertEquals("未识别的二维码", toast());
        // Activity 99 does not exist, so the label stays and activity_id keeps "0".
        scan(team, ACTIVITY_QR + "99");
        waitFor(() -> "活动不存在".equals(toast()));
        assertEquals("扫描加入活动", texts(team, R.id.three_tv));
        assertEquals("0", server.groups.get(0).s("activity_id"));
    }

    @Test
    public void shareATeam() {
        UMShareAPI.answerUid("wx");
        click(team(), R.id.share);
        UMShareAPI.answerError(new Exception("微信不可用"));
        // The share went out on WeChat with media attached.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLast().getPlatform());
        assertNotNull(ShareAction.getLast().getMedia());
        assertEquals("分享成功", toast());
    }

    @Test
    public void membersViceCaptainAndRemoval() {
        login("13800000001");
        ListView list = members();
        // The first tap makes the member vice captain, role manager.
        tap(list, "林间客", R.id.vice_caption);
        waitFor(() -> shadowOf(list).findItemContainingText("取消副队长") != null);
        assertEquals("manager", roles().get("2"));
        // A second tap on the same control removes the vice-captain role again.
        tap(list, "林间客", R.id.vice_caption);
        waitFor(() -> shadowOf(list).findItemContainingText("取消副队长") == null); // its reply handled before the delete's
        assertEquals("user", roles().get("2"));
        // Deleting takes user 2 out of the members map.
        tap(list, "林间客", R.id.delete);
        waitFor(() -> shadowOf(list).findItemContainingText("林间客") == null);
        assertFalse(roles().containsKey("2"));
    }

    @Test
    public void memberRules() {
        // A third user, id 3, is added so a second vice captain can be attempted.
        StandInServer.M third = new StandInServer.M();
        third.put("id", "3");
        third.put("nickname", "溪边人");
        server.users.add(third);
        // User 2 is already vice captain, so promoting user 3 must fail.
        roles().put("2", "manager");
        roles().put("3", "user");
        login("13800000001");
        // The server refuses and user 3 stays an ordinary member.
        tap(members(), "溪边人", R.id.vice_caption);
        waitFor(() -> "只能指定一个副队长".equals(toast()));
        assertEquals("user", roles().get("3"));
    }

    @Test
    public void inviteFriendsIntoTheTeam() {
        // User 2 leaves the team, and the follow entry from 1 to 2 puts them among user 1's
        // invitable friends.
        roles().remove("2");
        server.follows.add("1>2");
        login("13800000001");
        ListView team = members();
        // The member list's context is the member activity, used to open the invitation screen.
        TeamAllMemberActivity members = (TeamAllMemberActivity) team.getContext();
        click(members, R.id.add_member);
        InvitationMemberActivity invite = next(members, InvitationMemberActivity.class);
        // Confirming with nobody selected is refused with a toast.
        click(invite, R.id.add_member);
        assertEquals("请选择队员", toast());
        ListView list = (ListView) invite.findViewById(R.id.listview);
        waitFor(() -> shadowOf(list).findItemContainingText("林间客") != null);
        shadowOf(list).clickFirstItemContainingText("林间客");
        click(invite, R.id.add_member);
        waitFor(invite::isFinishing);
        assertEquals("添加成功", toast());
        assertEquals("user", roles().get("2"));
        // The member list refreshes to include the invited user.
        waitFor(() -> shadowOf(team).findItemContainingText("林间客") != null);
        click(members, R.id.add_member);
        ListView again = (ListView) next(members, InvitationMemberActivity.class).findViewById(R.id.listview);
        waitFor(() -> shadowOf(again).findItemContainingText("林间客") != null);
        // Reopened, the invitation list shows the new member with a disabled checkbox.
        assertFalse(shadowOf(again).findItemContainingText("林间客").findViewById(R.id.checkbox).isEnabled());
    }

    // ---------------------------------------------------------------- helpers

    @SuppressWarnings("unchecked")
    private Map<String, Object> roles() {
        // The group's members entry maps user id to a role string: owner, manager or user.
        return (Map<String, Object>) server.groups.get(0).get("members");
    }

    /** The texts of the views, joined by spaces. */
    private static String texts(Activity screen, int... ids) {
        StringBuilder s = new StringBuilder();
        // A space goes before every text but the first, so ids a and b give "A B".
        for (int id : ids) s.append(s.length() > 0 ? " " : "").append(((TextView) screen.findViewById(id)).getText());
        return s.toString();
    }

    /** The seed team's page, loaded. */
    private static TeamDetailsActivity team() {
        TeamDetailsActivity team = start(TeamDetailsActivity.class, new Intent().putExtra("data", "1"));
        // The team id field is empty until the reply arrives, so non-empty means loaded.
        waitFor(() -> !texts(team, R.id.team_id).isEmpty());
        return team;
    }

    /** The seed team's member list, opened from its page. */
    private static ListView members() {
        TeamDetailsActivity team = team();
        click(team, R.id.all_member);
        ListView list = (ListView) next(team, TeamAllMemberActivity.class).findViewById(R.id.listview);
        // The owner's row appearing means the list has loaded.
        waitFor(() -> shadowOf(list).findItemContainingText("山野行者") != null);
        return list;
    }

    private static void confirm(boolean yes) {
        // The latest dialog's confirm or cancel button, chosen by yes.
        ShadowDialog.getLatestDialog().findViewById(yes ? R.id.confirm_btn : R.id.cancel_btn).performClick();
    }

    /** Taps a button of the row showing the text and confirms. */
    private static void tap(ListView list, String row, int button) {
        // Finds the row containing the text, then the button inside that row.
        shadowOf(list).findItemContainingText(row).findViewById(button).performClick();
        confirm(true);
    }

    /** Taps the picture and answers the image picker with a small PNG. */
    private static void pick(Activity screen) throws Exception {
        click(screen, R.id.image);
        // The request the screen made to the image picker, answered below.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        ImageItem item = new ImageItem();
        item.path = new File(screen.getCacheDir(), "team.png").getPath();
        // An 8 by 8 RGB PNG is written to the cache dir so the path points at a real file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(item.path));
        // Answers with result code 1004 and a one-item list under extra_result_items.
        shadowOf(screen).receiveResult(request, 1004, new Intent().putExtra("extra_result_items",
                new ArrayList<>(Collections.singletonList(item))));
    }

    /** Taps the scan row; the camera stand-in reads the given text (null: nothing recognised). */
    private static void scan(Activity screen, String text) {
        // Sets what the scanner returns; null gives no recognised code.
        CodeUtils.setScanResult(text);
        click(screen, R.id.scan_qrcode);
        // Peeking leaves the request queued so next can still open CaptureActivity.
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        CaptureActivity capture = next(screen, CaptureActivity.class);
        // Forwards the capture screen's result code and intent as the answer to the scan request.
        shadowOf(screen).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }
}
