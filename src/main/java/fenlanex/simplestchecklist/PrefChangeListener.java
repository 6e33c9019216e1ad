/*
 * Keeps PrefActivity's summaries in step with preference changes, chosen by key, and flags a
 * colour theme change for PrefActivity.onPause; any other key is ignored.
 */
package fenlanex.simplestchecklist;

import android.content.SharedPreferences;

final class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
	// constructor
	PrefChangeListener( PrefActivity activity )
	{
		this.activity = activity;
	}
	
	final PrefActivity activity;
	
	@Override
	public final void onSharedPreferenceChanged( SharedPreferences prefs, String key )
	{
		if( key.equals( "checked_item_reaction" ) )
		{
			activity.updateCheckedItemSummary( prefs );
		}
		else if( key.equals( "added_item_position" ) )
		{
			activity.updateAddedItemSummary( prefs );
		}
		else if( key.equals( "color_theme" ) )
		{
			activity.updateColorThemeSummary( prefs );
			// Read in PrefActivity.onPause to decide whether MainActivity is restarted.
			activity.themeChanged = true;
		}
		else if( key.equals( "widget_color_theme" ) )
		{
			activity.updateWidgetColorThemeSummary( prefs );
		}
	}
}
