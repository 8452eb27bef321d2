/*
 * Exercises the Find tab's screens end to end against the server held by JobTest. Each test seeds
 * or reads the server's collections (forums, comments, answers, failures), opens a screen through
 * start, find or next, acts on its views and waits until list rows, toasts or server records
 * match. The pull lists carry two extra adapter rows, a header at position 0 and a footer after
 * the data, so data row i sits at adapter position i+1 and list() compares getCount() minus 2.
 * settle() waits until the HTTP client's pool and the main looper stay quiet together, so a late
 * reply cannot land after an assertion.
 */
package com.drametro.qwalking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.itravel.imagepicker.bean.ImageItem;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.imagepicker.ui.ImageGridActivity;
import com.drametro.itravel.ui.personinfo.UserMainActivity;
import com.drametro.qwalking.find.AlbumDetailActivity;
import com.drametro.qwalking.find.AlbumListActivity;
import com.drametro.qwalking.find.EditAlbumActivity;
import com.drametro.qwalking.find.PraseAllActivity;
import com.drametro.qwalking.find.TopicListActivity;
import com.drametro.qwalking.find.TopicSearchActivity;
import com.drametro.qwalking.find.UserTopicListActivity;
import com.drametro.qwalking.server.StandInServer.M;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** Find-tab jobs: topic, selected and photo lists, like, search, publish, a post's page and its likers. */
public class FindTest extends JobTest {

    @Test
    public void browseTopicsWithPaging() {
        // Eleven posts are added to what the server already holds. The first page shows 10 rows,
        // and after loading more the list reaches 12, which is the one existing post plus these
        // eleven, so row 0 is the existing post's title and row 11 is the last one added.
        for (int i = 0; i < 11; i++) {
            server.forums.add(post("article", "文章" + i));
        }
        TopicListActivity topics = find(R.id.find_btn_topic, TopicListActivity.class);
        ListView list = list(topics, R.id.listview, 10);
        assertEquals("第一次环湖徒步的准备清单", text(list, 0, R.id.topic_title));
        // With 10 data rows the footer is adapter position 11: the header is 0 and the data are 1
        // to 10. The footer's first child is the load-more control, and once the last page has
        // arrived it is hidden (GONE).
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(11, null, list);
        footer.getChildAt(0).performClick();
        waitFor(() -> list.getAdapter().getCount() - 2 == 12);
        assertEquals("文章10", text(list, 11, R.id.topic_title));
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
    }

    @Test
    public void browseSelectedTopics() {
        TopicListActivity top = find(R.id.find_btn_selected, TopicListActivity.class);
        assertEquals("精选", ((TextView) top.findViewById(R.id.title)).getText().toString());
        assertEquals("第一次环湖徒步的准备清单", text(list(top, R.id.listview, 1), 0, R.id.topic_title));
    }

    @Test
    public void browsePhotoAlbums() {
        AlbumListActivity albums = find(R.id.find_btn_pics, AlbumListActivity.class);
        assertEquals("山野行者", text(list(albums, R.id.listview, 1), 0, R.id.user_name));
    }

    @Test
    public void likeAndUnlikeFromList() {
        login("13800000002");
        AlbumListActivity albums = start(AlbumListActivity.class);
        ListView list = list(albums, R.id.listview, 1);
        // The praise view toggles. The first click adds the logged-in user's id, 2, to post 2's
        // likes and sets the row's count to 1, and the second click removes it again.
        row(list, 0).findViewById(R.id.praise_View).performClick();
        waitFor(() -> likes("2").contains("2"));
        assertEquals("1", text(list, 0, R.id.praise_count));
        row(list, 0).findViewById(R.id.praise_View).performClick();
        waitFor(() -> likes("2").isEmpty());
    }

