/*
 * Listener for the Cancel button of the widget opacity dialog; it does nothing, so the stored
 * opacity stays unchanged.
 */
package fenlanex.simplestchecklist;

import android.content.DialogInterface;

final class OpacityCancelListener implements DialogInterface.OnClickListener
{
	final OpacityClickListener opacityClickListener;
	
	// constructor
	OpacityCancelListener( OpacityClickListener opacityClickListener )
	{
		this.opacityClickListener = opacityClickListener;
	}
	
	@Override
	public final void onClick( DialogInterface dialog, int which )
	{
		// UNUSED
	}
}
