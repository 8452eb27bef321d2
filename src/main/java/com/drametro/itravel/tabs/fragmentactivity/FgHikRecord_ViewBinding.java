/*
 * Connects an FgHikRecord's view fields to views in its layout and routes the clicks of two
 * buttons to its onViewClicked. The constructor looks up each required view by id, casts it to the
 * field's type and assigns it. unbind nulls those fields, detaches both click listeners and drops
 * the target; it can run only once, and a second call throws.
 */
package com.drametro.itravel.tabs.fragmentactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.drametro.itravel.widget.TimeControls;
import com.drametro.qwalking.R;

public class FgHikRecord_ViewBinding<T extends FgHikRecord> implements Unbinder {
  protected T target;

  private View signInBtnView;

  private View moveToMyPositionView;

  @UiThread
  public FgHikRecord_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent; the text names the field and method the view
    // serves.
    view = Utils.findRequiredView(source, R.id.sign_in_btn, "field 'signInBtn' and method 'onViewClicked'");
    target.signInBtn = Utils.castView(view, R.id.sign_in_btn, "field 'signInBtn'", ImageButton.class);
    // Kept so unbind can remove this view's listener later.
    signInBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks; both buttons call the same
    // onViewClicked with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.signInDesc = Utils.findRequiredViewAsType(source, R.id.sign_in_desc, "field 'signInDesc'", TextView.class);
    target.aMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'aMapView'", TextureMapView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time_clock, "field 'mTime'", TimeControls.class);
    // This button has no field in the target; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.move_to_myposition, "method 'onViewClicked'");
    moveToMyPositionView = view;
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
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.signInBtn = null;
    target.signInDesc = null;
    target.aMapView = null;
    target.mTime = null;

    signInBtnView.setOnClickListener(null);
    signInBtnView = null;
    moveToMyPositionView.setOnClickListener(null);
    moveToMyPositionView = null;

    this.target = null;
  }
}
