/*
 * Connects QrCodeCardActivity's annotated fields and click handler to its layout, in ButterKnife's
 * binding style. The constructor looks up each required view, casts it, stores it on the target,
 * and routes clicks on the finish button to onViewClicked through a debouncing listener. unbind
 * reverses all of this and may run only once.
 */
package com.drametro.itravel.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.qwalking.R;

public class QrCodeCardActivity_ViewBinding<T extends QrCodeCardActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View finishView;

  @UiThread
  public QrCodeCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.atyTitle = Utils.findRequiredViewAsType(source, R.id.aty_title, "field 'atyTitle'", TextView.class);
    target.qrCodeImg = Utils.findRequiredViewAsType(source, R.id.qrCodeImg, "field 'qrCodeImg'", ImageView.class);
    target.qrDesc = Utils.findRequiredViewAsType(source, R.id.qrDesc, "field 'qrDesc'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onViewClicked'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", ImageButton.class);
    finishView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.atyTitle = null;
    target.qrCodeImg = null;
    target.qrDesc = null;
    target.finish = null;

    // Detaching the listener drops its reference to target, so the view no longer holds the
    // activity.
    finishView.setOnClickListener(null);
    finishView = null;
    this.target = null;
  }
}
