/*
 * Builds one avatar view per member for a FlowLayout tag list. Each call inflates a new
 * sign_avatar layout, with no view reuse, and sizes it to 30 by 30 dp with a 5 dp left margin. It
 * then loads the member's portrait into its avatar image through the circle-image helper, passing
 * the default avatar drawable along.
 */
package com.drametro.itravel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drametro.itravel.molde.ActivityDetailBean;
import com.drametro.itravel.utils.AppUtils;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class SignAdapter extends TagAdapter<ActivityDetailBean.MembersBean> {
    public SignAdapter(List<ActivityDetailBean.MembersBean> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, ActivityDetailBean.MembersBean membersBean) {
        View view = UIUtils.inflate(R.layout.sign_avatar);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(AppUtils.dp2px(parent.getContext(),  30), AppUtils.dp2px(parent.getContext(), 30));
        lp.setMargins(UIUtils. dip2px(5), 0, 0, 0);
        view.setLayoutParams(lp);

        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        UIUtils.inflateCircleImageDefault(membersBean.getPortrait_file(),avatar,R.drawable.ease_default_avatar);
        return view;
    }
}
