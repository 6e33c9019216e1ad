/*
 * Builds the home-screen widget that shows up to seven checklist rows. updateWidgets loads the
 * saved items and picks colors and images from the widget color theme preference. It fills each
 * row through applyItem and the background and separators through applyBackground, then pushes one
 * RemoteViews to every instance of this provider. onUpdate delegates to it, and because it is
 * static, other code can call it with only a Context. The three id arrays are indexed by row
 * position and must match the widget1x1 layout.
 */
package fenlanex.simplestchecklist.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.RemoteViews;

import fenlanex.simplestchecklist.ItemStorage;
import fenlanex.simplestchecklist.ListItem;
import fenlanex.simplestchecklist.MainActivity;
import fenlanex.simplestchecklist.R;

import java.util.ArrayList;

public class Widget1x1 extends AppWidgetProvider {
    /**
     * Row text views; their count, seven, caps how many items the widget shows. Index i here pairs
     * with index i in checkboxIds.
     */
    private static final int[] textIds = new int[]{R.id.widget_text_01, R.id.widget_text_02, R.id.widget_text_03, R.id.widget_text_04, R.id.widget_text_05, R.id.widget_text_06, R.id.widget_text_07};
    private static final int[] checkboxIds = new int[]{R.id.widget_checkbox_01, R.id.widget_checkbox_02, R.id.widget_checkbox_03, R.id.widget_checkbox_04, R.id.widget_checkbox_05, R.id.widget_checkbox_06, R.id.widget_checkbox_07};
    /**
     * Six separators, one fewer than the rows, all painted the same theme color.
     */
    private static final int[] separatorIds = new int[]{R.id.widget_separator_01, R.id.widget_separator_02, R.id.widget_separator_03, R.id.widget_separator_04, R.id.widget_separator_05, R.id.widget_separator_06};

    /**
     * Ignores appWidgetIds and rebuilds every instance of this provider through updateWidgets.
     */
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        updateWidgets(context);
    }

    public static void updateWidgets(Context context) {
        int textColor;
        int textColorChecked;
        int separatorColor;
        int checkboxIcon;
        int backgroundImage;
        ArrayList<ListItem> items = ItemStorage.loadItems(context);
        Resources resources = context.getResources();
        int colorTheme = WidgetPrefs.getColorTheme(context);
        int opacity = WidgetPrefs.getOpacity(context);
        // Theme 0 and theme 1 select the two resource sets. Any other value leaves every color at
        // 0, which is fully transparent, and both image resources at 0, so no background or check
        // image is set.
        switch (colorTheme) {
            case 0:
                textColor = resources.getColor(R.color.widget_text_color);
                textColorChecked = resources.getColor(R.color.widget_text_color_checked);
                separatorColor = resources.getColor(R.color.widget_separator);
                checkboxIcon = R.drawable.widget_check;
                backgroundImage = R.drawable.widget_bg;
                break;
            case 1:
                textColor = resources.getColor(R.color.widget_black_text_color);
                textColorChecked = resources.getColor(R.color.widget_black_text_color_checked);
                separatorColor = resources.getColor(R.color.widget_black_separator);
                checkboxIcon = R.drawable.widget_black_check;
                backgroundImage = R.drawable.widget_bg_black;
                break;
            default:
                backgroundImage = 0;
                checkboxIcon = 0;
                separatorColor = 0;
                textColorChecked = 0;
                textColor = 0;
                break;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget1x1);
        applyBackground(views, backgroundImage, opacity, separatorColor);
        // Walks the seven rows, not the item list. With 10 items, rows 0 to 6 show items 0 to 6
        // and the rest are not shown. With 3 items, rows 3 to 6 are blanked with empty text and no
        // check image, which clears text left over from an earlier update.
        int i = 0;
        while (i < textIds.length) {
            if (i < items.size()) {
                ListItem listItem = items.get(i);
                applyItem(views, i, listItem.completed, listItem.text, checkboxIcon, textColor, textColorChecked);
            } else {
                applyItem(views, i, false, "", 0, 0, 0);
            }
            i++;
        }
        // A tap anywhere on the widget root opens MainActivity.
        views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0));
        ComponentName thisWidget = new ComponentName(context, Widget1x1.class);
        // Updating by ComponentName replaces the views of every placed 1x1 widget at once.
        AppWidgetManager.getInstance(context).updateAppWidget(thisWidget, views);
    }

    private static void applyBackground(RemoteViews views, int backgroundImage, int opacity, int separatorColor) {
        views.setInt(R.id.background_image, "setImageResource", backgroundImage);
        // Opacity comes straight from WidgetPrefs and is passed to ImageView.setAlpha, which takes
        // 0 to 255; the default of 255 is fully opaque.
        views.setInt(R.id.background_image, "setAlpha", opacity);
        for (int separatorId : separatorIds) {
            views.setInt(separatorId, "setBackgroundColor", separatorColor);
        }
    }

    /**
     * Completed rows show the theme check image and the checked text color; other rows get image
     * 0, meaning no image, and the normal text color. The text is set in both cases.
     */
    private static void applyItem(RemoteViews views, int position, boolean completed, String text, int checkboxIcon, int textColor, int textColorChecked) {
        if (position <= textIds.length) {
            int textId = textIds[position];
            int checkboxId = checkboxIds[position];
            if (completed) {
                views.setImageViewResource(checkboxId, checkboxIcon);
                views.setTextColor(textId, textColorChecked);
            } else {
                views.setImageViewResource(checkboxId, 0);
                views.setTextColor(textId, textColor);
            }
            views.setTextViewText(textId, text);
        }
    }
}
