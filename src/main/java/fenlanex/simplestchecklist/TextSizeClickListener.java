/*
 * On a text size tap, sets MainActivity.showTextSizeDialog and closes the settings screen;
 * returning true marks the click as handled.
 */
package fenlanex.simplestchecklist;

import android.preference.Preference;

final class TextSizeClickListener implements Preference.OnPreferenceClickListener
{
	// constructor
	TextSizeClickListener( PrefActivity activity )
	{
		this.activity = activity;
	}
	
	final PrefActivity activity;
	
	@Override
	public final boolean onPreferenceClick( Preference preference )
	{
		MainActivity.showTextSizeDialog = true;
		activity.finish();
		
		return true;
	}
}
