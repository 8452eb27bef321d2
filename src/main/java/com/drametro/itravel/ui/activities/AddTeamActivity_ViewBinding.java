/*
 * Binds AddTeamActivity's search_listview and search views into its fields and sends taps on
 * finish and back to the same onViewClicked. Both field lookups also check type, JXListView and
 * EditText, and throw IllegalStateException if the view is absent or of another type.
 */
package com.drametro.itravel.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.itravel.widget.pulltorefresh.JXListView;
import com.drametro.qwalking.R;

public class AddTeamActivity_ViewBinding<T extends AddTeamActivity> implements Unbinder {
  protected T target;

  private View finishView;

  private View backView;

  @UiThread
  public AddTeamActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.search_listview, "field 'mListView'", JXListView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    // finish and back have no fields on the target, so their views are kept here only for unbind
    // to detach.
    view = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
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
    // Throws on a second unbind, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.search = null;

    // Removing the listeners drops their captured target reference from the views.
    finishView.setOnClickListener(null);
    finishView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
