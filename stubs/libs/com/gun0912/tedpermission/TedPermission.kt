// Stand-in for TedPermission 2.x (com.gun0912.tedpermission), which no registry serves. The served
// successor (tedpermission-normal 3.x, TedPermission.create()) asks through an activity of its own
// whose result does not come back under the host, so this one checks the permissions itself and
// asks for the missing ones through the calling activity's ActivityResultRegistry. A refusal shows
// the denied message as a Toast before onPermissionDenied.
package com.gun0912.tedpermission

import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

class TedPermission private constructor(private val context: Context?) {

    private var listener: PermissionListener? = null
    private var deniedMessage = 0
    private var permissions: Array<out String> = emptyArray()

    fun setPermissionListener(listener: PermissionListener): TedPermission = apply { this.listener = listener }

    fun setDeniedMessage(resId: Int): TedPermission = apply { deniedMessage = resId }

    fun setPermissions(vararg permissions: String): TedPermission = apply { this.permissions = permissions }

    fun check() {
        val context = context ?: return
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            listener?.onPermissionGranted()
            return
        }
        if (context !is ComponentActivity) {
            deny(context, missing)
            return
        }
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = context.activityResultRegistry.register(
            "tedpermission#" + nextKey++, ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            val denied = missing.filter { result[it] != true }
            if (denied.isEmpty()) listener?.onPermissionGranted() else deny(context, denied)
        }
        launcher.launch(missing.toTypedArray())
    }

    private fun deny(context: Context, denied: List<String>) {
        if (deniedMessage != 0) Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show()
        listener?.onPermissionDenied(denied)
    }

    companion object {
        private var nextKey = 0

        fun with(context: Context?): TedPermission = TedPermission(context)
    }
}
