/*
 * Builds a scan result from CodeUtils.getScanResult and returns it to the caller at once, without
 * showing any layout.
 */
package com.drametro.itravel.ui.common;

import android.content.Intent;
import android.os.Bundle;

import com.drametro.itravel.base.BaseActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 扫一扫：返回 result_type（1 成功，2 失败）和 result_string
 */
public class CaptureActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = CodeUtils.getScanResult();
        Bundle bundle = new Bundle();
        // A null result becomes RESULT_FAILED with an empty string, and any other value, even
        // empty text, becomes RESULT_SUCCESS. The activity result is RESULT_OK either way, so
        // callers must read RESULT_TYPE.
        bundle.putInt(CodeUtils.RESULT_TYPE, result == null ? CodeUtils.RESULT_FAILED : CodeUtils.RESULT_SUCCESS);
        bundle.putString(CodeUtils.RESULT_STRING, result == null ? "" : result);
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    @Override
    protected void onInit() {

    }
}
