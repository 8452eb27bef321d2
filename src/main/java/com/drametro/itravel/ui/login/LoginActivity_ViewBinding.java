/*
 * Routes four views, login_btn, login_regist_btn, wx_regist_btn and forget_password, to
 * LoginActivity's onClick, with no fields set on the target. Their views are stored here so unbind
 * can detach the listeners, and unbind throws if called a second time.
 */
package com.drametro.itravel.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.qwalking.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View loginBtnView;

  private View loginRegistBtnView;

  private View wxRegistBtnView;

  private View forgetPasswordView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A layout without login_btn throws IllegalStateException here, so all four ids must exist in
    // the source tree.
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onClick'");
    loginBtnView = view;
    // onClick receives the tapped view and must branch on its id. The shared debounce flag stops a
    // quick second tap, such as login then register, from reaching it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_regist_btn, "method 'onClick'");
    loginRegistBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_regist_btn, "method 'onClick'");
    wxRegistBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "method 'onClick'");
    forgetPasswordView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Detaching each listener removes the one path from these views back to target.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    loginRegistBtnView.setOnClickListener(null);
    loginRegistBtnView = null;
    wxRegistBtnView.setOnClickListener(null);
    wxRegistBtnView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;

    this.target = null;
  }
}
