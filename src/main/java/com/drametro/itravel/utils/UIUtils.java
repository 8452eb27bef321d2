/*
 * Collects view helpers, most working from the application context: dp conversion, layout
 * inflation and Glide image loading into ImageViews. It also counts unread stored messages and
 * shows a cancel/confirm dialog that calls an IConfirm. The three Glide helpers differ only in
 * placeholders and in the circular crop.
 */
package com.drametro.itravel.utils;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drametro.itravel.application.MyApplication;
import com.drametro.qwalking.R;
import com.muqi.app.qwalking.share.CmdLoaclMessage;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

public class UIUtils {

    public static int dip2px(int dp) {
        // Uses the same rounding as AppUtils.dp2px but reads the application's display metrics.
        // For example, 10dp at density 2 gives 20.
        return (int) (dp * MyApplication.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static View inflate(int layoutResId) {
        // The layout is inflated without a parent, so the layout params on its root element are
        // dropped.
        return View.inflate(MyApplication.getContext(), layoutResId, null);
    }

    public static void inflateImageView(String pathOrUrl, ImageView iv) {
        // Using the application context ties the request to the app rather than to an activity, so
        // leaving a screen does not cancel it.
        Glide.with(MyApplication.getContext()).load(pathOrUrl).dontAnimate().into(iv);
    }

    public static void inflateImageDefault(String url, ImageView iv, int placeholderResId) {
        Glide.with(MyApplication.getContext()).load(url).placeholder(placeholderResId).error(placeholderResId)
                .dontAnimate().into(iv);
    }

    public static void inflateCircleImageDefault(String url, final ImageView iv, int placeholderResId) {
        // asBitmap makes Glide deliver the Bitmap that BitmapImageViewTarget expects. setResource
        // then wraps it in a circular drawable instead of setting it directly.
        Glide.with(MyApplication.getContext()).load(url).asBitmap().placeholder(placeholderResId).error(placeholderResId)
                .dontAnimate().into(new BitmapImageViewTarget(iv) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(iv.getResources(), resource);
                drawable.setCircular(true);
                iv.setImageDrawable(drawable);
            }
        });
    }

    /**
     * 未读（isCkeck 为 false）的透传消息条数
     */
    public static int getUnreadCmdMessage(SQLiteDatabase db) {
        int count = 0;
        // Loads every stored message and counts the unread ones in memory, so the cost grows with
        // the size of the table.
        for (CmdLoaclMessage message : cupboard().withDatabase(db).query(CmdLoaclMessage.class).list()) {
            if (!message.isCkeck) {
                count++;
            }
        }
        return count;
    }

    /**
     * 取消/确认对话框，确认时先关闭再回调
     */
    public static void showWarningDialog(Context ctx, String message, final IConfirm confirm) {
        View view = View.inflate(ctx, R.layout.dialog_warning, null);
        ((TextView) view.findViewById(R.id.content)).setText(message);
        final Dialog dialog = new Dialog(ctx, R.style.dialog_default);
        dialog.setContentView(view);
        ((Button) view.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((Button) view.findViewById(R.id.confirm_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before onConfirm means a callback that opens another screen or dialog
                // does not leave this one showing.
                dialog.dismiss();
                confirm.onConfirm();
            }
        });
        dialog.show();
    }
}
