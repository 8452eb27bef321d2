/*
 * Binds ContractActivity's views to its layout. The constructor looks up the title text and the
 * web view in source and stores them on the target, then routes finish clicks to onViewClicked.
 * unbind reverses all of this and may run only once.
 */
package com.drametro.itravel.ui.personinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.qwalking.R;

public class ContractActivity_ViewBinding<T extends ContractActivity> implements Unbinder {
  /**
   * Nulled by unbind, which also makes it the marker that unbind has already run.
   */
  protected T target;

  private View finishView;

  @UiThread
  public ContractActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    // The view is kept in a field so unbind can detach its listener. A missing id fails here with
    // the quoted description.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.webView = null;

    finishView.setOnClickListener(null);
    finishView = null;

    this.target = null;
  }
}
