/*
 * Binds RegisterActivity's two password fields, its error text and its submit button by id, and
 * sends button clicks to the activity's no-argument onClick(). unbind nulls those fields and
 * detaches the listener, and may run only once.
 */
package com.drametro.itravel.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.qwalking.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  private View registButtonView;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.registPassword1 = Utils.findRequiredViewAsType(source, R.id.regist_password_1, "field 'registPassword1'", EditText.class);
    target.registPassword2 = Utils.findRequiredViewAsType(source, R.id.regist_password_2, "field 'registPassword2'", EditText.class);
    target.errText = Utils.findRequiredViewAsType(source, R.id.err_text, "field 'errText'", TextView.class);
    View view;
    // The button's view is looked up once and kept twice: as the typed field and as
    // registButtonView for unbind.
    view = Utils.findRequiredView(source, R.id.regist_button, "field 'registButton' and method 'onClick'");
    target.registButton = Utils.castView(view, R.id.regist_button, "field 'registButton'", Button.class);
    registButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only one view is wired to a click here, so the handler takes no argument.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeat call after the target reference has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.registPassword1 = null;
    target.registPassword2 = null;
    target.errText = null;
    target.registButton = null;

    registButtonView.setOnClickListener(null);
    registButtonView = null;

    this.target = null;
  }
}
