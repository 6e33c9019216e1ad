/*
 * Lets the user choose which checklist items to share and in what format, shows the resulting
 * text, and copies or sends it. Two spinners select an ItemFilter and a ShareFormat by position,
 * and both choices feed updatePreview. The copy and send listeners read the finished text from
 * previewText. Spinner positions are kept between visits in the default shared preferences, saved
 * in onPause and restored in onResume.
 */
package fenlanex.simplestchecklist;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class ShareActivity extends Activity
{
	private Spinner sendItemSpinner; // send item selector
	private Spinner formatSpinner; // format selector
	private View copyButton; // copy button
	private View sendButton; // send button
	TextView previewText; // preview text
	
	// list of item filters
	private ItemFilter[] itemFilters = new ItemFilter[]
	{
		ItemFilter.ALL,
		ItemFilter.ONLY_UNCHECKED,
		ItemFilter.ONLY_CHECKED
	};
	
	// list of sharing format
	private ShareFormat[] formatTypes = new ShareFormat[]
	{
		ShareFormat.COMMA,
		ShareFormat.LINE_BREAK,
		ShareFormat.WITH_CHECK_STATE
	};
	
	// updates the preview
	final void updatePreview()
	{
		StringBuilder text = new StringBuilder( 100 );
		
		// Spinner positions index these arrays directly, so the arrays must list filters and
		// formats in the same order as the strings added in onCreate: position 1 picks
		// ONLY_UNCHECKED and LINE_BREAK.
		ItemFilter itemFilter = itemFilters[ sendItemSpinner.getSelectedItemPosition() ];
		ShareFormat format = formatTypes[ formatSpinner.getSelectedItemPosition() ];
		
		// for each item
		for( ListItem item : ( ArrayList< ListItem > )MainActivity.items )
		{
			// if the item is not sendable, skip
			if(
				itemFilter == ItemFilter.ALL ||
				( itemFilter == ItemFilter.ONLY_UNCHECKED && !item.completed ) ||
				( itemFilter == ItemFilter.ONLY_CHECKED && item.completed )
			)
			{
			}
			else
			{
				// Items rejected by the filter are skipped before any separator is written.
				continue;
			}
			
			// if the current item is not first
			if( text.length() > 0 )
			{
				// append separator
				if( format == ShareFormat.COMMA )
				{
					// A separator is written only once some text exists, so none leads the output;
					// an included item with empty text leaves the length at 0, so the next item
					// also gets no separator.
					text.append( ", " );
				}
				else if( format == ShareFormat.LINE_BREAK || format == ShareFormat.WITH_CHECK_STATE )
				{
					text.append( "\n" );
				}
			}
			
			// if the format is WITH_CHECK_STATE
			if( format == ShareFormat.WITH_CHECK_STATE )
			{
				// append check state
				text.append( "[" );
				
				// Completed items get "[X] " and others get "[] ": with milk checked and eggs not,
				// ALL with WITH_CHECK_STATE gives "[X] milk" and "[] eggs" on two lines, while
				// COMMA gives "milk, eggs".
				if( item.completed )
				{
					text.append( "X" );
				}
				
				text.append( "] " );
			}
			
			// append text
			text.append( item.text );
		}
		
		previewText.setText( text.toString() );
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		setContentView( R.layout.share );
		
		// if MainActivity was killed, close this activity
		if( MainActivity.items == null )
		{
			// Calling finish in onCreate sends the system straight to onDestroy, so onResume and
			// onPause never touch the unset spinners.
			finish();
		}
		else
		{
			// setup the send item spinner
			sendItemSpinner = ( Spinner )findViewById( R.id.sendItemSpinner );
			
			ArrayAdapter< String > sendItemAdapter = new ArrayAdapter< String >( this, android.R.layout.simple_spinner_item );
			sendItemAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
			
			// Added in the same order as itemFilters.
			sendItemAdapter.add( getResources().getString( R.string.share_send_item_all ) );
			sendItemAdapter.add( getResources().getString( R.string.share_send_item_unchecked ) );
			sendItemAdapter.add( getResources().getString( R.string.share_send_item_checked ) );
			
			sendItemSpinner.setAdapter( sendItemAdapter );
			
			sendItemSpinner.setOnItemSelectedListener( new SendItemSelectListener( this ) );
			
			// setup the format spinner
			formatSpinner = ( Spinner )findViewById( R.id.formatSpinner );
			
			ArrayAdapter< String > formatAdapter = new ArrayAdapter< String >( this, android.R.layout.simple_spinner_item );
			formatAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
			
			// Added in the same order as formatTypes.
			formatAdapter.add( getResources().getString( R.string.share_format_comma ) );
			formatAdapter.add( getResources().getString( R.string.share_format_line_break ) );
			formatAdapter.add( getResources().getString( R.string.share_format_check_state ) );
			
			formatSpinner.setAdapter( formatAdapter );
			
			formatSpinner.setOnItemSelectedListener( new FormatSelectListener( this ) );
			
			// setup preview text
			previewText = ( TextView )findViewById( R.id.preview );
			
			// Gives the preview its first content here, before onResume applies the saved spinner
			// positions.
			updatePreview();
			
			// setup buttons
			copyButton = findViewById( R.id.share_copy_button );
			copyButton.setOnClickListener( new CopyClickListener( this ) );
			
			sendButton = findViewById( R.id.share_send_button );
			sendButton.setOnClickListener( new SendClickListener( this ) );
		}
	}
	
	@Override
	protected void onPause()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( this );
		SharedPreferences.Editor editor = prefs.edit();
		
		// save settings
		editor.putInt( "share_send_item_type", sendItemSpinner.getSelectedItemPosition() );
		editor.putInt( "share_format", formatSpinner.getSelectedItemPosition() );
		
		editor.commit();
		
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( this );
		
		// restore settings
		sendItemSpinner.setSelection( prefs.getInt( "share_send_item_type", 0 ) );
		// Falls back to position 0, COMMA, when nothing was saved.
		formatSpinner.setSelection( prefs.getInt( "share_format", 0 ) );
	}
}
