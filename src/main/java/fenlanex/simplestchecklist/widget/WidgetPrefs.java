/*
 * Reads widget settings from the default shared preferences: opacity as an int that defaults to
 * 255, and the color theme as a string that defaults to "0".
 */
package fenlanex.simplestchecklist.widget;

import android.content.Context;
import android.preference.PreferenceManager;

public final class WidgetPrefs {
    public static int getOpacity(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("widget_opacity", 255);
    }

    public static int getColorTheme(Context context) {
        // The theme is stored as a string and parsed here, so a non-numeric stored value makes
        // Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString("widget_color_theme", "0"));
    }
}
