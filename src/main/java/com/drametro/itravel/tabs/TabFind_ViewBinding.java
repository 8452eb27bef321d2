/*
 * Connects the five buttons in TabFind's layout to its single onClick method, passing the tapped
 * view so that method can tell them apart, and detaches them again on unbind. The target gets no
 * view fields. The views are kept here only so unbind can remove their listeners, and unbind may
 * run once per binding.
 */
package com.drametro.itravel.tabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.qwalking.R;

public class TabFind_ViewBinding<T extends TabFind> implements Unbinder {
  protected T target;

  private View findBtnTopicView;

  private View findBtnPicsView;

  private View findBtnSelectedView;

  private View findBtnNusersView;

  private View findBtnNshopsView;

  @UiThread
  public TabFind_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the layout lacks this id, so a missing
    // button fails at construction rather than on a tap.
    view = Utils.findRequiredView(source, R.id.find_btn_topic, "method 'onClick'");
    findBtnTopicView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances, so a second tap
    // on any bound view is ignored until the main thread runs the next re-enable post.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_btn_pics, "method 'onClick'");
    findBtnPicsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_btn_selected, "method 'onClick'");
    findBtnSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_btn_nusers, "method 'onClick'");
    findBtnNusersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_btn_nshops, "method 'onClick'");
    findBtnNshopsView = view;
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
    // target is the bound marker: null means unbind already ran, so a repeat call throws instead
    // of reaching the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    findBtnTopicView.setOnClickListener(null);
    findBtnTopicView = null;
    findBtnPicsView.setOnClickListener(null);
    findBtnPicsView = null;
    findBtnSelectedView.setOnClickListener(null);
    findBtnSelectedView = null;
    findBtnNusersView.setOnClickListener(null);
    findBtnNusersView = null;
    findBtnNshopsView.setOnClickListener(null);
    findBtnNshopsView = null;

    this.target = null;
  }
}
