/*
 * Binds TabActivity's tab layout, view pager and add button to views found in source, and routes
 * clicks on the add button and on the create-team view to target.onClick. Both listeners are
 * DebouncingOnClickListener, which drops repeated clicks arriving in quick succession. unbind
 * reverses this: it clears the fields and listeners and nulls target, so a second unbind throws
 * IllegalStateException.
 */
package com.drametro.itravel.tabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.itravel.widget.CustomViewPager;
import com.drametro.qwalking.R;

public class TabActivity_ViewBinding<T extends TabActivity> implements Unbinder {
  protected T target;

  private View addNewView;

  private View createTeamView;

  @UiThread
  public TabActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", CustomViewPager.class);
    view = Utils.findRequiredView(source, R.id.add_new, "field 'mAddNew' and method 'onClick'");
    target.mAddNew = Utils.castView(view, R.id.add_new, "field 'mAddNew'", ImageView.class);
    addNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_team, "method 'onClick'");
    // The create-team view has no field on target, so this reference is the only handle unbind has
    // to remove its listener.
    createTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mAddNew = null;

    // Clearing the listeners drops the anonymous classes' hold on target, so the views no longer
    // keep the activity reachable.
    addNewView.setOnClickListener(null);
    addNewView = null;
    createTeamView.setOnClickListener(null);
    createTeamView = null;

    this.target = null;
  }
}
