/*
 * Rebuilds the share preview whenever a different item filter is picked in ShareActivity's item
 * spinner; an empty selection is ignored.
 */
package fenlanex.simplestchecklist;

import android.view.View;
import android.widget.AdapterView;

final class SendItemSelectListener implements AdapterView.OnItemSelectedListener
{
	// constructor
	SendItemSelectListener( ShareActivity activity )
	{
		this.activity = activity;
	}
	
	final ShareActivity activity;
	
	@Override
	public final void onItemSelected( AdapterView< ? > parent, View view, int position, long id )
	{
		activity.updatePreview();
	}
	
	@Override
	public final void onNothingSelected( AdapterView< ? > parent )
	{
	}
}