    @Test
    public void searchPostsByKeyword() {
        AlbumListActivity albums = start(AlbumListActivity.class);
        click(albums, R.id.topic_search);
        TopicSearchActivity search = next(albums, TopicSearchActivity.class);
        ListView list = list(search, R.id.jxListView, 1);
        // A keyword with no match leaves the one existing row and shows the empty-result toast.
        // After a photo post is added, the first keyword matches two posts and the second matches
        // only one; each list() call doubles as a wait for that row count.
        search("不存在的词", search);
        waitFor(() -> "暂无数据".equals(toast()));
        server.forums.add(post("photo", "湖边落日"));
        search("湖边", search);
        list(search, R.id.jxListView, 2);
        search("落日", search);
        list(search, R.id.jxListView, 1);
        assertEquals("林间客", text(list, 0, R.id.user_name));
    }

    @Test
    public void newSearchWhileMoreIsLoading() {
        // Twenty-one posts give a first page of 10 with more to load, so the load-more click below
        // leaves a request in flight when the new search is sent.
        for (int i = 0; i < 20; i++) {
            server.forums.add(post("article", "文章" + i));
        }
        server.forums.add(post("article", "湖边落日"));
        TopicListActivity topics = find(R.id.find_btn_topic, TopicListActivity.class);
        click(topics, R.id.topic_search);
        TopicSearchActivity search = next(topics, TopicSearchActivity.class);
        ListView list = list(search, R.id.jxListView, 10);
        ((ViewGroup) list.getAdapter().getView(11, null, list)).getChildAt(0).performClick(); // 加载更多
        search("落日", search);
        // settle() lets both replies arrive. The assertions hold only if the list ends with the
        // single search hit and no page from the earlier load-more appended after it.
        settle();
        assertEquals(1, list.getAdapter().getCount() - 2);
        assertEquals("湖边落日", text(list, 0, R.id.topic_title));
    }

