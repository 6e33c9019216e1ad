/*
 * Copies the share preview text to the clipboard through the older android.text ClipboardManager
 * and confirms with a short toast.
 */
package fenlanex.simplestchecklist;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

final class CopyClickListener implements View.OnClickListener
{
	// constructor
	CopyClickListener( ShareActivity activity )
	{
		this.activity = activity;
	}
	
	final ShareActivity activity;
	
	@SuppressWarnings( "deprecation" )
	@Override
	public final void onClick( View v )
	{
		// copy the preview text to the clipboard
		ClipboardManager manager = ( ClipboardManager )activity.getSystemService( Context.CLIPBOARD_SERVICE );
		// Reads the preview at tap time, so the copy matches the current filter and format
		// choices.
		manager.setText( activity.previewText.getText().toString() );
		
		Toast.makeText( activity, activity.getResources().getString( R.string.share_copied_message ), Toast.LENGTH_SHORT )
		.show();
	}
}
