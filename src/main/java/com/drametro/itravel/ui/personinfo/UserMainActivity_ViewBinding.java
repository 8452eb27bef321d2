/*
 * Wires UserMainActivity to its layout. The avatar, its container and the id, sex and name text
 * views are assigned to target fields. Three clickable views forward debounced clicks to
 * target.onViewClicked. unbind reverses this once, clearing the target fields, then the listeners,
 * then target.
 */
package com.drametro.itravel.ui.personinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hyphenate.easeui.widget.CircularImage;
import com.drametro.qwalking.R;

public class UserMainActivity_ViewBinding<T extends UserMainActivity> implements Unbinder {
  protected T target;

  private View focusView;

  private View finishView;

  private View userTopicView;

  @UiThread
  public UserMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircularImage.class);
    // avatarRl is only exposed as a field; this class gives it no click binding.
    target.avatarRl = Utils.findRequiredViewAsType(source, R.id.avatar_rl, "field 'avatarRl'", RelativeLayout.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
    target.userSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'userSex'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    // The focus view is both a field and a click source. findRequiredView fetches it untyped, with
    // a description naming both uses. castView then checks that it is a TextView before it is
    // stored. The same view object also gets the listener.
    view = Utils.findRequiredView(source, R.id.focus, "field 'mFocus' and method 'onViewClicked'");
    target.mFocus = Utils.castView(view, R.id.focus, "field 'mFocus'", TextView.class);
    focusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_topic, "method 'onViewClicked'");
    userTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. The exception stops a second pass from dereferencing
    // the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.avatarRl = null;
    target.userId = null;
    target.userSex = null;
    target.userName = null;
    target.mFocus = null;

    // focusView and target.mFocus are the same view, so its listener is removed here after the
    // field was already cleared above.
    focusView.setOnClickListener(null);
    focusView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    userTopicView.setOnClickListener(null);
    userTopicView = null;

    this.target = null;
  }
}
