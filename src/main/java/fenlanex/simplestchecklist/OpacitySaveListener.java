/*
 * When OK is pressed, stores the seek bar's value, 0 to 255, under the widget_opacity key of the
 * default shared preferences.
 */
package fenlanex.simplestchecklist;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

final class OpacitySaveListener implements DialogInterface.OnClickListener
{
	// constructor
	OpacitySaveListener( OpacityClickListener opacityClickListener, SeekBar seekBar )
	{
		this.opacityClickListener = opacityClickListener;
		this.seekBar = seekBar;
	}
	
	final OpacityClickListener opacityClickListener;
	private final SeekBar seekBar;
	
	@Override
	public final void onClick( DialogInterface dialog, int which )
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( opacityClickListener.activity );
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( "widget_opacity", seekBar.getProgress() );
		// commit writes the value synchronously.
		editor.commit();
	}
}
