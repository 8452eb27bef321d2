/*
 * Looks up the eight views of a HorizonHolder row by id in the source view and assigns them to the
 * holder's fields; unbind nulls each field and drops the holder. Each lookup throws if its id is
 * missing or the view has the wrong type, so the row layout must contain all eight.
 */
package com.drametro.itravel.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.drametro.qwalking.R;

public class HorizonHolder_ViewBinding<T extends HorizonHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HorizonHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted string names the field in the exception raised when the view is missing or
    // mistyped.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SelectableRoundedImageView.class);
    target.currentTravelName = Utils.findRequiredViewAsType(source, R.id.travel_name, "field 'currentTravelName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.personCount = Utils.findRequiredViewAsType(source, R.id.person_count, "field 'personCount'", TextView.class);
    target.currentTravelOthers = Utils.findRequiredViewAsType(source, R.id.current_travel_others, "field 'currentTravelOthers'", TextView.class);
    target.currentTravelCounts = Utils.findRequiredViewAsType(source, R.id.current_travel_counts, "field 'currentTravelCounts'", TextView.class);
    // mRootView is cast to RelativeLayout, so the root_view element in the layout has to be one.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.currentTravelName = null;
    target.time = null;
    target.distance = null;
    target.personCount = null;
    target.currentTravelOthers = null;
    target.currentTravelCounts = null;
    target.mRootView = null;

    this.target = null;
  }
}
