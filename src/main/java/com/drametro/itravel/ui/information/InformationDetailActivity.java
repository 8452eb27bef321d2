/*
 * Shows one information item in a WebView. onCreate sets the layout, onInit sets the title and
 * loads the page for the id extra, and the finish view closes the activity.
 */
package com.drametro.itravel.ui.information;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drametro.itravel.base.BaseActivity;
import com.drametro.qwalking.R;

/**
 * 资讯详情
 */
public class InformationDetailActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_information_detail);
    }

    /**
     * Uses mTitle and webView, so it depends on binding having run after setContentView.
     */
    @Override
    protected void onInit() {
        mTitle.setText("资讯详情");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // With no id extra, getStringExtra returns null and string concatenation appends the text
        // null.
        webView.loadUrl("http://app-server.example/qwalking/index.php/app/information/get_information_page/" + getIntent().getStringExtra("id"));
    }

    @OnClick(R.id.finish)
    public void onViewClicked(View view) {
        finish();
    }
}
