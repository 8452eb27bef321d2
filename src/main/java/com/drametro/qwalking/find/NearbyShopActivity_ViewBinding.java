/*
 * Wires NearbyShopActivity to its layout with Butter Knife. The list and title are stored on the
 * activity, add_member is stored and clickable, and left_finish is clickable only; both clicks
 * reach onClick with the clicked view. unbind detaches the two listeners and nulls the stored
 * fields and the target, and it throws if the binder was already unbound.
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

public class NearbyShopActivity_ViewBinding<T extends NearbyShopActivity> implements Unbinder {
  protected T target;

  private View addMemberView;

  private View leftFinishView;

  @UiThread
  public NearbyShopActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.jxListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'jxListView'", JXListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_member, "field 'addMember' and method 'onClick'");
    // The cast follows the untyped lookup, so the same View object serves both as the field value
    // and as the listener holder kept in addMemberView.
    target.addMember = Utils.castView(view, R.id.add_member, "field 'addMember'", ImageButton.class);
    addMemberView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws rather than silently returning, so a double unbind shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.jxListView = null;
    target.title = null;
    target.addMember = null;

    addMemberView.setOnClickListener(null);
    addMemberView = null;
    leftFinishView.setOnClickListener(null);
    leftFinishView = null;

    this.target = null;
  }
}
