/*
 * Binds one entry of a list of IndexActivityBean into a card that shows an image, a name, a date,
 * a distance, a member count and a status badge. The constructor inflates the layout through
 * BaseHolder, binds the views and applies a custom font. Each refreshData call then fills the
 * views for a single position and wires the root view's click to an optional listener. Callers
 * that need clicks set that listener on the holder.
 */
package com.drametro.itravel.holder;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.joooonho.SelectableRoundedImageView;
import com.drametro.itravel.molde.IndexActivityBean;
import com.drametro.itravel.utils.TimeUtils;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;

import java.util.List;

public class HorizonHolder extends BaseHolder<List<IndexActivityBean>> {

    @BindView(R.id.image)
    SelectableRoundedImageView image;
    @BindView(R.id.travel_name)
    TextView currentTravelName;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.person_count)
    TextView personCount;
    @BindView(R.id.current_travel_others)
    TextView currentTravelOthers;
    @BindView(R.id.current_travel_counts)
    TextView currentTravelCounts;
    @BindView(R.id.root_view)
    RelativeLayout mRootView;


    /**
     * Holds the whole list from the latest bind, not only the entry at the bound position.
     */
    private List<IndexActivityBean> data;
    private OnHolderClickLister onHolderClickLister;

    public HorizonHolder(int viewId, ViewGroup parent, int viewType) {
        super(viewId, parent, viewType);
        // Binding has to come first, because the font setup below dereferences the bound
        // TextViews.
        ButterKnife.bind(this, itemView);
        // The typeface is loaded from assets every time a holder is constructed, and only the
        // three numeric fields get it.
        Typeface typeFace = Typeface.createFromAsset(
                parent.getContext().getAssets(), "fonts/HATTEN.TTF");
        time.setTypeface(typeFace);
        distance.setTypeface(typeFace);
        personCount.setTypeface(typeFace);
    }

    @Override
    public void refreshData(List<IndexActivityBean> data, final int position) {
        super.refreshData(data, position);
        this.data = data;
        // position must be a valid index into data, or get throws; it is not checked here.
        IndexActivityBean info = data.get(position);
        UIUtils.inflateImageDefault(info.getPic(), image, R.mipmap.drawer_user_bg);
        currentTravelName.setText(info.getName());
        time.setText(TimeUtils.formatDate(info.getStart_date()));
        distance.setText(info.getTrip_distance());
        personCount.setText(info.getMember_num());

        // Only the three listed status strings change the badge, so any other value, or null,
        // leaves the background from the previous bind on a recycled view.
        if ("going".equals(info.getSt())) {
            currentTravelOthers.setBackgroundResource(R.mipmap.state_going);
        } else if ("signing".equals(info.getSt()))

        {
            currentTravelOthers.setBackgroundResource(R.mipmap.state_pre);
        } else if ("completed".equals(info.getSt()))

        {
            currentTravelOthers.setBackgroundResource(R.mipmap.state_completed);
        }
        // A new listener is attached on each bind and captures this bind's position, so a click
        // always reports the position given to the last refreshData.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so setOnHolderClickLister works whether it is
                // called before or after binding, and with no listener a click does nothing.
                if (onHolderClickLister != null) {
                    onHolderClickLister.onClick(position);
                }
            }
        });


    }

    public void setOnHolderClickLister(HorizonHolder.OnHolderClickLister onHolderClickLister) {
        this.onHolderClickLister = onHolderClickLister;
    }

    public interface OnHolderClickLister {
        void onClick(int position);
    }
}
