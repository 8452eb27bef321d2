/*
 * Loading overlay that wraps a Dialog whose content is a rounded dark box with a spinner, a
 * horizontal progress bar and a text line. Every public show method goes through show(), which
 * picks which bar is visible, sets the text and the dim flag, and shows the dialog only if it is
 * hidden. Calls can therefore switch modes while the overlay stays up. showErrorWithStatus
 * schedules mDismiss on a main-thread Handler, and both show and dismissImmediately cancel it, so
 * a pending auto-close cannot hit a newer message.
 */
package com.drametro.itravel.widget.loadingview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载提示框：转圈+文字、进度条+文字，或一闪而过的错误提示
 */
public class SVProgressHUD {

    /**
     * Gradient turns on window dimming behind the box; None clears it.
     */
    public enum SVProgressHUDMaskType {
        None, Gradient
    }

    private final Dialog mDialog;
    private final ProgressBar mSpinner;
    private final ProgressBar mProgressBar;
    private final TextView mText;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismiss = new Runnable() {
        @Override
        public void run() {
            dismissImmediately();
        }
    };

    public SVProgressHUD(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (120 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xcc000000);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        mSpinner = new ProgressBar(context);
        box.addView(mSpinner);
        // Horizontal bar with a max of 100, so callers using getProgressBar set progress as a
        // percentage.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        box.addView(mProgressBar, new LinearLayout.LayoutParams((int) (100 * density), LinearLayout.LayoutParams.WRAP_CONTENT));
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setPadding(0, pad / 2, 0, 0);
        box.addView(mText);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(box);
        // Not cancelable: the back key leaves it up. Only dismissImmediately or the error timer
        // close it.
        mDialog.setCancelable(false);
        // A transparent window background leaves only the rounded box visible.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void showWithStatus(String status, SVProgressHUDMaskType maskType) {
        show(status, maskType, true, false);
    }

    public void showWithProgress(String text, SVProgressHUDMaskType maskType) {
        show(text, maskType, false, true);
    }

    /**
     * 显示错误信息，一秒后自动消失
     */
    public void showErrorWithStatus(String status) {
        show(status, SVProgressHUDMaskType.None, false, false);
        // The message stays for 1000 ms unless another show call cancels the timer first.
        mHandler.postDelayed(mDismiss, 1000);
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismissImmediately() {
        // Cancels any pending auto-close so it cannot fire later. The dismiss is skipped if the
        // dialog is already hidden.
        mHandler.removeCallbacks(mDismiss);
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void show(String text, SVProgressHUDMaskType maskType, boolean spinner, boolean progress) {
        mHandler.removeCallbacks(mDismiss);
        mSpinner.setVisibility(spinner ? View.VISIBLE : View.GONE);
        mProgressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        mText.setText(text);
        if (maskType == SVProgressHUDMaskType.None) {
            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
