/*
 * Drives the Find tab's nearby-user, nearby-shop, shop-search and shop-comment screens with
 * Robolectric, against the inherited server whose merchants and comments lists the tests seed or
 * read back. A typical test logs in, opens a screen through findTab, then calls fix, which pushes
 * an AMapLocation into AMapLocationClient and drains the main looper so the screen can fill its
 * list. Rows are checked by asking the adapter to build the view for a position, and rowText first
 * waits until that row and the trailing footer exist. nearbyShop chains login, the nearby-shop
 * list and a tap on its first row, and hands the opened shop page to the rating and empty-comment
 * tests.
 */
package com.drametro.qwalking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.drametro.itravel.ui.login.LoginActivity;
import com.drametro.itravel.ui.personinfo.UserMainActivity;
import com.drametro.qwalking.find.NearbyShopActivity;
import com.drametro.qwalking.find.NearbyUserActivity;
import com.drametro.qwalking.find.ShopCommentActivity;
import com.drametro.qwalking.find.ShopDetailActivity;
import com.drametro.qwalking.find.ShopSearchActivity;
import com.drametro.qwalking.server.StandInServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Find-tab jobs: nearby hikers, nearby shops, shop search, a shop's page, rating a shop. */
public class ShopsTest extends JobTest {

    @Test
    public void nearbyHikersThenAHikersPage() {
        // The comment test below expects user_id 1 after this same login, so this account is user
        // 1 throughout the class.
        login("13800000001");
        NearbyUserActivity nearby = next(findTab(R.id.find_btn_nusers), NearbyUserActivity.class);
        // The list is filled only after a fix arrives, and this position makes the hiker checked
        // next the first data row.
        fix(30.2905, 118.1395);
        ListView list = (ListView) nearby.findViewById(R.id.listview);
        assertEquals("林间客", rowText(list, 1, R.id.name));
        // Position 1 is tapped because rows are read from 1 upward in this class, and the page
        // opened must show the same hiker.
        list.performItemClick(null, 1, 1);
        UserMainActivity page = next(nearby, UserMainActivity.class);
        // The name arrives asynchronously, so the test polls instead of reading it straight after
        // the activity starts.
        waitFor(() -> "林间客".equals(text(page, R.id.user_name)));
        assertEquals("关注", text(page, R.id.focus));
    }

    @Test
    public void nearbyShopsThenAShopsPage() {
        ShopDetailActivity shop = nearbyShop(30.2900, 118.1450, "湖畔茶馆");
        ListView list = (ListView) shop.findViewById(R.id.listview);
        // Row 1 of the shop page is the shop itself, carrying address and comment count.
        assertEquals("太平湖东岸码头旁", rowText(list, 1, R.id.shop_address));
        assertEquals("评论 (1)", rowText(list, 1, R.id.comment_count));
        // below the header rows (refresh, shop) come the comments
        assertEquals("茶很好喝，老板热情。", rowText(list, 2, R.id.comment_user_content));
        assertEquals("林间客", rowText(list, 2, R.id.comment_user_name));
    }

    @Test
    public void searchShopsByKeywordNearestFirst() {
        StandInServer.M far = new StandInServer.M(); // nearer to latitude 0 than to the hiker, 1,100 km south
        // The copy keeps merchant 1's fields, so it also matches the keyword; only id, name and
        // latitude change, and 30.29 minus 20.30 is about 10 degrees, roughly 1,100 km.
        far.putAll(server.merchants.get(1));
        far.put("id", "3");
        far.put("name", "南岭户外驿站");
        far.put("latitude", "20.3000");
        server.merchants.add(far);
        login("13800000001");
        NearbyShopActivity nearby = next(findTab(R.id.find_btn_nshops), NearbyShopActivity.class);
        // On the nearby-shop screen this control opens the shop search.
        click(nearby, R.id.add_member);
        ShopSearchActivity search = next(nearby, ShopSearchActivity.class);
        fix(30.2905, 118.1395);
        EditText key = (EditText) search.findViewById(R.id.keyEdit);
        key.setText("户外");
        // Search is triggered from the keyboard action, not a button.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) search.findViewById(R.id.jxListView);
        // A count above 1 means more than the footer row has arrived.
        waitFor(() -> list.getCount() > 1);
        // Four rows: the leading row, the two shops matching the keyword and the footer.
        assertEquals(4, list.getCount());
        assertEquals("山野户外用品店", rowText(list, 1, R.id.shop_name));
        // The far copy comes second, which is what proves distance ordering: both names match the
        // keyword equally.
        assertEquals("南岭户外驿站", rowText(list, 2, R.id.shop_name));
    }

