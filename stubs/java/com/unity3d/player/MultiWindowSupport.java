// Stand-in for the game engine's multi-window helper. Resizable windows are allowed when the
// activity's meta-data "unity.allow-resizable-window" is true; the mode counts as changed to
// multi-window while the activity is in multi-window mode.
package com.unity3d.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public class MultiWindowSupport {
    public static boolean getAllowResizableWindow(Activity activity) {
        try {
            ActivityInfo info = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean("unity.allow-resizable-window");
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isMultiWindowModeChangedToTrue(Activity activity) {
        return activity.isInMultiWindowMode();
    }
}
