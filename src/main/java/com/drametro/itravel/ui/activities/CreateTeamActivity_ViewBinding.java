/*
 * Binds ten views of CreateTeamActivity's layout into its fields: five EditText inputs, the image,
 * the finish button, the create button, the title and the contract block. It routes four views
 * (image, finish, team_create, team_contract) to its onClick. Three of those four are both a field
 * and a click source and are looked up once then cast, while team_contract is only a click source.
 * Everything is reversed in unbind, which may be called only once.
 */
package com.drametro.itravel.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametro.qwalking.R;

public class CreateTeamActivity_ViewBinding<T extends CreateTeamActivity> implements Unbinder {
  protected T target;

  private View imageView;

  private View finishView;

  private View teamCreateView;

  private View teamContractView;

  @UiThread
  public CreateTeamActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The image view doubles as field mImage and click target; castView throws if it is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.image, "field 'mImage' and method 'onClick'");
    target.mImage = Utils.castView(view, R.id.image, "field 'mImage'", ImageView.class);
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onClick'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", ImageButton.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The five team inputs are looked up by separate ids, so their order here does not matter, but
    // each must be an EditText or construction throws.
    target.mTeamName = Utils.findRequiredViewAsType(source, R.id.team_name, "field 'mTeamName'", EditText.class);
    target.mTeamId = Utils.findRequiredViewAsType(source, R.id.team_id, "field 'mTeamId'", EditText.class);
    target.mTeamSlogan = Utils.findRequiredViewAsType(source, R.id.team_slogan, "field 'mTeamSlogan'", EditText.class);
    target.mTeamRemarkers = Utils.findRequiredViewAsType(source, R.id.team_remarkers, "field 'mTeamRemarkers'", EditText.class);
    target.mTeamRequire = Utils.findRequiredViewAsType(source, R.id.team_require, "field 'mTeamRequire'", EditText.class);
    view = Utils.findRequiredView(source, R.id.team_create, "field 'mTeamCreate' and method 'onClick'");
    target.mTeamCreate = Utils.castView(view, R.id.team_create, "field 'mTeamCreate'", TextView.class);
    teamCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // contract, bound as mCntract, and team_contract, the click source below, are different ids.
    target.mCntract = Utils.findRequiredViewAsType(source, R.id.contract, "field 'mCntract'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.team_contract, "method 'onClick'");
    teamContractView = view;
    // Same shared-flag debounce as the others: taps on image, finish, create and contract cannot
    // fire two onClick calls before the main thread's next re-enable post.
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
    // target is null only after a completed unbind, so this catches a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImage = null;
    target.finish = null;
    target.mTeamName = null;
    target.mTeamId = null;
    target.mTeamSlogan = null;
    target.mTeamRemarkers = null;
    target.mTeamRequire = null;
    target.mTeamCreate = null;
    target.mTitle = null;
    target.mCntract = null;

    // Listener removal follows field nulling. The private view fields are the only path to
    // team_contract, which the target does not hold.
    imageView.setOnClickListener(null);
    imageView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    teamCreateView.setOnClickListener(null);
    teamCreateView = null;
    teamContractView.setOnClickListener(null);
    teamContractView = null;

    this.target = null;
  }
}
