// Stand-in for AndPermission (a working replacement): lets the rationale dialog go on or stop.
package com.yanzhenjie.permission;

public interface Rationale {
    void resume();

    void cancel();
}
