/*
 * Detail screen for one forum topic, with the id taken from the topic_id extra. A list header
 * shows the author, title, text, pictures and the like, favourite and comment counts, and the list
 * rows are the comments. loadDetail fills the header from get_forum_detail, and loadingData pages
 * through the comments using page and the requests counter, which are shared across calls. Like
 * and favourite update mBean or isCollect and the text at once, then send the request and turn the
 * change back if it fails. Sending a comment reloads both the detail and the first comment page.
 */
package com.drametro.qwalking.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.drametro.itravel.adapter.CommentAdapter;
import com.drametro.itravel.adapter.PictureAdapter;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.TopicBean;
import com.drametro.itravel.molde.UserComment;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.TimeMangerUtil;
import com.drametro.itravel.utils.ToastUtils;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.itravel.widget.pulltorefresh.JXListView;
import com.drametro.qwalking.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 动态详情（相册 photo / 文章 article）：图片、正文、点赞、收藏、评论
 */
public class AlbumDetailActivity extends BaseActivity implements JXListView.IXListViewListener, CommentAdapter.AvatarClickListener, View.OnClickListener {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    JXListView jxListView;
    @BindView(R.id.comment_edit)
    EditText commentEdit;

    private String mTopicId;
    private TopicBean mBean;
    /**
     * Kept apart from mBean and read from the raw is_collect field of the detail JSON.
     */
    private boolean isCollect;
    /**
     * Backing lists handed to the adapters; they are changed in place and the adapters are then
     * notified.
     */
    private List<String> pics = new ArrayList<>();
    private List<UserComment> comments = new ArrayList<>();
    private PictureAdapter mPicAdapter;
    private CommentAdapter mAdapter;
    /**
     * Next comment page to request. onRefresh resets it to 1, and it is raised only after a full
     * page arrives.
     */
    private int page = 1;
    private int requests = 0; // list requests sent: a reply to any but the last is dropped

