/*
 * Wires TabHome's jxListView to the view with id jxListView when constructed, and clears both that
 * field and the stored target on unbind.
 */
package com.drametro.itravel.tabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametro.itravel.widget.pulltorefresh.JXListView;
import com.drametro.qwalking.R;

public class TabHome_ViewBinding<T extends TabHome> implements Unbinder {
  protected T target;

  @UiThread
  public TabHome_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a JXListView.
    target.jxListView = Utils.findRequiredViewAsType(source, R.id.jxListView, "field 'jxListView'", JXListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.jxListView = null;

    this.target = null;
  }
}
