/*
 * Connects a BaseListActivity's title, back button, right-hand button and list view fields to
 * views found in the source view, and sends clicks on both buttons to target.onClick. unbind
 * reverses this: it nulls the fields, removes the click listeners and drops the target.
 */
package com.drametro.itravel.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.itravel.widget.pulltorefresh.JXListView;
import com.drametro.qwalking.R;

public class BaseListActivity_ViewBinding<T extends BaseListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener set on this view.
   */
  private View leftFinishView;

  private View addMemberView;

  @UiThread
  public BaseListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw IllegalStateException, naming the quoted field, when an id is
    // absent from source.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_finish, "field 'mLeftFinish' and method 'onClick'");
    target.mLeftFinish = Utils.castView(view, R.id.left_finish, "field 'mLeftFinish'", ImageButton.class);
    leftFinishView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the first one has been
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_member, "field 'mRightBtn' and method 'onClick'");
    target.mRightBtn = Utils.castView(view, R.id.add_member, "field 'mRightBtn'", ImageButton.class);
    addMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", JXListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks the binding as already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mLeftFinish = null;
    target.mRightBtn = null;
    target.mListView = null;

    leftFinishView.setOnClickListener(null);
    leftFinishView = null;
    addMemberView.setOnClickListener(null);
    addMemberView = null;

    this.target = null;
  }
}
