/*
 * Binds six views of ImprovePhoneActivity into its fields: the title, the phone and code inputs,
 * the code and OK buttons, and the finish button. It routes finish, button_code and button_ok to
 * onViewClicked. Each of those three is found once and then cast, so the field and the stored
 * click source are the same object. unbind reverses both and may be called only once.
 */
package com.drametro.itravel.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.qwalking.R;

public class ImprovePhoneActivity_ViewBinding<T extends ImprovePhoneActivity> implements Unbinder {
  protected T target;

  private View finishView;

  private View buttonCodeView;

  private View buttonOkView;

  @UiThread
  public ImprovePhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onViewClicked'");
    // finish must be an ImageButton; castView throws IllegalStateException naming field finish if
    // it is not.
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", ImageButton.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // phone and login_code must both be EditText views, or the lookup throws.
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.loginCode = Utils.findRequiredViewAsType(source, R.id.login_code, "field 'loginCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_code, "field 'buttonCode' and method 'onViewClicked'");
    target.buttonCode = Utils.castView(view, R.id.button_code, "field 'buttonCode'", TextView.class);
    buttonCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_ok, "field 'buttonOk' and method 'onViewClicked'");
    target.buttonOk = Utils.castView(view, R.id.button_ok, "field 'buttonOk'", Button.class);
    buttonOkView = view;
    // All three listeners share the debounce flag, so a tap on OK right after one on the code
    // button is dropped until the re-enable post runs.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.finish = null;
    target.mTitle = null;
    target.phone = null;
    target.loginCode = null;
    target.buttonCode = null;
    target.buttonOk = null;

    // Clearing listeners after the fields drops the listeners' hold on target from views that may
    // outlive it.
    finishView.setOnClickListener(null);
    finishView = null;
    buttonCodeView.setOnClickListener(null);
    buttonCodeView = null;
    buttonOkView.setOnClickListener(null);
    buttonOkView = null;

    this.target = null;
  }
}
