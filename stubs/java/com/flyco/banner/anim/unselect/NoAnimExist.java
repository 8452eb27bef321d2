// Stand-in for FlycoBanner (a working banner): the unselected dot just stops.
package com.flyco.banner.anim.unselect;

import android.view.View;

import com.flyco.banner.anim.BaseAnimator;

public class NoAnimExist extends BaseAnimator {
    @Override
    public void play(View view) {
        view.animate().cancel();
        view.setRotation(0);
    }
}
