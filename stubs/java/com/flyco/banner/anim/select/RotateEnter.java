// Stand-in for FlycoBanner (a working banner): the selected dot turns once round.
package com.flyco.banner.anim.select;

import android.view.View;

import com.flyco.banner.anim.BaseAnimator;

public class RotateEnter extends BaseAnimator {
    @Override
    public void play(View view) {
        view.setRotation(0);
        view.animate().rotation(360).setDuration(500).start();
    }
}
