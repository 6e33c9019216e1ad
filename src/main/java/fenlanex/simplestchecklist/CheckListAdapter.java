/*
 * Builds the checklist rows from the shared MainActivity.items list. Each row is inflated from a
 * layout picked by MainActivity.colorTheme and wired once to the drag, check and edit listeners,
 * which all share this adapter. The row's tag carries its current position, so those listeners can
 * map a touched child view back to an item through getRowPosition. Text colour, text size and
 * visibility are read from MainActivity fields on every getView call.
 */
package fenlanex.simplestchecklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public final class CheckListAdapter extends ArrayAdapter
{
	// constructor
	public CheckListAdapter( Context context, ArrayList items, CheckListView listView )
	{
		super( context, rowLayout(), items );
		
		this.listView = listView;
		
		inflater = LayoutInflater.from( context );
	}
	
	CheckListView listView = null;
	
	// dragging item touch listener
	private View.OnTouchListener dragTouchListener = new DragTouchListener( this );
	
	// check click listener
	private View.OnClickListener checkClickListener = new CheckClickListener( this );
	
	// edit click listener
	private View.OnClickListener editClickListener = new EditClickListener( this );
	
	// returns the layout ID of the list row
	private static int rowLayout()
	{
		int layout;
		
		// Only themes 0 and 1 are valid; any other value throws, so neither the adapter nor a row
		// can be built under an unknown theme.
		switch( MainActivity.colorTheme )
		{
			case 0: // white
				layout = R.layout.listrow;
				break;
			case 1: // black
				layout = R.layout.listrow_black;
				break;
			default:
				throw new IllegalArgumentException();
		}
		
		return layout;
	}
	
	/**
	 * Walks up the parents of a view inside a row until it reaches the view with id listrow_root,
	 * then returns the Integer position stored in its tag; the view must sit inside a row that
	 * getView has tagged, or a missing tag throws IllegalStateException.
	 */
	public static int getRowPosition( View view )
	{
		while( true )
		{
			if( view.getId() == R.id.listrow_root )
			{
				Object tag = view.getTag();
				
				if( tag == null )
				{
					throw new IllegalStateException();
				}
				
				return ( ( Integer )tag ).intValue();
			}
			
			view = ( View )view.getParent();
		}
	}
	
	private LayoutInflater inflater;
	
	@Override
	public final View getView( int position, View convertView, ViewGroup parent )
	{
		// inflate and setup a new view
		if( convertView == null )
		{
			// Listeners are attached only on fresh inflation; recycled rows keep the ones already
			// set.
			convertView = inflater.inflate( rowLayout(), null );
			
			convertView.findViewById( R.id.listrow_dragger ).setOnTouchListener( dragTouchListener );
			convertView.findViewById( R.id.listrow_checkbox ).setOnClickListener( checkClickListener );
			
			TextView textView = ( TextView )convertView.findViewById( R.id.listrow_text );
			textView.setOnClickListener( editClickListener );
		}
		
		// Set on every call, because a recycled row may have shown a different position before.
		convertView.setTag( Integer.valueOf( position ) );
		
		// fill values
		ListItem item = ( ListItem )MainActivity.items.get( position );
		
		CheckBox checkBox = ( CheckBox )convertView.findViewById( R.id.listrow_checkbox );
		TextView textView = ( TextView )convertView.findViewById( R.id.listrow_text );

		if( item.completed )
		{
			textView.setTextColor( MainActivity.completedTextColor );
		}
		else
		{
			textView.setTextColor( MainActivity.uncompletedTextColor );
		}

		checkBox.setChecked( item.completed );
		
		textView.setText( item.text );
		textView.setTextSize( MainActivity.textSize );
		
		// if the current item is being dragged currently, hide it
		if( item.id == MainActivity.dragItemId )
		{
			// INVISIBLE rather than GONE keeps the row's space, so the other rows do not shift
			// during a drag.
			convertView.setVisibility( View.INVISIBLE );
		}
		else
		{
			// Needed because a recycled row may still be hidden from when it showed the dragged
			// item.
			convertView.setVisibility( View.VISIBLE );
		}
		
		return convertView;
	}
}
