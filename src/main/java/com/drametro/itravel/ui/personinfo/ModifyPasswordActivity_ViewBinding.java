/*
 * Binds the password-change screen's views onto fields of the target activity and sends clicks on
 * the save and finish views to its onViewClicked. The constructor looks up each required view in
 * the source, casts it to the field's type and stores it on the target. It keeps its own
 * references to the two clickable views so that unbind can detach their listeners. unbind clears
 * every field and the target reference, so a second call to unbind throws.
 */
package com.drametro.itravel.ui.personinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.qwalking.R;

public class ModifyPasswordActivity_ViewBinding<T extends ModifyPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * The save view is also stored in target.save, but this reference is what unbind uses to remove
   * its listener.
   */
  private View savePsdView;

  /**
   * The finish view has no field on the target, so this is the only reference kept for removing
   * its listener.
   */
  private View finishView;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error that is raised when the id is not found
    // in the source.
    target.atyTitle = Utils.findRequiredViewAsType(source, R.id.aty_title, "field 'atyTitle'", TextView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
    target.myCar = Utils.findRequiredViewAsType(source, R.id.my_car, "field 'myCar'", RelativeLayout.class);
    target.userLogo = Utils.findRequiredViewAsType(source, R.id.user_logo, "field 'userLogo'", TextView.class);
    target.oldPsd = Utils.findRequiredViewAsType(source, R.id.old_psd, "field 'oldPsd'", EditText.class);
    target.pwdLogo = Utils.findRequiredViewAsType(source, R.id.pwd_logo, "field 'pwdLogo'", TextView.class);
    target.newPsd = Utils.findRequiredViewAsType(source, R.id.new_psd, "field 'newPsd'", EditText.class);
    target.pwdLogo2 = Utils.findRequiredViewAsType(source, R.id.pwd_logo2, "field 'pwdLogo2'", TextView.class);
    target.newPwdAgain = Utils.findRequiredViewAsType(source, R.id.new_pwd_again, "field 'newPwdAgain'", EditText.class);
    // The view is looked up once and then cast, because the same view is both the save field and a
    // click source.
    view = Utils.findRequiredView(source, R.id.save_psd, "field 'save' and method 'onViewClicked'");
    target.save = Utils.castView(view, R.id.save_psd, "field 'save'", TextView.class);
    savePsdView = view;
    // The debouncing listener drops a second click that comes before the first one is handled, so
    // a quick double tap calls onViewClicked only once.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a repeated call fails instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.atyTitle = null;
    target.userPhone = null;
    target.myCar = null;
    target.userLogo = null;
    target.oldPsd = null;
    target.pwdLogo = null;
    target.newPsd = null;
    target.pwdLogo2 = null;
    target.newPwdAgain = null;
    target.save = null;

    // The listeners hold the target, so they are removed before the references are dropped.
    savePsdView.setOnClickListener(null);
    savePsdView = null;
    finishView.setOnClickListener(null);
    finishView = null;

    this.target = null;
  }
}
