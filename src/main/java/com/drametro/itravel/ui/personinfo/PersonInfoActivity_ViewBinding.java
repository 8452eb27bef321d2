/*
 * Wires PersonInfoActivity to its layout. Six text and image views are looked up by id and
 * assigned to the target's fields. Seven row and button views each get a debounced click listener
 * that forwards to the single target.onClick. Each clickable view is also held in a field of this
 * binding so unbind can remove its listener. unbind clears the target fields, then detaches every
 * listener and finally nulls target, so a second call throws.
 */
package com.drametro.itravel.ui.personinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hyphenate.easeui.widget.CircularImage;
import com.drametro.qwalking.R;

public class PersonInfoActivity_ViewBinding<T extends PersonInfoActivity> implements Unbinder {
  protected T target;

  /**
   * These clickable views are held only so unbind can detach their listeners; none of them is
   * handed to the activity.
   */
  private View avatarRlView;

  private View userNameRlView;

  private View userIdRlView;

  private View userSexRlView;

  private View userIdcardRlView;

  private View finishView;

  private View userPhoneRlView;

  @UiThread
  public PersonInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name when the id is missing or the view
    // has another type. A layout change therefore shows up at bind time rather than as a later
    // null.
    target.mSexTv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'mSexTv'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircularImage.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.idTv = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'idTv'", TextView.class);
    target.idcardTv = Utils.findRequiredViewAsType(source, R.id.idcard_tv, "field 'idcardTv'", TextView.class);
    target.mUserPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'mUserPhone'", TextView.class);
    // Every row below is wired the same way. All of them share onClick, so the clicked view is
    // passed through and the handler can tell them apart, for example by its id.
    view = Utils.findRequiredView(source, R.id.avatar_rl, "method 'onClick'");
    avatarRlView = view;
    // DebouncingOnClickListener drops a second click that arrives before the main thread has run
    // the re-enable step posted after the first. A quick double tap is therefore handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name_rl, "method 'onClick'");
    userNameRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_id_rl, "method 'onClick'");
    userIdRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_sex_rl, "method 'onClick'");
    userSexRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_idcard_rl, "method 'onClick'");
    userIdcardRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_phone_rl, "method 'onClick'");
    userPhoneRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target also serves as the bound flag; it is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSexTv = null;
    target.avatar = null;
    target.nameTv = null;
    target.idTv = null;
    target.idcardTv = null;
    target.mUserPhone = null;

    // Removing each listener breaks the reference from the view's anonymous listener back to the
    // activity.
    avatarRlView.setOnClickListener(null);
    avatarRlView = null;
    userNameRlView.setOnClickListener(null);
    userNameRlView = null;
    userIdRlView.setOnClickListener(null);
    userIdRlView = null;
    userSexRlView.setOnClickListener(null);
    userSexRlView = null;
    userIdcardRlView.setOnClickListener(null);
    userIdcardRlView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    userPhoneRlView.setOnClickListener(null);
    userPhoneRlView = null;

    this.target = null;
  }
}
