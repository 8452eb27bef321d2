/*
 * Binds ShopSearchActivity's result list and key field by view id into the activity's fields,
 * failing when either view is missing or of another type, and sets both back to null on unbind. A
 * second unbind throws IllegalStateException because target is then already null.
 */
package com.drametro.qwalking.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametro.itravel.widget.pulltorefresh.JXListView;
import com.drametro.qwalking.R;

public class ShopSearchActivity_ViewBinding<T extends ShopSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShopSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.jxListView = Utils.findRequiredViewAsType(source, R.id.jxListView, "field 'jxListView'", JXListView.class);
    target.keyEdit = Utils.findRequiredViewAsType(source, R.id.keyEdit, "field 'keyEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.jxListView = null;
    target.keyEdit = null;

    this.target = null;
  }
}
