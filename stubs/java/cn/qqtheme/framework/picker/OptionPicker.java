// Stand-in for AndroidPicker's OptionPicker (a working picker): a dialog listing the options,
// the selected one checked; 确定 hands the checked option to the listener. Offset and text size
// change nothing (the list shows every option in the dialog's own text size).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class OptionPicker {
    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final Activity activity;
    private final String[] options;
    private int selectedIndex;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    public void setOffset(int offset) {
    }

    public void setTextSize(int textSize) {
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(options, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = which;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onOptionPicked(selectedIndex, options[selectedIndex]);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
