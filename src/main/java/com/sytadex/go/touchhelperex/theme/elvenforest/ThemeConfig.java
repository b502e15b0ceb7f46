/*
 * Holds this theme's package name, which is the target when ViewPageActivity is enabled or
 * disabled.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

public class ThemeConfig {
    public static String themePackageName = "com.sytadex.go.touchhelperex.theme.elvenforest";
}
