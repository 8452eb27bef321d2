/*
 * Connects EditInfoActivity's fields to views found in a source view, and unbind reverses this.
 * Clicks on confirm and finish are routed to onViewClicked through debouncing listeners. The
 * required lookups throw when an id is absent from the layout. The two stored views let unbind
 * detach their listeners.
 */
package com.drametro.itravel.ui.personinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.qwalking.R;

public class EditInfoActivity_ViewBinding<T extends EditInfoActivity> implements Unbinder {
  protected T target;

  private View confirmView;

  private View finishView;

  @UiThread
  public EditInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", TextView.class);
    // confirm is both a field and a click target, so it is looked up once, cast for the field and
    // kept in confirmView for unbind.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editInfo = Utils.findRequiredViewAsType(source, R.id.edit_info, "field 'editInfo'", EditText.class);
    // finish has no field, only a click handler, so the view is kept solely for unbind.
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
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editTitle = null;
    target.confirm = null;
    target.editInfo = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    finishView.setOnClickListener(null);
    finishView = null;

    this.target = null;
  }
}
