/*
 * Shows the settings screen from R.xml.pref. Four preferences show a summary built from their
 * stored value; it is refreshed on resume and, while the screen is in front, by PrefChangeListener
 * through the update methods here. Text size, widget opacity and two link entries get their own
 * click listeners. A colour theme change is remembered in themeChanged and acted on when the
 * screen pauses, by starting MainActivity with the activities above it cleared.
 */
package fenlanex.simplestchecklist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class PrefActivity extends PreferenceActivity
{
	/**
	 * Looked up by key in onCreate; the four that receive click listeners must exist in
	 * R.xml.pref.
	 */
	Preference textSizePref = null;
	Preference colorThemePref = null;
	Preference widgetColorThemePref = null;
	Preference widgetOpacityPref = null;
	Preference addedItemPositionPref = null;
	Preference checkedItemReactionPref = null;
	Preference reviewPref = null;
	Preference otherAppsPref = null;
	
	/**
	 * Set by PrefChangeListener when color_theme changes; it is never reset in this class, so
	 * every later pause also restarts MainActivity.
	 */
	boolean themeChanged = false;	
	
	SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PrefChangeListener( this );
	
	// updates the preference summary
	final void updateAddedItemSummary( SharedPreferences prefs )
	{
		// A stored value other than the two known ones leaves the current summary unchanged.
		String value = prefs.getString( "added_item_position", "to_bottom" );
		
		if( value.equals( "to_top" ) )
		{
			addedItemPositionPref.setSummary( R.string.pref_added_item_to_top );
		}
		else if( value.equals( "to_bottom" ) )
		{
			addedItemPositionPref.setSummary( R.string.pref_added_item_to_bottom );
		}
	}
	
	// updates the preference summary
	final void updateCheckedItemSummary( SharedPreferences prefs )
	{
		// Defaults to none when the key was never written; unknown values leave the summary
		// unchanged.
		String value = prefs.getString( "checked_item_reaction", "none" );
		
		if( value.equals( "none" ) )
		{
			checkedItemReactionPref.setSummary( R.string.pref_checked_item_reaction_none );
		}
		else if( value.equals( "to_top" ) )
		{
			checkedItemReactionPref.setSummary( R.string.pref_checked_item_reaction_to_top );
		}
		else if( value.equals( "to_bottom" ) )
		{
			checkedItemReactionPref.setSummary( R.string.pref_checked_item_reaction_to_bottom );
		}
		else if( value.equals( "delete" ) )
		{
			checkedItemReactionPref.setSummary( R.string.pref_checked_item_reaction_delete );
		}
	}
	
	// updates the preference summary
	final void updateColorThemeSummary( SharedPreferences prefs )
	{
		// Themes are stored as the strings "0" and "1", with "0" as the default.
		String value = prefs.getString( "color_theme", "0" );
		
		if( value.equals( "0" ) )
		{
			colorThemePref.setSummary( R.string.pref_color_theme_white );
		}
		else if( value.equals( "1" ) )
		{
			colorThemePref.setSummary( R.string.pref_color_theme_black );
		}
	}
	
	// updates the preference summary
	final void updateWidgetColorThemeSummary( SharedPreferences prefs )
	{
		String value = prefs.getString( "widget_color_theme", "0" );
		
		if( value.equals( "0" ) )
		{
			widgetColorThemePref.setSummary( R.string.pref_widget_color_theme_white );
		}
		else if( value.equals( "1" ) )
		{
			widgetColorThemePref.setSummary( R.string.pref_widget_color_theme_black );
		}
	}
		
	@SuppressWarnings( "deprecation" )
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
        addPreferencesFromResource( R.xml.pref );
        
        textSizePref = findPreference( "text_size" );
        colorThemePref = findPreference( "color_theme" );
        widgetColorThemePref = findPreference( "widget_color_theme" );
        widgetOpacityPref = findPreference( "widget_opacity" );
        addedItemPositionPref = findPreference( "added_item_position" );
        checkedItemReactionPref = findPreference( "checked_item_reaction" );
        reviewPref = findPreference( "review" );
        otherAppsPref = findPreference( "other_apps" );
        
        textSizePref.setOnPreferenceClickListener( new TextSizeClickListener( this ) );
        widgetOpacityPref.setOnPreferenceClickListener( new OpacityClickListener( this ) );
        reviewPref.setOnPreferenceClickListener( new ReviewClickListener( this ) );
        otherAppsPref.setOnPreferenceClickListener( new OtherAppsClickListener( this ) );
	}
	
	@SuppressWarnings( "deprecation" )
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// stop listening
		SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();
		// Unregistered here and registered again in onResume, so summaries update live only while
		// the screen is in front.
		prefs.unregisterOnSharedPreferenceChangeListener( preferenceListener );
		
		// if the preference to change a theme is changed, close all activities and run MainActivity again
		if( themeChanged )
		{
			Intent intent = new Intent( this, MainActivity.class );
			// CLEAR_TOP finishes the activities above an existing MainActivity in the task, this
			// screen included.
			intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			startActivity( intent );
		}
	}
	
	@SuppressWarnings( "deprecation" )
	@Override
	protected void onResume()
	{
		super.onResume();
		
		SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();
		
		// start listening for changes
		prefs.registerOnSharedPreferenceChangeListener( preferenceListener );
		
		// All four summaries are refreshed because values may have changed while the listener was
		// off.
		updateAddedItemSummary( prefs );
		updateCheckedItemSummary( prefs );
		updateColorThemeSummary( prefs );
		updateWidgetColorThemeSummary( prefs );
	}
}
