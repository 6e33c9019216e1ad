/*
 * Sends the current preview text as plain text through an ACTION_SEND intent, then closes
 * ShareActivity.
 */
package fenlanex.simplestchecklist;

import android.content.Intent;
import android.view.View;

final class SendClickListener implements View.OnClickListener
{
	// constructor
	SendClickListener( ShareActivity activity )
	{
		this.activity = activity;
	}
	
	final ShareActivity activity;
	
	@Override
	public final void onClick( View v )
	{
		String text = activity.previewText.getText().toString();

		// start intent to share the text to other apps
		Intent intent = new Intent( android.content.Intent.ACTION_SEND );
		// The text/plain type lets any app that accepts shared text offer itself as a target.
		intent.setType( "text/plain" );
		intent.putExtra( android.content.Intent.EXTRA_TEXT, text );
		
		activity.startActivity( intent );
		
		activity.finish();
	}
}
