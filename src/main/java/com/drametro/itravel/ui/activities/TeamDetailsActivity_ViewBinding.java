/*
 * Wires the team-details screen's views onto a TeamDetailsActivity instance and clears them again.
 * The constructor looks up each view by resource id in the source view, casts it to the field's
 * declared type and stores it on the target. Eight of those views also get a click listener that
 * forwards to target.onClick. unbind reverses this: after super.unbind(), every field set here is
 * nulled and every listener is removed. The constructor must run before unbind, because unbind
 * expects all eight listener views to have been found.
 */
package com.drametro.itravel.ui.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.drametro.itravel.base.BaseShareWxActivity_ViewBinding;
import com.drametro.qwalking.R;

/**
 * The generic bound lets this binding fill the fields of TeamDetailsActivity or of any subclass of
 * it.
 */
public class TeamDetailsActivity_ViewBinding<T extends TeamDetailsActivity> extends BaseShareWxActivity_ViewBinding<T> {
  /**
   * Each of these holds a view that received a click listener and is kept only so unbind can
   * detach that listener; finishView is the one with no matching field on the target.
   */
  private View contractView;
  private View allMemberView;
  private View teamQrcodeView;
  private View scanQrcodeView;
  private View signView;
  private View modifyView;
  private View shareView;
  private View finishView;

  @UiThread
  public TeamDetailsActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws an exception naming the quoted field when the id is absent
    // from source, so a layout change that drops one of these ids fails at bind time rather than
    // leaving a null field.
    target.imageS = Utils.findRequiredViewAsType(source, R.id.image_s, "field 'imageS'", SelectableRoundedImageView.class);
    target.teamNameS = Utils.findRequiredViewAsType(source, R.id.team_name_s, "field 'teamNameS'", TextView.class);
    target.teamCaptionS = Utils.findRequiredViewAsType(source, R.id.team_caption_s, "field 'teamCaptionS'", TextView.class);
    target.qrcodeImage = Utils.findRequiredViewAsType(source, R.id.qrcode_image, "field 'qrcodeImage'", ImageView.class);
    // For clickable views the lookup and the cast are split: findRequiredView fetches the raw
    // View, castView narrows it for the field, and the raw reference is kept in contractView for
    // unbind.
    View view = Utils.findRequiredView(source, R.id.contract, "field 'contract' and method 'onClick'");
    target.contract = Utils.castView(view, R.id.contract, "field 'contract'", TextView.class);
    contractView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the current one, which turns a rapid double tap into one call. Every handler here calls the
    // same target.onClick, so the activity has to tell the views apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_member, "field 'allMember' and method 'onClick'");
    target.allMember = Utils.castView(view, R.id.all_member, "field 'allMember'", RelativeLayout.class);
    allMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SelectableRoundedImageView.class);
    target.teamName = Utils.findRequiredViewAsType(source, R.id.team_name, "field 'teamName'", TextView.class);
    target.teamCaption = Utils.findRequiredViewAsType(source, R.id.team_caption, "field 'teamCaption'", TextView.class);
    view = Utils.findRequiredView(source, R.id.team_qrcode, "field 'teamQrcode' and method 'onClick'");
    target.teamQrcode = Utils.castView(view, R.id.team_qrcode, "field 'teamQrcode'", RelativeLayout.class);
    teamQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_qrcode, "field 'scanQrcode' and method 'onClick'");
    target.scanQrcode = Utils.castView(view, R.id.scan_qrcode, "field 'scanQrcode'", RelativeLayout.class);
    scanQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.teamRequire = Utils.findRequiredViewAsType(source, R.id.team_require, "field 'teamRequire'", TextView.class);
    target.teamSlogan = Utils.findRequiredViewAsType(source, R.id.team_slogan, "field 'teamSlogan'", TextView.class);
    target.teamRemarkers = Utils.findRequiredViewAsType(source, R.id.team_remarkers, "field 'teamRemarkers'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign, "field 'signLabel' and method 'onClick'");
    target.signLabel = Utils.castView(view, R.id.sign, "field 'signLabel'", TextView.class);
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify, "field 'modify' and method 'onClick'");
    target.modify = Utils.castView(view, R.id.modify, "field 'modify'", RelativeLayout.class);
    modifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.signLl = Utils.findRequiredViewAsType(source, R.id.sign_ll, "field 'signLl'", LinearLayout.class);
    target.threeTv = Utils.findRequiredViewAsType(source, R.id.three_tv, "field 'threeTv'", TextView.class);
    target.alreadyAdd = Utils.findRequiredViewAsType(source, R.id.already_add, "field 'alreadyAdd'", TextView.class);
    target.teamPersonNum = Utils.findRequiredViewAsType(source, R.id.team_person_num, "field 'teamPersonNum'", TextView.class);
    target.contractLl = Utils.findRequiredViewAsType(source, R.id.contract_ll, "field 'contractLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'shareBtn' and method 'onClick'");
    target.shareBtn = Utils.castView(view, R.id.share, "field 'shareBtn'", ImageButton.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.teamId = Utils.findRequiredViewAsType(source, R.id.team_id, "field 'teamId'", TextView.class);
    // The close button has no field on the activity, so only its click handler is bound; it is
    // absent from the fields nulled in unbind.
    view = Utils.findRequiredView(source, R.id.finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is read into a local before super.unbind(), so the nulling below still has the
    // activity reference whatever the base unbind does with this.target.
    T target = this.target;
    super.unbind();
    // Nulling the fields stops the activity from holding on to views after unbind; activity code
    // that reads these fields afterwards will see null.
    target.imageS = null;
    target.teamNameS = null;
    target.teamCaptionS = null;
    target.qrcodeImage = null;
    target.contract = null;
    target.allMember = null;
    target.image = null;
    target.teamName = null;
    target.teamCaption = null;
    target.teamQrcode = null;
    target.scanQrcode = null;
    target.teamRequire = null;
    target.teamSlogan = null;
    target.teamRemarkers = null;
    target.signLabel = null;
    target.modify = null;
    target.signLl = null;
    target.threeTv = null;
    target.alreadyAdd = null;
    target.teamPersonNum = null;
    target.contractLl = null;
    target.shareBtn = null;
    target.scroll = null;
    target.teamId = null;

    // Each listener is an anonymous class that captures target, so clearing it also drops the
    // view-to-activity reference held through the listener.
    contractView.setOnClickListener(null);
    contractView = null;
    allMemberView.setOnClickListener(null);
    allMemberView = null;
    teamQrcodeView.setOnClickListener(null);
    teamQrcodeView = null;
    scanQrcodeView.setOnClickListener(null);
    scanQrcodeView = null;
    signView.setOnClickListener(null);
    signView = null;
    modifyView.setOnClickListener(null);
    modifyView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
