/*
 * Shows a single route. On init it reads the RouteVO passed as a serializable extra and fills the
 * title, date range and description text views from it. Tapping finish closes the screen.
 */
package com.drametro.itravel.ui.travel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.molde.travel.RouteVO;
import com.drametro.qwalking.R;

/**
 * 行程详情：显示 TabHome 传来的 RouteVO（extra "app_route_id"）
 */
public class RouteDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_route_detail);
    }

    @Override
    protected void onInit() {
        // The extra holds the whole route object, so no lookup by id is needed. The cast requires
        // that the sender stored a RouteVO under this key.
        RouteVO route = (RouteVO) getIntent().getSerializableExtra("app_route_id");
        ((TextView) findViewById(R.id.title)).setText(route.getName());
        ((TextView) findViewById(R.id.route_date)).setText(route.getBeginDate() + " 至 " + route.getEndDate());
        ((TextView) findViewById(R.id.route_des)).setText(route.getDescription());
        findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
