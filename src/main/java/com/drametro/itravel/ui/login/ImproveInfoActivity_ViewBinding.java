/*
 * Connects ImproveInfoActivity's fields to views inside a given source view and routes clicks on
 * the ok and finish buttons to onViewClicked. The constructor looks up each view by id and casts
 * it to the field's type. It keeps the clickable views so unbind can detach their listeners and
 * clear the target's fields.
 */
package com.drametro.itravel.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.qwalking.R;

public class ImproveInfoActivity_ViewBinding<T extends ImproveInfoActivity> implements Unbinder {
  protected T target;

  private View buttonOkView;

  private View finishView;

  @UiThread
  public ImproveInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.idcardNum = Utils.findRequiredViewAsType(source, R.id.idcard_num, "field 'idcardNum'", EditText.class);
    target.idcardName = Utils.findRequiredViewAsType(source, R.id.idcard_name, "field 'idcardName'", EditText.class);
    // The description names the field and method and is used in the error raised if the view is
    // not found.
    view = Utils.findRequiredView(source, R.id.button_ok, "field 'buttonOk' and method 'onViewClicked'");
    target.buttonOk = Utils.castView(view, R.id.button_ok, "field 'buttonOk'", Button.class);
    buttonOkView = view;
    // DebouncingOnClickListener ignores repeated clicks within a short window, so a fast double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onViewClicked'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", ImageButton.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idcardNum = null;
    target.idcardName = null;
    target.buttonOk = null;
    target.finish = null;

    // Listeners are removed before the view references are dropped.
    buttonOkView.setOnClickListener(null);
    buttonOkView = null;
    finishView.setOnClickListener(null);
    finishView = null;

    this.target = null;
  }
}
