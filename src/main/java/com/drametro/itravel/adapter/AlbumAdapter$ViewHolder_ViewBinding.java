/*
 * Binds the seven views of an album row into an AlbumAdapter.ViewHolder by id, and later releases
 * them. The constructor finds each required view inside source and assigns it to the matching
 * holder field. unbind nulls those fields and then its own target, so each binding can be cleared
 * only once.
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

public class AlbumAdapter$ViewHolder_ViewBinding<T extends AlbumAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AlbumAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is of another class, and
    // the quoted field name appears in that error.
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", CircularImage.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    target.imageCover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'imageCover'", ImageView.class);
    target.praiseView = Utils.findRequiredViewAsType(source, R.id.praise_View, "field 'praiseView'", PraiseView.class);
    target.praiseCount = Utils.findRequiredViewAsType(source, R.id.praise_count, "field 'praiseCount'", TextView.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userAvatar = null;
    target.userName = null;
    target.createTime = null;
    target.imageCover = null;
    target.praiseView = null;
    target.praiseCount = null;
    target.commentCount = null;

    this.target = null;
  }
}