    ImageView avatar;
    TextView userName, time, topicTitle, content, like, favourite, commentCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_album_detail);
    }

    @Override
    protected void onInit() {
        mTopicId = getIntent().getStringExtra("topic_id");
        // Photo topics show one picture per row; other topics show three.
        int columns = "photo".equals(getIntent().getStringExtra("detail_type")) ? 1 : 3;
        title.setText(columns == 1 ? "相册详情" : "文章详情");
        View header = LayoutInflater.from(this).inflate(R.layout.header_of_album, null);
        avatar = (ImageView) header.findViewById(R.id.album_avatar);
        userName = (TextView) header.findViewById(R.id.album_user_name);
        time = (TextView) header.findViewById(R.id.album_time);
        topicTitle = (TextView) header.findViewById(R.id.album_title);
        content = (TextView) header.findViewById(R.id.album_content);
        like = (TextView) header.findViewById(R.id.album_like);
        favourite = (TextView) header.findViewById(R.id.album_favourite);
        commentCount = (TextView) header.findViewById(R.id.album_comment_count);
        header.findViewById(R.id.album_like_list).setOnClickListener(this);
        GridView grid = (GridView) header.findViewById(R.id.album_pics);
        grid.setNumColumns(columns);
        mPicAdapter = new PictureAdapter(this, pics, 0);
        mPicAdapter.setImageItemWidth(10, 10, 5, columns);
        grid.setAdapter(mPicAdapter);

        // Added before setAdapter, and placed below JXListView's own refresh header row.
        jxListView.addHeaderView(header);
        jxListView.setXListViewListener(this);
        // Refresh by pulling is off. Pull-to-load is turned on by loadingData when a full page
        // arrives.
        jxListView.setPullRefreshEnable(false);
        jxListView.setPullLoadEnable(false);
        mAdapter = new CommentAdapter(this, comments, this);
        jxListView.setAdapter(mAdapter);

        loadDetail();
        // Both requests are sent here, and the detail and the comment list fill in independently.
        onRefresh();
    }

    private void loadDetail() {
        HashMap<String, Object> setMap = new HashMap<>();
        // The token is optional for this request and is left out when empty.
        if (!TextUtils.isEmpty(mSpUtil.getToken())) {
            setMap.put("token", mSpUtil.getToken());
        }
        setMap.put("id", mTopicId);
        String requestUrl = ParamsUtils.buildParams("app/forum/get_forum_detail/", setMap);
        MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                if (resultcode != MyAsyncHttp.RESULTCODE.SUCCESS) {
                    return;
                }
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    mBean = new Gson().fromJson(data.toString(), TopicBean.class);
                    isCollect = "y".equals(data.optString("is_collect"));
                    content.setText(data.optString("content"));
                } catch (JSONException e) {
                    ShowToast.show("加载失败");
                    return;
                }
                UIUtils.inflateImageDefault(mBean.getUser_info().getPortrait_file(), avatar, R.drawable.ease_default_avatar);
                userName.setText(mBean.getUser_info().getNickname());
                time.setText(TimeMangerUtil.getChinesetimeView(mBean.getUpdate_time()));
                topicTitle.setText(mBean.getTitle());
                pics.clear();
                // Keeps only each picture's original-size address; a null picture list leaves pics
                // empty.
                for (int i = 0; mBean.getPics() != null && i < mBean.getPics().size(); i++) {
                    pics.add(mBean.getPics().get(i).getPic_original());
                }
                mPicAdapter.notifyDataSetChanged();
                commentCount.setText("评论 (" + mBean.getComment_count() + ")");
                // The like and favourite listeners are attached only after mBean has been set,
                // because their handlers read it.
                like.setOnClickListener(AlbumDetailActivity.this);
                favourite.setOnClickListener(AlbumDetailActivity.this);
                showState();
            }
        });
    }

    private void showState() {
        // For example, is_like "y" with like_count 6 shows 已赞 (6).
        like.setText(("y".equals(mBean.getIs_like()) ? "已赞 (" : "点赞 (") + mBean.getLike_count() + ")");
        favourite.setText(isCollect ? "已收藏" : "收藏");
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadingData();
    }

    @Override
    public void onLoadMore() {
        loadingData();
    }

    /**
     * 评论列表
     */
    private void loadingData() {
        // Each request takes a new number. The success handler checks it, so only the latest
        // request's success changes the list.
        final int sent = ++requests;
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("type", "forum");
        setMap.put("page", page);
        setMap.put("id", mTopicId);
        String requestUrl = ParamsUtils.buildParams("app/comment/list_comment/", setMap);
        MyAsyncHttp.getListModel(this, UserComment.class, requestUrl, new CallBackListListener<UserComment>() {
            @Override
            public void onSucess(List<UserComment> list) {
                if (sent != requests) return;
                stopLoadingView();
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    comments.clear();
                }
                comments.addAll(list);
                mAdapter.notifyDataSetChanged();
                // More than 9 items counts as a full page: 10 items move page from 1 to 2 and show
                // the footer, while 7 items hide it.
                if (list.size() > 9) {
                    page++;
                    jxListView.setPullLoadEnable(true);
                } else {
                    jxListView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onFailer() {
                stopLoadingView();
                ShowToast.show("加载失败");
            }

            @Override
            public void onEmpty() {
                stopLoadingView();
            }
        });
    }

    /**
     * Ends both the refresh and load-more states; each stop call does nothing if its state was not
     * running.
     */
    public void stopLoadingView() {
        jxListView.stopRefresh();
        jxListView.stopLoadMore();
        jxListView.setRefreshTime(TimeMangerUtil.getNowTime());
    }

    @Override
    public void onAvatarClick(int position) {

    }

    @OnClick({R.id.finish, R.id.comment_send})
    @Override
    public void onClick(View view) {
        // Closing and the likes list work without login; every other action here needs a token.
        if (view.getId() == R.id.finish) {
            finish();
            return;
        }
        // This header view gets its listener through setOnClickListener in onInit, not through
        // @OnClick.
        if (view.getId() == R.id.album_like_list) {
            startActivity(new Intent(this, PraseAllActivity.class).putExtra("id", mTopicId));
            return;
        }
        if (TextUtils.isEmpty(mSpUtil.getToken())) {
            gotoLogin();
            return;
        }
        switch (view.getId()) {
            case R.id.comment_send:
                if (TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
                    ToastUtils.showShortToast("请输入内容");
                } else {
                    publishComment();
                }
                break;
            case R.id.album_like:
                // For example, an unliked topic with count 5 becomes "y" and 6 at once, and the
                // request carries "y".
                boolean liked = "y".equals(mBean.getIs_like());
                mBean.setIs_like(liked ? "n" : "y");
                mBean.setLike_count((Integer.parseInt(mBean.getLike_count()) + (liked ? -1 : 1)) + "");
                showState();
                //点赞行为y  表示点赞 ， n表示取消点赞
                toggleAction("app/forum/onclick_like/", "click_like", liked ? "n" : "y");
                break;
            case R.id.album_favourite:
                // Favourite works the same way: flip the flag first, then send the new state.
                isCollect = !isCollect;
                showState();
                toggleAction("app/forum/usercollect/", "action", isCollect ? "y" : "n");
                break;
        }
    }

    private void toggleAction(String api, final String key, final String action) {
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("token", mSpUtil.getToken());
        setMap.put("id", mTopicId);
        setMap.put(key, action);
        MyAsyncHttp.get(this, ParamsUtils.buildParams(api, setMap), new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                // The new state was shown at once; a failed request turns it back.
                if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) return;
                // A failed like is undone only if the state still equals what was sent, so a later
                // tap is not reversed. For example, a failed "y" with is_like still "y" turns back
                // to "n" and the count drops by 1.
                if ("click_like".equals(key) && action.equals(mBean.getIs_like())) {
                    mBean.setIs_like("y".equals(action) ? "n" : "y");
                    mBean.setLike_count((Integer.parseInt(mBean.getLike_count()) + ("y".equals(action) ? -1 : 1)) + "");
                } else if ("action".equals(key) && isCollect == "y".equals(action)) {
                    isCollect = !isCollect;
                }
                showState();
            }
        });
    }

    private void publishComment() {
        RequestParams params = new RequestParams();
        params.put("token", mSpUtil.getToken());
        params.put("content", commentEdit.getText().toString().trim());
        params.put("object_type", "forum");
        params.put("object_id", mTopicId);
        params.put("reply_to_user_id", "0");
        params.put("reply_to_comment_id", "0");
        MyAsyncHttp.post(this, params, "app/comment/add_comment", new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                    commentEdit.setText("");
                    dismissSoftKeyboard();
                    // Reloads the detail for the new comment count, and reloads the comments from
                    // page 1.
                    loadDetail();
                    onRefresh();
                }
            }
        });
    }
}