    @Test
    public void rateAndCommentOnAShop() {
        ShopDetailActivity shop = nearbyShop(30.2860, 118.1330, "山野户外用品店");
        click(shop, R.id.to_comment);
        ShopCommentActivity comment = next(shop, ShopCommentActivity.class);
        View stars = comment.findViewById(R.id.ratingBar);
        // obtain takes down time, event time, action, x, y and meta state; a lone ACTION_UP at 70%
        // of the bar's width must set the rating of 4 checked below.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                stars.getWidth() * 0.7f, stars.getHeight() / 2f, 0));
        type(comment, R.id.contentEdt, "头灯很好用");
        click(comment, R.id.button_sure);
        // The screen finishes only once the post has been answered, so the server list is complete
        // after this wait.
        waitFor(comment::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        // The newest comment is appended last.
        StandInServer.M last = server.comments.get(server.comments.size() - 1);
        // Five stored fields joined by spaces: text, rating 4, object type merchant, object id 2
        // for the shop opened, and user 1.
        assertEquals("头灯很好用 4 merchant 2 1", last.s("content") + " " + last.s("rating") + " "
                + last.s("object_type") + " " + last.s("object_id") + " " + last.s("user_id"));
        // back on the shop's page, the new comment is listed
        shadowOf(shop).receiveResult(comment.getIntent(), Activity.RESULT_OK, null);
        ListView list = (ListView) shop.findViewById(R.id.listview);
        // Position 2 is the first row after the two header rows, and the new comment is there.
        assertEquals("头灯很好用", rowText(list, 2, R.id.comment_user_content));
    }

    @Test
    public void loginPositionAndTextAreNeeded() {
        // without login: the nearby buttons ask to log in first
        Activity menu = findTab(R.id.find_btn_nshops);
        // The login prompt is a dialog, not a toast, so it is read from the latest shown dialog.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您还未登陆,请先去登录", ((TextView) ask.findViewById(R.id.content)).getText().toString());
        ask.findViewById(R.id.confirm_btn).performClick();
        // Confirming the prompt starts LoginActivity from the menu screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // no position known: the list stays empty and the user is told
        login("13800000001");
        NearbyUserActivity nearby = start(NearbyUserActivity.class);
        // A fix at latitude 0 and longitude 0 is treated as no position.
        fix(0, 0);
        assertEquals("无法获取您的当前位置", toast());
        // The adapter stays null rather than being set to an empty one.
        assertNull(((ListView) nearby.findViewById(R.id.listview)).getAdapter());
        // an empty comment is refused
        ShopDetailActivity shop = nearbyShop(30.2860, 118.1330, "山野户外用品店");
        click(shop, R.id.to_comment);
        ShopCommentActivity comment = next(shop, ShopCommentActivity.class);
        // The size before submitting shows that the refused comment never reached the server.
        int before = server.comments.size();
        click(comment, R.id.button_sure);
        assertEquals("请输入内容", toast());
        assertEquals(before, server.comments.size());
    }

    @Test
    public void searchNeedsAKeyAndTellsWhenNothingMatches() {
        // Started directly and without login: search works for anonymous users.
        ShopSearchActivity search = start(ShopSearchActivity.class);
        EditText key = (EditText) search.findViewById(R.id.keyEdit);
        // Two spaces count as no key: nothing is searched and no toast appears.
        key.setText("  ");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(toast());
        key.setText("火锅");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword with no match gives a toast and leaves the list without an adapter.
        waitFor(() -> "暂无数据".equals(toast()));
        assertNull(((ListView) search.findViewById(R.id.jxListView)).getAdapter());
    }

    /** Logs in, opens 附近商家 from the Find tab at the given position and the shop listed first. */
    private ShopDetailActivity nearbyShop(double lat, double lng, String first) {
        login("13800000001");
        NearbyShopActivity nearby = next(findTab(R.id.find_btn_nshops), NearbyShopActivity.class);
        fix(lat, lng);
        ListView list = (ListView) nearby.findViewById(R.id.listview);
        // The first data row at this position must be the shop the caller expects.
        assertEquals(first, rowText(list, 1, R.id.shop_name));
        list.performItemClick(null, 1, 1);
        ShopDetailActivity shop = next(nearby, ShopDetailActivity.class);
        // The detail page repeats the name in its row 1, confirming the tapped shop opened.
        assertEquals(first, rowText((ListView) shop.findViewById(R.id.listview), 1, R.id.shop_name));
        return shop;
    }

    private static Activity findTab(int button) {
        // Each call starts a fresh MenuActivity; it is returned so callers can read the activity
        // it starts.
        MenuActivity menu = start(MenuActivity.class);
        click(menu, R.id.tab_find);
        click(menu, button);
        return menu;
    }

    private static void fix(double lat, double lng) {
        // Only latitude and longitude are set on a gps-provider fix.
        AMapLocation at = new AMapLocation("gps");
        at.setLatitude(lat);
        at.setLongitude(lng);
        AMapLocationClient.sendFix(at);
        // Without draining the main looper the location callback would not run before the next
        // assertion.
        shadowOf(getMainLooper()).idle();
    }

    private static String rowText(ListView list, int position, int id) {
        // The footer is last, so row 1 needs a count above 2 before it can be built.
        waitFor(() -> list.getCount() > position + 1); // the last row is the list's footer
        // A null convertView makes the adapter build a new row view for this position.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    private static String text(Activity screen, int id) {
        // Searching the decor view covers every view in the window.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }
}
