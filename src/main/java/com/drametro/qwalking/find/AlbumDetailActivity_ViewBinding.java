/*
 * Binds AlbumDetailActivity to its layout with Butter Knife. The constructor finds the title, the
 * list and the comment box in source and writes them into the activity's fields. It then routes
 * clicks on the finish and send views to the activity's onClick. Only the two clickable views are
 * held here, so that unbind can strip their listeners before it clears the activity's fields and
 * its own target.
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

import com.drametro.itravel.widget.pulltorefresh.JXListView;
import com.drametro.qwalking.R;

public class AlbumDetailActivity_ViewBinding<T extends AlbumDetailActivity> implements Unbinder {
  protected T target;

  private View finishView;

  private View commentSendView;

  @UiThread
  public AlbumDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent or the view has another type, and the quoted
    // text names the field in that message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.jxListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'jxListView'", JXListView.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'commentEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_send, "method 'onClick'");
    commentSendView = view;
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
    // A null target means unbind already ran, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.jxListView = null;
    target.commentEdit = null;

    finishView.setOnClickListener(null);
    finishView = null;
    commentSendView.setOnClickListener(null);
    commentSendView = null;

    this.target = null;
  }
}
