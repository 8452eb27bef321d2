/*
 * Binds EditAlbumActivity's views from a source view, routes clicks on the sure and cancel buttons
 * to its onClick, and undoes all of it in unbind. The constructor fills the target's four view
 * fields and keeps the two clickable views so unbind can detach their listeners. Each required
 * lookup fails with the named field or method in its message if the view is missing.
 */
package com.drametro.qwalking.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.itravel.widget.MyGridView;
import com.drametro.qwalking.R;

public class EditAlbumActivity_ViewBinding<T extends EditAlbumActivity> implements Unbinder {
  protected T target;

  private View buttonSureView;

  private View buttonCancelView;

  @UiThread
  public EditAlbumActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_sure, "field 'buttonSure' and method 'onClick'");
    target.buttonSure = Utils.castView(view, R.id.button_sure, "field 'buttonSure'", Button.class);
    buttonSureView = view;
    // DebouncingOnClickListener ignores a click that comes right after one already handled, so a
    // quick double tap on sure reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editinput = Utils.findRequiredViewAsType(source, R.id.editinput, "field 'editinput'", EditText.class);
    target.pictureGridview = Utils.findRequiredViewAsType(source, R.id.picture_gridview, "field 'pictureGridview'", MyGridView.class);
    target.contentInput = Utils.findRequiredViewAsType(source, R.id.content_input, "field 'contentInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onClick'");
    buttonCancelView = view;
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
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.buttonSure = null;
    target.editinput = null;
    target.pictureGridview = null;
    target.contentInput = null;

    buttonSureView.setOnClickListener(null);
    buttonSureView = null;
    buttonCancelView.setOnClickListener(null);
    buttonCancelView = null;

    this.target = null;
  }
}
