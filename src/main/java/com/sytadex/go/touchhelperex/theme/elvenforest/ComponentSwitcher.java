/*
 * Static helpers that switch a component's enabled setting through PackageManager, used here to
 * show or hide ViewPageActivity. DONT_KILL_APP keeps the running process alive across the change,
 * and a null context makes either call do nothing.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class ComponentSwitcher {
    public static void enableComponent(Context context, String pkg, String cls) {
        if (context != null) {
            ComponentName cn = new ComponentName(pkg, cls);
            context.getPackageManager().setComponentEnabledSetting(cn,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    public static void disableComponent(Context context, String pkg, String cls) {
        if (context != null) {
            ComponentName cn = new ComponentName(pkg, cls);
            context.getPackageManager().setComponentEnabledSetting(cn,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }
}
