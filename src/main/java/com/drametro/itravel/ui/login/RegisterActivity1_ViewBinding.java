/*
 * Binds seven views of RegisterActivity1 into its fields: the title, the username, code and
 * password inputs, the code and next buttons, and the code_state image. It routes five views,
 * button_code, button_next, code_state, finish and register_contract, to onClick. The first three
 * are found once and cast, so one object serves as both field and stored click source, while
 * finish and register_contract are only stored here. unbind clears the seven fields and five
 * listeners and may run once.
 */
package com.drametro.itravel.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.qwalking.R;

public class RegisterActivity1_ViewBinding<T extends RegisterActivity1> implements Unbinder {
  protected T target;

  private View buttonCodeView;

  private View buttonNextView;

  private View codeStateView;

  private View finishView;

  private View registerContractView;

  @UiThread
  public RegisterActivity1_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.loginUsername = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'loginUsername'", EditText.class);
    target.loginCode = Utils.findRequiredViewAsType(source, R.id.login_code, "field 'loginCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_code, "field 'buttonCode' and method 'onClick'");
    target.buttonCode = Utils.castView(view, R.id.button_code, "field 'buttonCode'", TextView.class);
    buttonCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_next, "field 'buttonNext' and method 'onClick'");
    target.buttonNext = Utils.castView(view, R.id.button_next, "field 'buttonNext'", Button.class);
    buttonNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // code_state must be an ImageView. It is both field mCodeStateIv and a click source, so
    // onClick also handles taps on it.
    view = Utils.findRequiredView(source, R.id.code_state, "field 'mCodeStateIv' and method 'onClick'");
    target.mCodeStateIv = Utils.castView(view, R.id.code_state, "field 'mCodeStateIv'", ImageView.class);
    codeStateView = view;
    // The debounce flag is shared by all five listeners, so tapping next directly after the code
    // button reaches onClick only once until the re-enable post runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // registerPassword is looked up after the clickable views but needs no listener; a
    // non-EditText at that id throws.
    target.registerPassword = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'registerPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_contract, "method 'onClick'");
    registerContractView = view;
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
    // target is null only after a full unbind, so this rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.loginUsername = null;
    target.loginCode = null;
    target.buttonCode = null;
    target.buttonNext = null;
    target.mCodeStateIv = null;
    target.registerPassword = null;

    // Removal uses the stored views, because finish and register_contract have no field on the
    // target.
    buttonCodeView.setOnClickListener(null);
    buttonCodeView = null;
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
    codeStateView.setOnClickListener(null);
    codeStateView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    registerContractView.setOnClickListener(null);
    registerContractView = null;

    // Cleared last, so an exception above leaves the binding marked live.
    this.target = null;
  }
}
