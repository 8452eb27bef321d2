/*
 * Looks up the four text views of a route-leg row inside a given view and stores them in the
 * holder's fields; unbind later nulls those fields and the holder reference. Each lookup goes
 * through findRequiredViewAsType, which fails when the id is absent or the view is of another
 * class, and names the quoted field in that error.
 */
package com.drametro.itravel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametro.qwalking.R;

public class LineAdapter$ViewHolder_ViewBinding<T extends LineAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public LineAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.linePoints = Utils.findRequiredViewAsType(source, R.id.line_points, "field 'linePoints'", TextView.class);
        target.lineTraffic = Utils.findRequiredViewAsType(source, R.id.line_traffic, "field 'lineTraffic'", TextView.class);
        target.lineTime = Utils.findRequiredViewAsType(source, R.id.line_time, "field 'lineTime'", TextView.class);
        target.lineDes = Utils.findRequiredViewAsType(source, R.id.line_des, "field 'lineDes'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.linePoints = null;
        target.lineTraffic = null;
        target.lineTime = null;
        target.lineDes = null;

        this.target = null;
    }
}
