/*
 * Finds the eight views of a topic row inside a given view and stores each in the matching holder
 * field: cover image, circular avatar, name, title, comment and praise counts, the praise toggle
 * and the time label. Each lookup goes through findRequiredViewAsType, which fails when the id is
 * absent or the view is not of the stated class, and names the quoted field in the error.
 */
package com.drametro.itravel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hyphenate.easeui.widget.CircularImage;
import com.drametro.itravel.im.widget.praiseview.PraiseView;
import com.drametro.qwalking.R;

public class TopicAdapter$ViewHolder_ViewBinding<T extends TopicAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public TopicAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.imageCover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'imageCover'", ImageView.class);
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", CircularImage.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.topicTitle = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'topicTitle'", TextView.class);
        target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
        target.praiseCount = Utils.findRequiredViewAsType(source, R.id.praise_count, "field 'praiseCount'", TextView.class);
        target.praiseView = Utils.findRequiredViewAsType(source, R.id.praise_View, "field 'praiseView'", PraiseView.class);
        target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind may run only once. It clears every field so the holder no longer holds the views,
        // then drops target, which makes a second call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imageCover = null;
        target.userAvatar = null;
        target.userName = null;
        target.topicTitle = null;
        target.commentCount = null;
        target.praiseCount = null;
        target.praiseView = null;
        target.createTime = null;

        this.target = null;
    }
}
