/*
 * Settings entry handler that opens this app's store page through a view intent. The link is built
 * from the running package name, so no id is written into the code, and returning true marks the
 * click as handled.
 */
package fenlanex.simplestchecklist;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class ReviewClickListener implements Preference.OnPreferenceClickListener
{
	// constructor
	ReviewClickListener( PrefActivity activity )
	{
		this.activity = activity;
	}
	
	final PrefActivity activity;
	
	@Override
	public final boolean onPreferenceClick( Preference preference )
	{
		// open the store's page of this app
		activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + activity.getPackageName() ) ) );
		
		return true;
	}
}
