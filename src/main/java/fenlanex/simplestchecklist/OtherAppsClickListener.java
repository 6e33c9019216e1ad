/*
 * Settings entry handler that opens a store search for the publisher's apps through a view intent.
 * Returning true marks the click as handled, so no default preference action follows.
 */
package fenlanex.simplestchecklist;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class OtherAppsClickListener implements Preference.OnPreferenceClickListener
{
	// constructor
	OtherAppsClickListener( PrefActivity activity )
	{
		this.activity = activity;
	}
	
	final PrefActivity activity;
	
	@Override
	public final boolean onPreferenceClick( Preference preference )
	{
		// open the store's list of the maker's apps
		activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://search?q=pub:fenlanex" ) ) );
		
		return true;
	}
}
