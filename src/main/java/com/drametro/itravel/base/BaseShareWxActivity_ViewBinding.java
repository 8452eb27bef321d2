/*
 * Binding for BaseShareWxActivity, which has no bound views: it only holds the target and forgets
 * it on unbind.
 */
package com.drametro.itravel.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

public class BaseShareWxActivity_ViewBinding<T extends BaseShareWxActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseShareWxActivity_ViewBinding(T target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind twice throws, because the first call cleared target.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
  }
}
