/*
 * Shows a text page in a WebView, chosen by the intent's "type" extra. That extra sets both the
 * title and the last path segment appended to a fixed base address. The finish button closes the
 * screen.
 */
package com.drametro.itravel.ui.personinfo;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drametro.itravel.base.BaseActivity;
import com.drametro.qwalking.R;

public class ContractActivity extends BaseActivity {

    public static final String SCORE = "score";
    public static final String REGISTER = "register";
	public static final String TEAM = "team";
	public static final String ABOUT_US = "about_us";

	@BindView(R.id.title)
	TextView mTitle;
	@BindView(R.id.web_view)
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_base_contract);
	}

	@Override
	protected void onInit() {
		// Stays empty when type matches none of the four constants, so the base address is loaded
		// with nothing appended.
		String url="";
		//规则的请求地址
		String type = getIntent().getStringExtra("type");
		if (REGISTER.equals(type)) {
			// Only for register does the path segment equal the constant's value; the other three
			// types map to different segments.
			url=REGISTER;
			mTitle.setText("注册协议");
		}else if (TEAM.equals(type)) {
			url="group_protocol";
			mTitle.setText("团队协议");
		}else if (ABOUT_US.equals(type)) {
			url="about";
			mTitle.setText("关于我们");
		}else if (SCORE.equals(type)) {
            url="integral_rule";
            mTitle.setText("积分规则");
        }
		// JavaScript and the chrome client are set before loadUrl so they apply from the first
		// page load.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl("http://www.app-host.example/qwalking/index.php/app/common/guanyuwomen_app_web/"+url);
	}

	@OnClick(R.id.finish)
	public void onViewClicked(View view) {
		finish();
	}
}
