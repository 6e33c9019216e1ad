/*
 * Handles a tap on a row's check box: it finds the row's position from the row tag, stores the new
 * checked state on that item in MainActivity.items, and may move or remove the item according to
 * MainActivity.checkedItemReaction before asking MainActivity to refresh and dismiss the undo
 * prompt.
 */
package fenlanex.simplestchecklist;

import android.view.View;
import android.widget.CheckBox;

final class CheckClickListener implements View.OnClickListener
{
	// constructor
	CheckClickListener( CheckListAdapter adapter )
	{
		this.adapter = adapter;
	}
	
	final CheckListAdapter adapter;
	
	@Override
	public final void onClick( View view )
	{
		CheckBox checkBox = ( CheckBox )view;
		
		int position = CheckListAdapter.getRowPosition( checkBox );
		
		boolean isChecked = checkBox.isChecked();
		
		// set the item state
		ListItem item = ( ListItem )MainActivity.items.get( position );
		
		item.completed = isChecked;
		
		// if the settings specifies to reorder/delete current item
		if( isChecked && !MainActivity.checkedItemReaction.equals( "none" ) )
		{
			// Reached only when the box became checked; unchecking never moves an item, and a
			// reaction string other than the three below only records the state.
			if( MainActivity.checkedItemReaction.equals( "to_top" ) )
			{
				// move the item to top
				ListItem removedItem = ( ListItem )MainActivity.items.get( position );
				MainActivity.items.remove( position );
				MainActivity.items.add( 0, removedItem );
			}
			else if( MainActivity.checkedItemReaction.equals( "to_bottom" ) )
			{
				// move the item to bottom
				ListItem removedItem = ( ListItem )MainActivity.items.get( position );
				MainActivity.items.remove( position );
				MainActivity.items.add( removedItem );
			}
			else if( MainActivity.checkedItemReaction.equals( "delete" ) )
			{
				// delete the item
				MainActivity.items.remove( position );
			}
		}
		
		// Called after any reordering or removal, so the refresh sees the final order.
		MainActivity.refreshList();
			
		MainActivity.dismissUndo();
	}
}
