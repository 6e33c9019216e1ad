/*
 * Static helpers used by the list screens: one hides the soft keyboard for the focused view, doing
 * nothing when there is no activity or no focus, and one moves a list entry.
 */
package fenlanex.simplestchecklist;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

public final class AppUtils
{
	// hides the software keyboard
	public static void hideKeyboard( Activity activity )
	{
		if( activity != null )
		{
			InputMethodManager inputMethodManager = ( InputMethodManager )activity.getSystemService( Context.INPUT_METHOD_SERVICE );
			
			View view = activity.getCurrentFocus();
			
			if( view != null )
			{
				inputMethodManager.hideSoftInputFromWindow( view.getWindowToken(), 0 );
			}
		}
	}
	
	// move the specified item
	public static void moveItem( ArrayList items, int fromPosition, int toPosition )
	{
		ListItem removedItem = ( ListItem )items.get( fromPosition );
		// Removes by object rather than by index, so toPosition counts in the shortened list:
		// moving from 0 to 2 in [A, B, C] gives [B, C, A].
		items.remove( removedItem );
		items.add( toPosition, removedItem );
	}
}
