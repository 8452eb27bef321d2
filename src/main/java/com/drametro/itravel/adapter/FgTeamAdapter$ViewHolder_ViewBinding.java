/*
 * Connects an FgTeamAdapter.ViewHolder to the nine views of a team row by id, and later releases
 * them. The constructor resolves each required view inside source and stores it in the matching
 * holder field. unbind nulls those fields and then its own reference, so a binding can be cleared
 * only once.
 */
package com.drametro.itravel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hyphenate.easeui.widget.CircularImage;
import com.joooonho.SelectableRoundedImageView;
import com.drametro.qwalking.R;

public class FgTeamAdapter$ViewHolder_ViewBinding<T extends FgTeamAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FgTeamAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws when source has no view with that id or the view is of another
    // class, and the quoted field name appears in that message. The teamName, captainName and
    // memberCount fields are bound to ids with other names.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SelectableRoundedImageView.class);
    target.teamName = Utils.findRequiredViewAsType(source, R.id.current_travel_name, "field 'teamName'", TextView.class);
    target.captainName = Utils.findRequiredViewAsType(source, R.id.current_travel_time, "field 'captainName'", TextView.class);
    target.memberCount = Utils.findRequiredViewAsType(source, R.id.current_travel_others, "field 'memberCount'", TextView.class);
    target.currentTravelCounts = Utils.findRequiredViewAsType(source, R.id.current_travel_counts, "field 'currentTravelCounts'", TextView.class);
    target.member3 = Utils.findRequiredViewAsType(source, R.id.member3, "field 'member3'", CircularImage.class);
    target.member2 = Utils.findRequiredViewAsType(source, R.id.member2, "field 'member2'", CircularImage.class);
    target.member1 = Utils.findRequiredViewAsType(source, R.id.member1, "field 'member1'", CircularImage.class);
    target.viewRoot = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'viewRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.teamName = null;
    target.captainName = null;
    target.memberCount = null;
    target.currentTravelCounts = null;
    target.member3 = null;
    target.member2 = null;
    target.member1 = null;
    target.viewRoot = null;

    this.target = null;
  }
}
