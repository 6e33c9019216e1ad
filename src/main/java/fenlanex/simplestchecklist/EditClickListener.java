/*
 * Opens edit mode for a tapped row's text: it records the item's id in MainActivity.editingItemId,
 * loads the text into MainActivity.editText and switches the screen to ScreenMode.EDIT.
 */
package fenlanex.simplestchecklist;

import android.view.View;

final class EditClickListener implements View.OnClickListener
{
	// constructor
	EditClickListener( CheckListAdapter adapter )
	{
		this.adapter = adapter;
	}
	
	final CheckListAdapter adapter;

	@Override
	public final void onClick( View view )
	{
		int position = CheckListAdapter.getRowPosition( view );
		
		ListItem item = ( ListItem )MainActivity.items.get( position );
		
		String currentText = item.text;
		
		// store the item ID currently being edited
		MainActivity.editingItemId = item.id;
		
		MainActivity.editText.setText( currentText );
		// Places the cursor after the last character.
		MainActivity.editText.setSelection( currentText.length() );
		
		// switch to edit mode
		MainActivity.setEditMode( ScreenMode.EDIT );
		
		MainActivity.dismissUndo();
	}
}
