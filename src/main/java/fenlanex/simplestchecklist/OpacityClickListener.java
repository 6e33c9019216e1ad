/*
 * When the widget opacity preference is tapped, opens a dialog with a seek bar that starts from
 * the value WidgetPrefs reports. OK hands the seek bar to OpacitySaveListener, and Cancel leaves
 * the value unsaved.
 */
package fenlanex.simplestchecklist;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import fenlanex.simplestchecklist.widget.WidgetPrefs;

final class OpacityClickListener implements Preference.OnPreferenceClickListener
{
	final PrefActivity activity;
	
	// constructor
	OpacityClickListener( PrefActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onPreferenceClick( Preference preference )
	{
		// show the opacity preference dialog
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate( R.layout.widget_opacity_dialog, null );
		
		SeekBar seekBar = ( SeekBar )view.findViewById( R.id.seekbar );
		// The seek bar ranges from 0 to 255.
		seekBar.setMax( 0xff );
		seekBar.setProgress( WidgetPrefs.getOpacity( activity ) );
		
		AlertDialog.Builder builder = new AlertDialog.Builder( activity );
		builder.setView( view );
		builder.setPositiveButton( "OK", new OpacitySaveListener( this, seekBar ) );
		builder.setNegativeButton
		(
			activity.getResources().getString( android.R.string.cancel ),
			new OpacityCancelListener( this )
		);
		builder.setTitle( activity.getResources().getString( R.string.pref_widget_tranceparency_dialog_title ) );
		builder.show();
		
		// Returning false leaves the click unhandled, so the preference's own click behaviour
		// still runs.
		return false;
	}
}
