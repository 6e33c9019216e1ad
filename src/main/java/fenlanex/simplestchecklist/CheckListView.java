/*
 * ListView subclass that adds a lookup from an adapter position to the row view on screen.
 */
package fenlanex.simplestchecklist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class CheckListView extends ListView
{
	// constructors
	public CheckListView( Context context )
	{
		super( context );
	}
	
	public CheckListView( Context context, AttributeSet attrs )
	{
		this( context, attrs, 0 );
	}
	
	public CheckListView( Context context, AttributeSet attrs, final int defStyle )
	{
		super( context, attrs, defStyle );
	}
	
	// Returns the root view of the specified row
	public final View getRowView( final int position )
	{
		// Children cover only the visible rows: with the first visible position at 5, position 7
		// maps to child 2; a position off screen gives null.
		return getChildAt( position - getFirstVisiblePosition() );
	}
}
