// Stand-in for TedPermission 2.x's listener (see TedPermission.kt). Java, as in the library: a Java
// List parameter lets the callers override it as MutableList<String>? and as List<String?>?.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
