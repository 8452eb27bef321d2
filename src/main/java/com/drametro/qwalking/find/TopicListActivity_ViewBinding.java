/*
 * Binds TopicListActivity's layout through Butter Knife. The list and title become activity
 * fields, btn_publish is both a field and clickable, and left_finish and topic_search are
 * clickable only. All three listeners call onClick with the view, so one handler separates them by
 * id. The binder keeps the clickable views solely so unbind can detach them before it nulls the
 * fields and its own target.
 */
package com.drametro.qwalking.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.itravel.widget.pulltorefresh.JXListView;
import com.drametro.qwalking.R;

public class TopicListActivity_ViewBinding<T extends TopicListActivity> implements Unbinder {
  protected T target;

  private View btnPublishView;

  private View leftFinishView;

  private View topicSearchView;

  @UiThread
  public TopicListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.jxListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'jxListView'", JXListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Found untyped once and then cast, so the same view fills both btnPublish and btnPublishView;
    // a non-ImageButton at that id throws.
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onClick'");
    target.btnPublish = Utils.castView(view, R.id.btn_publish, "field 'btnPublish'", ImageButton.class);
    btnPublishView = view;
    // All debounced listeners share one static enabled flag, so a tap here also blocks taps on the
    // other two views until the main thread re-enables them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_finish, "method 'onClick'");
    leftFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_search, "method 'onClick'");
    topicSearchView = view;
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

    target.jxListView = null;
    target.title = null;
    target.btnPublish = null;

    btnPublishView.setOnClickListener(null);
    btnPublishView = null;
    leftFinishView.setOnClickListener(null);
    leftFinishView = null;
    topicSearchView.setOnClickListener(null);
    topicSearchView = null;

    this.target = null;
  }
}
