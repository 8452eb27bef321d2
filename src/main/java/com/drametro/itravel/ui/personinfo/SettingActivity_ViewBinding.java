/*
 * Wires SettingActivity to its layout. The current-version and cache-size text views are assigned
 * to target fields. Seven clickable views each get a debounced listener that forwards the clicked
 * view to target.onViewClicked. The binding keeps references to the clickable views only so unbind
 * can detach them. unbind undoes the work once and then marks itself cleared by nulling target.
 */
package com.drametro.itravel.ui.personinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.qwalking.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * One field per clickable view, kept in the same order in which they are bound and unbound.
   */
  private View finishView;

  private View secretView;

  private View checkNewView;

  private View feedbackUsView;

  private View aboutUsView;

  private View clearCacheView;

  private View exitView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Only these two views are handed to the activity; the clickable rows stay private to this
    // binding.
    target.curVersion = Utils.findRequiredViewAsType(source, R.id.cur_version, "field 'curVersion'", TextView.class);
    target.cacheTv = Utils.findRequiredViewAsType(source, R.id.cacheTv, "field 'cacheTv'", TextView.class);
    // One handler serves all seven views. The passed View is the only thing onViewClicked has to
    // tell finish, secret, check_new and the rest apart.
    view = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");
    finishView = view;
    // The anonymous listener captures the target parameter, which is why the constructor declares
    // it final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.secret, "method 'onViewClicked'");
    secretView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_new, "method 'onViewClicked'");
    checkNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_us, "method 'onViewClicked'");
    feedbackUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us, "method 'onViewClicked'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache, "method 'onViewClicked'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "method 'onViewClicked'");
    exitView = view;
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
    // Calling unbind twice throws here, before any of the already-nulled fields below is
    // dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.curVersion = null;
    target.cacheTv = null;

    // Each view's listener is cleared before the field is dropped, so the view no longer reaches
    // the activity through it.
    finishView.setOnClickListener(null);
    finishView = null;
    secretView.setOnClickListener(null);
    secretView = null;
    checkNewView.setOnClickListener(null);
    checkNewView = null;
    feedbackUsView.setOnClickListener(null);
    feedbackUsView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    exitView.setOnClickListener(null);
    exitView = null;

    this.target = null;
  }
}
