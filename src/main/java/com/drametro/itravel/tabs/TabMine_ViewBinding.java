/*
 * Binds eleven views of TabMine's layout into its fields and routes eight clickable views to its
 * onClick, then reverses both in unbind. Three views (avatar, focus_person, score) are both a
 * field and a click source, so each is found once with findRequiredView and then cast. The other
 * five click sources are held only in private fields so unbind can reach them. Every id must exist
 * in the source tree, or construction throws.
 */
package com.drametro.itravel.tabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.drametro.itravel.widget.ScrollableLayout;
import com.hyphenate.easeui.widget.CircularImage;
import com.drametro.qwalking.R;

public class TabMine_ViewBinding<T extends TabMine> implements Unbinder {
  protected T target;

  private View avatarView;

  private View focusPersonView;

  private View scoreView;

  private View favouriteView;

  private View myRewardView;

  private View layout2View;

  private View settingView;

  private View messageView;

  @UiThread
  public TabMine_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both looks up and casts, so a view of another class at scroll_layout
    // throws IllegalStateException naming field mScrollLayout.
    target.mScrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'mScrollLayout'", ScrollableLayout.class);
    target.mTopview = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_topview, "field 'mTopview'", RelativeLayout.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'mIndicator'", XTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'", ViewPager.class);
    // The description names both the field and the method, so the exception for a missing avatar
    // says which binding needed it.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onClick'");
    // castView reuses the view just found instead of doing a second lookup, and avatarView below
    // keeps the same object uncast for unbind.
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", CircularImage.class);
    avatarView = view;
    // All eight listeners call the same onClick, which must branch on the view's id. The
    // debouncing flag is shared, so two quick taps on different items still yield one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'follow'", TextView.class);
    target.mMesCount = Utils.findRequiredViewAsType(source, R.id.mes_count, "field 'mMesCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.focus_person, "field 'mFocusPerson' and method 'onClick'");
    target.mFocusPerson = Utils.castView(view, R.id.focus_person, "field 'mFocusPerson'", LinearLayout.class);
    focusPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.score, "field 'mScore' and method 'onClick'");
    target.mScore = Utils.castView(view, R.id.score, "field 'mScore'", TextView.class);
    scoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.favouriteCount = Utils.findRequiredViewAsType(source, R.id.favourite_count, "field 'favouriteCount'", TextView.class);
    // favourite has no field of its own; its count text is bound separately above as
    // favouriteCount.
    view = Utils.findRequiredView(source, R.id.favourite, "method 'onClick'");
    favouriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_reward, "method 'onClick'");
    myRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_2, "method 'onClick'");
    layout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message, "method 'onClick'");
    messageView = view;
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

    // Nulling the target's fields stops the target from pointing at views of a layout that may
    // since have been torn down.
    target.mScrollLayout = null;
    target.mTopview = null;
    target.mIndicator = null;
    target.mViewPager = null;
    target.avatar = null;
    target.userName = null;
    target.follow = null;
    target.mMesCount = null;
    target.mFocusPerson = null;
    target.mScore = null;
    target.favouriteCount = null;

    // Each listener captures target, so removing it from views that outlive the binding releases
    // that reference.
    avatarView.setOnClickListener(null);
    avatarView = null;
    focusPersonView.setOnClickListener(null);
    focusPersonView = null;
    scoreView.setOnClickListener(null);
    scoreView = null;
    favouriteView.setOnClickListener(null);
    favouriteView = null;
    myRewardView.setOnClickListener(null);
    myRewardView = null;
    layout2View.setOnClickListener(null);
    layout2View = null;
    settingView.setOnClickListener(null);
    settingView = null;
    messageView.setOnClickListener(null);
    messageView = null;

    // Cleared last: if any step above throws, target stays set and unbind can be called again.
    this.target = null;
  }
}