    @Test
    public void publishPhotoPost() throws Exception {
        login("13800000001");
        AlbumListActivity albums = start(AlbumListActivity.class);
        click(albums, R.id.btn_publish);
        EditAlbumActivity edit = next(albums, EditAlbumActivity.class);
        // Pressing confirm with no picture chosen is refused with a toast.
        click(edit, R.id.button_sure);
        assertEquals("请上传照片", toast());
        GridView pics = (GridView) edit.findViewById(R.id.picture_gridview);
        pics.getChildAt(0).performClick();
        // The grid's first cell starts ImageGridActivity for a result. The test answers with
        // request code 1004 and a one-item list under extra_result_items, pointing at the 40x30
        // PNG written by png().
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        ImageItem item = new ImageItem();
        item.path = png(edit).getPath();
        shadowOf(edit).receiveResult(pick, 1004,
                new Intent().putExtra("extra_result_items", new ArrayList<>(Arrays.asList(item))));
        type(edit, R.id.editinput, "山顶日出");
        type(edit, R.id.content_input, "五点出发");
        click(edit, R.id.button_sure);
        waitFor(edit::isFinishing);
        M post = server.forums.get(0);
        assertEquals(Arrays.asList("photo", "山顶日出", "五点出发"), Arrays.asList(post.s("type"), post.s("title"), post.s("content")));
        // pics_width_height carries the picked image's pixel size, here 40x30 from png().
        assertEquals("40x30", post.s("pics_width_height"));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes pictures for real: a missing one cannot be scaled
    public void failedPublishIsShownAndCanBeRetried() throws Exception {
        login("13800000001");
        // before is the post count; none of the three failures below may add a post.
        int before = server.forums.size();
        EditAlbumActivity edit = publishing(new File("/no/such/photo.png").getPath()); // deleted since it was picked
        click(edit, R.id.button_sure);
        failed(edit);
        server.answers.put("forum/upload_forum_pic", ""); // an upload answered without the picture's name
        // A new EditAlbumActivity is opened for the second case; png(edit) writes into that
        // screen's cache directory.
        edit = publishing(png(edit).getPath());
        click(edit, R.id.button_sure);
        failed(edit);
        // Clearing answers lets the upload succeed again. The third case retries on the same
        // screen, which works only because a failed publish leaves confirm enabled.
        server.answers.clear();
        server.failures.put("forum/create_forum", "发布失败"); // the photo uploaded, the post refused
        click(edit, R.id.button_sure);
        failed(edit);
        assertEquals(before, server.forums.size());
    }

    @Test
    public void ownerLongPressesATopicToDeleteIt() {
        login("13800000002");
        UserMainActivity page = start(UserMainActivity.class, new Intent().putExtra("user_id", "2"));
        click(page, R.id.user_topic);
        UserTopicListActivity mine = next(page, UserTopicListActivity.class);
        ListView list = list(mine, R.id.listview, 1);
        // Earlier starts are cleared so the null check below sees only an activity started by the
        // long press.
        shadowOf(mine).clearNextStartedActivities();
        View row = row(list, 0);
        // The touch point is the row's centre in list coordinates. DOWN, one second of looper
        // time, then UP with the same down time makes a long press rather than a tap.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
        // The long press must not open the post; it shows a confirmation dialog whose positive
        // button deletes it.
        assertNull(shadowOf(mine).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A count of 2 leaves only the header and footer, so the single row is gone.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(server.forums.stream().noneMatch(t -> t.s("id").equals("1")));
    }

    @Test
    public void readCommentLikeAndFavouritePost() {
        login("13800000002");
        TopicListActivity topics = start(TopicListActivity.class);
        ListView list = list(topics, R.id.listview, 1);
        // Position 1 is the first data row, since the header sits at 0.
        list.performItemClick(row(list, 0), 1, 1);
        AlbumDetailActivity detail = next(topics, AlbumDetailActivity.class);
        waitFor(() -> "登山鞋、雨衣、水和能量补给是必需品。".equals(text(detail, R.id.album_content)));
        assertEquals(1, ((GridView) detail.findViewById(R.id.album_pics)).getCount());
        click(detail, R.id.comment_send);
        assertEquals("请输入内容", toast());
        type(detail, R.id.comment_edit, "收藏了");
        click(detail, R.id.comment_send);
        waitFor(() -> "评论 (1)".equals(text(detail, R.id.album_comment_count)));
        assertEquals("收藏了", server.comments.get(server.comments.size() - 1).s("content"));
        click(detail, R.id.album_like);
        click(detail, R.id.album_favourite);
        // The like label already reads 2 right after the click, before the server has confirmed;
        // the wait below then checks that post 1 holds two likes.
        assertEquals("已赞 (2)", text(detail, R.id.album_like));
        waitFor(() -> likes("1").size() == 2 && collects("1").contains("2"));
        click(detail, R.id.album_favourite);
        // The favourite button toggles too: the second click removes user 2 from post 1's
        // collects.
        waitFor(() -> collects("1").isEmpty());
    }

    @Test
    public void seeWhoLikedPost() {
        login("13800000002");
        AlbumDetailActivity detail = start(AlbumDetailActivity.class,
                new Intent().putExtra("topic_id", "1").putExtra("detail_type", "article"));
        click(detail, R.id.album_like_list);
        PraseAllActivity likers = next(detail, PraseAllActivity.class);
        assertEquals("山野行者", text(list(likers, R.id.listview, 1), 0, R.id.name));
    }

    @Test
    public void listsAskForLoginBeforeOpeningOrPublishing() {
        TopicListActivity topics = start(TopicListActivity.class);
        ListView list = list(topics, R.id.listview, 1);
        list.performItemClick(row(list, 0), 1, 1);
        // Without a login, opening a row shows a dialog, and pressing publish starts no screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(topics, R.id.btn_publish);
        assertEquals(null, shadowOf(topics).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens 发布 from the photo list, picks the photo at path and gives a title. */
    private static EditAlbumActivity publishing(String path) {
        AlbumListActivity albums = start(AlbumListActivity.class);
        click(albums, R.id.btn_publish);
        EditAlbumActivity edit = next(albums, EditAlbumActivity.class);
        ((GridView) edit.findViewById(R.id.picture_gridview)).getChildAt(0).performClick();
        ImageItem item = new ImageItem();
        item.path = path;
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, 1004,
                new Intent().putExtra("extra_result_items", new ArrayList<>(Arrays.asList(item))));
        type(edit, R.id.editinput, "山顶日出");
        return edit;
    }

    /** The publish has ended in failure: the screen stays, the progress has gone and 发布 can be pressed again. */
    private static void failed(EditAlbumActivity edit) {
        settle();
        // After settle(), two more seconds of main-looper time run any delayed work the failure
        // posted.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(edit.findViewById(R.id.button_sure).isEnabled());
        // The latest dialog is the publish progress, and it must no longer be showing.
        assertFalse(edit.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits until no request is under way and every reply has been handled. */
    private static void settle() {
        // The client's pool is cast to ThreadPoolExecutor so getActiveCount() can be read.
        ThreadPoolExecutor requests = (ThreadPoolExecutor) MyAsyncHttp.getClient().getThreadPool();
        int[] quiet = {0};
        // quiet counts polls in a row where no request is active and the main looper is idle, and
        // any busy poll resets it to 0. The wait ends on the sixth quiet poll in a row, so a reply
        // posted between two polls is not missed. The one-element array lets the lambda keep the
        // count.
        waitFor(() -> (quiet[0] = requests.getActiveCount() == 0 && shadowOf(getMainLooper()).isIdle() ? quiet[0] + 1 : 0) > 5);
    }

    private static <T extends Activity> T find(int button, Class<T> screen) {
        // A new menu is started, switched to the Find tab, and the given button is pressed; the
        // screen that button started is returned.
        MenuActivity menu = start(MenuActivity.class);
        click(menu, R.id.tab_find);
        click(menu, button);
        return next(menu, screen);
    }

    private ListView list(Activity screen, int id, int rows) {
        ListView list = (ListView) screen.findViewById(id);
        // The match is exact: the wait holds until the adapter is set and its count minus header
        // and footer equals rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - 2 == rows);
        return list;
    }

    /** Row i as shown (the list's pull header is row 0 of its adapter). */
    private static View row(ListView list, int i) {
        // Adapter position i+1 minus the first visible position gives the child index. When that
        // row is not on screen, a new view is built from the adapter instead, which reflects the
        // data but is not attached to the list.
        View shown = list.getChildAt(i + 1 - list.getFirstVisiblePosition());
        return shown != null ? shown : list.getAdapter().getView(i + 1, null, list);
    }

    private static String text(ListView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        View v = screen.findViewById(id);
        // This returns null when the screen has no view with that id.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private static void search(String key, TopicSearchActivity search) {
        EditText edit = (EditText) search.findViewById(R.id.keyEdit);
        edit.setText(key);
        // IME_ACTION_SEARCH fires the edit's editor-action listener as the keyboard's search key
        // would, and the idle runs what that listener posts.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(getMainLooper()).idle();
    }

    private List<?> likes(String id) {
        // The post with this id must exist, or get() throws NoSuchElementException. Its likes
        // entry is returned as a raw list.
        return (List<?>) server.forums.stream().filter(t -> t.s("id").equals(id)).findFirst().get().get("likes");
    }

    private List<?> collects(String id) {
        return (List<?>) server.forums.stream().filter(t -> t.s("id").equals(id)).findFirst().get().get("collects");
    }

    private static M post(String type, String title) {
        M t = new M();
        // The id is 9 followed by the title's hash, so equal titles give equal ids; a negative
        // hash gives an id like 9-123.
        t.put("id", "9" + title.hashCode());
        t.put("type", type);
        t.put("title", title);
        t.put("content", "");
        // Photo posts are given user 2 as author and all other types user 1.
        t.put("user_id", "photo".equals(type) ? "2" : "1");
        t.put("pics", "");
        t.put("update_time", "2025-01-01 10:00:00");
        return t;
    }

    private static File png(Activity screen) throws Exception {
        // The file has one fixed name in the screen's cache directory, so each call overwrites the
        // last picture.
        File f = new File(screen.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
