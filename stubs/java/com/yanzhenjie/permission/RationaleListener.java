// Stand-in for AndPermission (a working replacement): shows why permissions are asked again.
package com.yanzhenjie.permission;

public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
