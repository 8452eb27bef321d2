/*
 * Binds ShopCommentActivity to its layout with Butter Knife. The title, the XLHRatingBar and the
 * content EditText are stored on the activity. The finish and button_sure views forward clicks to
 * onClick with the clicked view. The binder keeps those two views only for unbind, which removes
 * their listeners and nulls the three fields and then the target.
 */
package com.drametro.qwalking.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.drametro.qwalking.R;

public class ShopCommentActivity_ViewBinding<T extends ShopCommentActivity> implements Unbinder {
  protected T target;

  private View finishView;

  private View buttonSureView;

  @UiThread
  public ShopCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The type check accepts only an XLHRatingBar or a subclass at this id, and throws otherwise.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", XLHRatingBar.class);
    target.contentEdt = Utils.findRequiredViewAsType(source, R.id.contentEdt, "field 'contentEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_sure, "method 'onClick'");
    buttonSureView = view;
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

    target.title = null;
    target.ratingBar = null;
    target.contentEdt = null;

    // Each anonymous listener holds the final target captured in the constructor, so the listeners
    // are cleared along with the fields.
    finishView.setOnClickListener(null);
    finishView = null;
    buttonSureView.setOnClickListener(null);
    buttonSureView = null;

    this.target = null;
  }
}
