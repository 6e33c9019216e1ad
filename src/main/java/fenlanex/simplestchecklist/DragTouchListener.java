/*
 * Starts a row drag from the drag handle. On touch down it snapshots the row into a floating
 * ImageView, records the drag view's size in MainActivity, and hands the view to
 * MainActivity.startDrag with the item's id and position. Touch up or outside only clears
 * MainActivity.dragging.
 */
package fenlanex.simplestchecklist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class DragTouchListener implements View.OnTouchListener
{
	// constructor
	DragTouchListener( CheckListAdapter adapter )
	{
		this.adapter = adapter;
	}
	
	final CheckListAdapter adapter;
	
	@Override
	public final boolean onTouch( View view, MotionEvent event )
	{
		switch( event.getAction() )
		{
			case MotionEvent.ACTION_DOWN: // touch down
			{
				int position = CheckListAdapter.getRowPosition( view );
				
				View itemView = adapter.listView.getRowView( position );
				
				// get the bitmap
				Context context = MainActivity.currentActivity;

				// The drawing cache is switched on only long enough to capture the row as a
				// bitmap.
				itemView.setDrawingCacheEnabled( true );
				Bitmap bitmap = Bitmap.createBitmap( itemView.getDrawingCache() );
				itemView.setDrawingCacheEnabled( false );

				// setup a new ImageView
				ImageView dragView = new ImageView( context );
				dragView.setId( View.NO_ID );
				dragView.setImageBitmap( bitmap );
				dragView.setBackgroundDrawable( context.getResources().getDrawable( R.drawable.shadow ) );
				dragView.setVisibility( View.VISIBLE );
				dragView.setAlpha( 220 );
				
				// save the height and width
				MainActivity.dragHeight = dragView.getDrawable().getIntrinsicHeight() + dragView.getBackground().getIntrinsicHeight();
				// Both sizes add the shadow background's intrinsic size to the bitmap's, so the
				// recorded footprint includes the shadow.
				MainActivity.dragWidth = dragView.getDrawable().getIntrinsicWidth() + dragView.getBackground().getIntrinsicWidth();

				// start dragging
				ListItem item = ( ListItem )MainActivity.items.get( position );
				
				MainActivity.startDrag( dragView, item.id, position );

				break;
			}
			case MotionEvent.ACTION_MOVE: // dragging
			{
				break;
			}
			case MotionEvent.ACTION_UP: // touch up
			case MotionEvent.ACTION_OUTSIDE: // outside
			{
				MainActivity.dragging = false;
				
				break;
			}
		}
		
		// Runs for every event, not only touch down.
		MainActivity.dismissUndo();
		
		// Returning true consumes the gesture, so the later move and up events of the same touch
		// also arrive here.
		return true;
	}
}
