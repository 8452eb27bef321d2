// Stand-in for FlycoBanner (a working banner): an animation played on an indicator dot.
package com.flyco.banner.anim;

import android.view.View;

public abstract class BaseAnimator {
    public abstract void play(View view);
}
