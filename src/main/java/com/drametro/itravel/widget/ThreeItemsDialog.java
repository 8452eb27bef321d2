/*
 * Popup menu built in code: one white text row with a left icon for each entry, stacked vertically
 * on a dark translucent background. Each row dismisses the popup and then reports its 1-based
 * position to the listener. showPopupWindow toggles the menu below an anchor view.
 */
package com.drametro.itravel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 右上角弹出的菜单，每项一个图标一段文字；点击后回调的位置从1开始
 */
public class ThreeItemsDialog extends PopupWindow {

    public interface ItemClickListener {
        void onClickItem(int position);
    }

    public ThreeItemsDialog(Context context, final ItemClickListener listener, int[] resIds, String[] names) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Rows follow names, so resIds must have at least names.length entries. A resource id of 0
        // shows no icon.
        for (int i = 0; i < names.length; i++) {
            // Copied into a final local for the click listener: the first row reports 1, the third
            // reports 3.
            final int position = i + 1;
            TextView item = new TextView(context);
            item.setText(names[i]);
            item.setTextColor(Color.WHITE);
            item.setTextSize(15);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(pad, pad, pad * 2, pad);
            item.setCompoundDrawablePadding(pad);
            item.setCompoundDrawablesWithIntrinsicBounds(resIds[i], 0, 0, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onClickItem(position);
                }
            });
            content.addView(item);
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that the outside-touch setting can close the popup on
        // taps outside it.
        setBackgroundDrawable(new ColorDrawable(0xee393a3f));
        // Being focusable lets the back key dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void showPopupWindow(View anchor) {
        // Tapping the anchor again while the menu is open closes it instead of reopening it.
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor);
        }
    }
}
