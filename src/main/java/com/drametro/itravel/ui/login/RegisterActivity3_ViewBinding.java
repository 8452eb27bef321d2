/*
 * Connects RegisterActivity3's annotated fields to views in its layout and sends clicks on the
 * four tappable views to its onClick(View). The constructor looks up each view by id, casts it to
 * the field's type and stores it on the target; unbind undoes all of this. Every lookup is
 * required, so a layout that lacks any of these ids fails in the constructor with an exception
 * naming the field.
 */
package com.drametro.itravel.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hyphenate.easeui.widget.CircularImage;
import com.drametro.qwalking.R;

public class RegisterActivity3_ViewBinding<T extends RegisterActivity3> implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind is detected.
   */
  protected T target;

  /**
   * The clickable views are kept here as well as on the target, because unbind clears the target's
   * fields before it detaches these listeners.
   */
  private View registUploadAvatarView;

  private View registButtonView;

  private View useSexView;

  private View useBirthdayView;

  @UiThread
  public RegisterActivity3_ViewBinding(final T target, View source) {
    this.target = target;

    // Looks up and casts in one step; a view of the wrong type throws with the given description.
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", CircularImage.class);
    View view;
    view = Utils.findRequiredView(source, R.id.regist_upload_avatar, "field 'registUploadAvatar' and method 'onClick'");
    target.registUploadAvatar = Utils.castView(view, R.id.regist_upload_avatar, "field 'registUploadAvatar'", Button.class);
    registUploadAvatarView = view;
    // The debouncing listener drops taps that come in quick succession, so a double tap does not
    // run onClick twice; the view is passed on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userNickname = Utils.findRequiredViewAsType(source, R.id.userNickname, "field 'userNickname'", EditText.class);
    target.userAddress = Utils.findRequiredViewAsType(source, R.id.userAddress, "field 'userAddress'", EditText.class);
    target.userSigner = Utils.findRequiredViewAsType(source, R.id.userSigner, "field 'userSigner'", EditText.class);
    view = Utils.findRequiredView(source, R.id.regist_button, "field 'registButton' and method 'onClick'");
    target.registButton = Utils.castView(view, R.id.regist_button, "field 'registButton'", Button.class);
    registButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.useSex, "field 'useSex' and method 'onClick'");
    target.useSex = Utils.castView(view, R.id.useSex, "field 'useSex'", TextView.class);
    useSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.useBirthday, "field 'useBirthday' and method 'onClick'");
    target.useBirthday = Utils.castView(view, R.id.useBirthday, "field 'useBirthday'", TextView.class);
    useBirthdayView = view;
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
    // A second unbind, after the target has been cleared, counts as a programming error and fails
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userAvatar = null;
    target.registUploadAvatar = null;
    target.userNickname = null;
    target.userAddress = null;
    target.userSigner = null;
    target.registButton = null;
    target.useSex = null;
    target.useBirthday = null;

    // Removing the listeners drops the anonymous classes' reference to the activity, so the views
    // no longer keep it reachable.
    registUploadAvatarView.setOnClickListener(null);
    registUploadAvatarView = null;
    registButtonView.setOnClickListener(null);
    registButtonView = null;
    useSexView.setOnClickListener(null);
    useSexView = null;
    useBirthdayView.setOnClickListener(null);
    useBirthdayView = null;

    this.target = null;
  }
}
