/*
 * Sets no content view in onCreate and does nothing in onInit, so it adds no behaviour of its own
 * beyond BaseActivity.
 */
package com.drametro.qwalking.find;

import android.os.Bundle;

import com.drametro.itravel.base.BaseActivity;

public class SearchTopicActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInit() {

    }

}
