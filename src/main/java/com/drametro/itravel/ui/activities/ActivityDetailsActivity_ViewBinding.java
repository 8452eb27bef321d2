/*
 * Binds the views of an ActivityDetailsActivity layout into the target's fields, routes clicks on
 * four views to target.onClick, and undoes all of this in unbind. The constructor looks up each
 * required view in source by id, and Butter Knife's Utils fails with an exception quoting the
 * given description when a view is absent or of the wrong type. The four clickable views are also
 * kept in this object's own fields so that unbind can detach their listeners. unbind can succeed
 * only once: it clears target last, and a second call finds null and throws.
 */
package com.drametro.itravel.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.qwalking.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ActivityDetailsActivity_ViewBinding<T extends ActivityDetailsActivity> implements Unbinder {
  /**
   * The activity being bound; it is non-null from construction until unbind, and its being null is
   * what marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept apart from target.sign because unbind nulls the target's fields before it detaches
   * listeners.
   */
  private View signView;

  private View activityInfoView;

  private View finishView;

  private View activityAllMemberView;

  @UiThread
  public ActivityDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.gatherTime = Utils.findRequiredViewAsType(source, R.id.gather_time, "field 'gatherTime'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.gatherAddress = Utils.findRequiredViewAsType(source, R.id.gather_address, "field 'gatherAddress'", TextView.class);
    target.activityContent = Utils.findRequiredViewAsType(source, R.id.activity_content, "field 'activityContent'", TextView.class);
    target.signCount = Utils.findRequiredViewAsType(source, R.id.sign_count, "field 'signCount'", TextView.class);
    target.signPerson = Utils.findRequiredViewAsType(source, R.id.sign_person, "field 'signPerson'", TagFlowLayout.class);
    // sign is both a field and a click source, so it is fetched once as a plain View, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.sign, "field 'sign' and method 'onClick'");
    target.sign = Utils.castView(view, R.id.sign, "field 'sign'", TextView.class);
    signView = view;
    // Butter Knife's debouncing listener ignores a click that follows an accepted one before the
    // next frame, so a double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activityTitle'", TextView.class);
    target.activityImage = Utils.findRequiredViewAsType(source, R.id.activity_image, "field 'activityImage'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.content, "field 'webView'", WebView.class);
    target.medalPic = Utils.findRequiredViewAsType(source, R.id.medal_pic, "field 'medalPic'", ImageView.class);
    // activity_info, finish and activity_all_member get no field and are bound only for clicks;
    // all of them share target.onClick, which receives the clicked view and can branch on its id.
    view = Utils.findRequiredView(source, R.id.activity_info, "method 'onClick'");
    activityInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_all_member, "method 'onClick'");
    activityAllMemberView = view;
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
    // Rejects a second unbind, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding on to views of a layout that is being
    // torn down.
    target.gatherTime = null;
    target.distance = null;
    target.gatherAddress = null;
    target.activityContent = null;
    target.signCount = null;
    target.signPerson = null;
    target.sign = null;
    target.activityTitle = null;
    target.activityImage = null;
    target.webView = null;
    target.medalPic = null;

    // Listeners are removed so that the views no longer call back into the target after unbinding.
    signView.setOnClickListener(null);
    signView = null;
    activityInfoView.setOnClickListener(null);
    activityInfoView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    activityAllMemberView.setOnClickListener(null);
    activityAllMemberView = null;

    this.target = null;
  }
}
