/*
 * Callback that UIUtils.showWarningDialog invokes after the confirm button has dismissed the
 * dialog.
 */
package com.drametro.itravel.utils;

/**
 * 确认对话框的回调
 */
public interface IConfirm {
    void onConfirm();
}
