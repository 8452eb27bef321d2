/*
 * Butter Knife binding for FeedBackActivity. The constructor stores the two edit fields and the
 * textNumber label into the activity, then sends clicks on the back and send views to the
 * activity's onClick with the clicked view as argument. unbind reverses this: it detaches both
 * listeners, nulls the three fields and finally the target, and it refuses a second call.
 */
package com.drametro.qwalking.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.qwalking.R;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
  protected T target;

  private View leftFinishView;

  private View buttonSendView;

  @UiThread
  public FeedBackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookups run in the constructor, so a layout missing any of these ids fails when the binder
    // is created, not on first use.
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.textNumber = Utils.findRequiredViewAsType(source, R.id.textNumber, "field 'textNumber'", TextView.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.editEmail, "field 'editEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.left_finish, "method 'onClick'");
    leftFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_send, "method 'onClick'");
    buttonSendView = view;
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
    // A null target marks a binder that was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editText = null;
    target.textNumber = null;
    target.editEmail = null;

    leftFinishView.setOnClickListener(null);
    leftFinishView = null;
    buttonSendView.setOnClickListener(null);
    buttonSendView = null;

    this.target = null;
  }
}
