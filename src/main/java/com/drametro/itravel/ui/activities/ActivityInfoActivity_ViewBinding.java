/*
 * Binds the two QR layouts of ActivityInfoActivity as fields and routes six views to its
 * onViewClicked, which has to tell them apart by view id. The six are those two plus finish,
 * activity_all_team, activity_qr and activity_rank. Views without a field are kept in private
 * fields only so unbind can detach their listeners. Construction throws if any of the six ids is
 * missing, or if either QR view is not a RelativeLayout.
 */
package com.drametro.itravel.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.qwalking.R;

public class ActivityInfoActivity_ViewBinding<T extends ActivityInfoActivity> implements Unbinder {
  protected T target;

  private View activityStartQrView;

  private View activityEndQrView;

  private View finishView;

  private View activityAllTeamView;

  private View activityQrView;

  private View activityRankView;

  @UiThread
  public ActivityInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Found once and then cast, so the same object becomes both target.activityStartQr and the
    // click source held in activityStartQrView.
    view = Utils.findRequiredView(source, R.id.activity_start_qr, "field 'activityStartQr' and method 'onViewClicked'");
    target.activityStartQr = Utils.castView(view, R.id.activity_start_qr, "field 'activityStartQr'", RelativeLayout.class);
    activityStartQrView = view;
    // The debounce flag is shared by all such listeners in the process, so one tap here blocks
    // every other bound view until the main thread runs the re-enable post.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_end_qr, "field 'activityEndQr' and method 'onViewClicked'");
    target.activityEndQr = Utils.castView(view, R.id.activity_end_qr, "field 'activityEndQr'", RelativeLayout.class);
    activityEndQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_all_team, "method 'onViewClicked'");
    activityAllTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_qr, "method 'onViewClicked'");
    activityQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_rank, "method 'onViewClicked'");
    activityRankView = view;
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
    // A non-null target is what marks the binding live, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the two views the target keeps as fields are nulled on it; the other four live only in
    // this class.
    target.activityStartQr = null;
    target.activityEndQr = null;

    activityStartQrView.setOnClickListener(null);
    activityStartQrView = null;
    activityEndQrView.setOnClickListener(null);
    activityEndQrView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    activityAllTeamView.setOnClickListener(null);
    activityAllTeamView = null;
    activityQrView.setOnClickListener(null);
    activityQrView = null;
    activityRankView.setOnClickListener(null);
    activityRankView = null;

    // Last step, so a failure above leaves the binding still marked live.
    this.target = null;
  }
}
