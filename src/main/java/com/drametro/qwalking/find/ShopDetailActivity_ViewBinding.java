/*
 * Butter Knife binding for ShopDetailActivity. It stores only the list on the activity and routes
 * clicks on finish and to_comment to onClick with the clicked view. unbind removes both listeners,
 * nulls the list field and the target, and throws if it is run a second time.
 */
package com.drametro.qwalking.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.itravel.widget.pulltorefresh.JXListView;
import com.drametro.qwalking.R;

public class ShopDetailActivity_ViewBinding<T extends ShopDetailActivity> implements Unbinder {
  protected T target;

  private View finishView;

  private View toCommentView;

  @UiThread
  public ShopDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws at construction if the list id is missing or is not a JXListView.
    target.jxListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'jxListView'", JXListView.class);
    view = Utils.findRequiredView(source, R.id.finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_comment, "method 'onClick'");
    toCommentView = view;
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

    // Clearing the listeners drops the anonymous classes that capture target.
    finishView.setOnClickListener(null);
    finishView = null;
    toCommentView.setOnClickListener(null);
    toCommentView = null;

    this.target = null;
  }
}
