/*
 * Runs the single-screen checklist: it shows the items, opens an overlay panel for adding or
 * editing text, lets a row be dragged to reorder it, and deletes a row that is dropped on a dust
 * box near the list's bottom-left corner. Almost all state lives in public static fields, so the
 * listener classes built with the activity and the static helpers here share one copy. onCreate
 * binds views and the theme, onResume reloads items and preferences from storage, and onPause
 * saves them and refreshes any home-screen widgets. During a drag, startDrag opens a floating
 * window and starts a self-reposting autoScroll loop, while dispatchTouchEvent moves the image,
 * swaps rows, drives the dust box and ends the drag on release.
 */
package fenlanex.simplestchecklist;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import fenlanex.simplestchecklist.widget.Widget1x1;
import fenlanex.simplestchecklist.widget.Widget1x2;
import fenlanex.simplestchecklist.widget.Widget2x2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Fields are static so that static helpers and separate listener objects can reach the current
 * screen; currentActivity points at the most recently constructed or resumed instance.
 */
public class MainActivity extends Activity {
	/**
	 * Set in onCreate from the display metrics; updateDragView multiplies it by 22 to turn that
	 * offset into pixels.
	 */
	public static float    scaledDensity = 0.0f; 
	/**
	 * Also the fallback when the "pref_text_size" preference is missing in onResume.
	 */
	private static int     defaultTextSize = 14; // true value gets loaded in by onCreate
	public static int      textSize = defaultTextSize;
	/**
	 * addItem appends when this equals "to_bottom" and inserts at index 0 for any other value;
	 * reloaded from "added_item_position" in onResume.
	 */
	public static String   addedItemPosition  = "to_bottom";
	/**
	 * Reloaded from the "checked_item_reaction" preference on every resume, defaulting to "none".
	 */
	public static String   checkedItemReaction = "none";
	/**
	 * When true, the next onResume shows the text size seek bar dialog and then clears the flag,
	 * so the dialog appears once per request.
	 */
	public static boolean  showTextSizeDialog = false;
	
	/**
	 * Highest id handed out so far; nextItemId pre-increments it, so the first id is 1. onResume
	 * reloads it from the "id" preference, and a value of 0 there triggers the tutorial items.
	 */
	static long        lastItemId     = 0;

	public static ImageView            dragImage        = null;
	public static WindowManager.LayoutParams dragLayoutParams = null;
	public static boolean              dragging         = false;
	/**
	 * -1 means no drag; on release the item is deleted by this id rather than by position, because
	 * swaps change positions mid-drag.
	 */
	public static long                 dragItemId      = -1;
	/**
	 * dragHeight centres the floating image on the finger; dragWidth becomes the floating window's
	 * width and offsets its x position.
	 */
	public static int                  dragHeight       = 0;
	public static int                  dragWidth        = 0;
	/**
	 * Index in items of the dragged row; swapDragItem moves it one step at a time as rows are
	 * exchanged.
	 */
	public static int                  dragPosition    = -1;
	/**
	 * Window coordinates of the latest touch, written by dispatchTouchEvent and read by
	 * autoScroll, swapDragItem and the dust box distance.
	 */
	public static int                  touchY          = -1;
	public static int                  touchX          = -1;
	/**
	 * Y of the previous move event during a drag, used only to work out the drag direction.
	 */
	public static int                  lastTouchY      = -1;
	/**
	 * updateEditingItemText finds the item with this id; -1 matches no item because nextItemId
	 * never returns it.
	 */
	public static long                 editingItemId   = -1;

	/**
	 * Reset to NONE on each ACTION_DOWN; autoScroll scrolls only in the direction recorded here.
	 */
	public static ScrollDirection scrollDirection = ScrollDirection.NONE;

	/**
	 * dispatchTouchEvent tracks drags only while this is LIST; setEditMode is the only place here
	 * that changes it after onCreate.
	 */
	public static ScreenMode editMode = ScreenMode.LIST;

	/**
	 * Dust box state as of the previous move event; dispatchTouchEvent compares it with the new
	 * state to choose which animation or image to apply.
	 */
	public static DustBoxState dustBoxState = DustBoxState.NONE;

	/**
	 * 0 selects the light layout and colours, 1 the black ones; read from the "color_theme"
	 * preference, which is stored as a string.
	 */
	public static int colorTheme = 0; // default color scheme
	
	// UI
	public static Activity     currentActivity     = null;
	/**
	 * The view fields below are looked up once in onCreate and replaced whenever a new activity is
	 * created.
	 */
	public static LinearLayout mainLayout = null;
	public static View         editBackground = null;
	public static View         editContainer  = null;
	public static EditText     editText       = null;
	public static View         clearCompletedMenu = null;
	public static View         voiceMenu       = null;
	public static View         addMenu          = null;
	public static View         dustBoxContainer  = null;
	public static ImageView     dustBox            = null;
	public static Drawable     dustBoxClosedDrawable = null;
	public static Drawable     dustBoxOpenDrawable  = null;

	public static View         editVoiceButton  = null;
	public static View         editAddButton     = null;
	public static View         editCancelButton = null;

	/**
	 * listView is bound in onCreate, while items and adapter are replaced on every onResume by a
	 * freshly loaded list and a new adapter.
	 */
	public static CheckListView listView        = null;
	public static ArrayAdapter   adapter           = null;
	public static ArrayList      items              = null;
	/**
	 * Scratch rectangle reused by swapDragItem and onWindowFocusChanged; its contents are only
	 * meaningful right after it is filled.
	 */
	public static Rect         itemRect           = new Rect();
	/**
	 * Global bounds of the list container, measured in onWindowFocusChanged; its width scales the
	 * dust box thresholds and its bottom feeds computeDragDistance.
	 */
	public static Rect         listRect           = new Rect();

	public static int upperZoneTop    = -1;
	public static int upperZoneMid    = -1;
	public static int upperZoneBottom = -1;
	public static int lowerZoneTop    = -1;
	public static int lowerZoneMid    = -1;
	public static int lowerZoneBottom = -1;

	/**
	 * Row text colours for unchecked and checked items, chosen by colorTheme in onCreate.
	 */
	public static int uncompletedTextColor = 0;
	public static int completedTextColor   = 0;

	// signals that onResume should scroll the list to the bottom
	//  after the items have been loaded
	private static boolean  scrollToBottomPending = false;
	/**
	 * Created when the class loads; autoScroll posts its next step here, so steps run on the
	 * thread that created it.
	 */
	public static Handler handler = new Handler();

	/**
	 * From the "enable_candidates" preference; when true, recognition asks for up to 5 results and
	 * offers them in a choice dialog.
	 */
	static boolean candidatesEnabled = false;

	/**
	 * Items that the undo button would restore; null means no undo is pending, which dismissUndo
	 * checks.
	 */
	static ArrayList undoItems = null;
	/**
	 * Countdown started by showUndoBar; at most one is kept, since each new bar cancels the
	 * previous timer.
	 */
	static UndoTimerTask undoTimer  = null;
	
	/**
	 * Field initializers, including the null listener fields at the bottom, run before this body,
	 * so the listeners assigned here are the ones onCreate later attaches.
	 */
	public MainActivity(){
		MainActivity.currentActivity = this;

		clearCompletedListener = new ClearCheckedClickListener(this);
		addListener            = new AddItemClickListener(this);
		editAddListener        = new SaveItemClickListener(this);
		editCancelListener     = new ShowListClickListener(this);
		voiceListener          = new VoiceClickListener(this);
		editVoiceListener      = new EditVoiceClickListener(this);
	}

	/**
	 * Runs one step of edge scrolling and reposts itself through an AutoScrollRunnable after
	 * scrollDelay ms; the loop ends because the first check returns without posting once dragging
	 * is false.
	 */
	public static void autoScroll(){
		if (dragging == false){
			return;
		}

		int scrollDelay = 300; // milliseconds
		// Scrolling happens only at or beyond 80% of the list width, the same cutoff at which
		// dispatchTouchEvent hides the dust box, so the list never scrolls while the box is
		// showing. Example: width 500 gives 400.
		int zoneWidth = (int)(listRect.width() * 0.8);
		int dist = computeDragDistance();
		if (dist >= zoneWidth){
			if (scrollDirection == ScrollDirection.UP){
				if (touchY < upperZoneBottom){
					// Already at the first row, so the list is only pinned to the very top.
					if (listView.getFirstVisiblePosition() == 0){
						listView.setSelectionFromTop(0, 0);
					}
					else {
						listView.setSelection(listView.getFirstVisiblePosition() - 1);
						// Deeper into the band means a shorter delay and faster scrolling.
						// Example: upperZoneTop 150 and touchY 140 give 70 ms, touchY 190 gives
						// 400 ms.
						if (touchY < upperZoneTop)
							scrollDelay = 70;
						else if (touchY < upperZoneMid)
							scrollDelay = 200;
						else
							scrollDelay = 400;
					}
				}
			}
			else if (scrollDirection == ScrollDirection.DOWN){
				if (touchY > lowerZoneTop){
					listView.setSelection(listView.getFirstVisiblePosition() + 1);
					if (touchY > lowerZoneBottom)
						scrollDelay = 70;
					else if (touchY > lowerZoneMid)
						scrollDelay = 200;
					else
						scrollDelay = 400;
				}
			}

			// Runs after any scroll, so the dragged item follows the rows that moved under the
			// finger; it also runs when nothing scrolled.
			swapDragItem();
		}

		// With no band hit the delay stays at 300 ms, so the loop keeps polling while the finger
		// rests.
		handler.postDelayed(new AutoScrollRunnable(), scrollDelay);
	}

	/**
	 * Walks the view tree depth first and changes only TextViews with the listrow_text id; the
	 * size is in scaled pixels, as TextView.setTextSize(float) takes it.
	 */
	public static void setTextSizeRecursive(ViewGroup vg, float size){
		for (int i = 0; i < vg.getChildCount(); i++){
			View v = vg.getChildAt(i);

			if (v instanceof ViewGroup){
				setTextSizeRecursive((ViewGroup)v, size);
			}
			else if (v instanceof TextView){
				if (v.getId() == R.id.listrow_text){
					TextView tv = (TextView)v;
					tv.setTextSize(size);
				}
			}
		}
	}

	/**
	 * Records the dragged item and, when an image is given, shows it in its own window above the
	 * activity; the edge scroll loop starts even when no image is given.
	 */
	public static void startDrag(ImageView image, long itemId, int position){
		dragging = true;
		dragItemId = itemId;
		dragPosition = position;
		dragImage = image;

		if (dragImage != null){
			WindowManager wm = MainActivity.currentActivity.getWindowManager();
			WindowManager.LayoutParams lp  = new WindowManager.LayoutParams();
			lp.gravity       = Gravity.TOP | Gravity.LEFT;
			lp.height        = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.width         = WindowManager.LayoutParams.WRAP_CONTENT;
			// The window neither takes focus nor touches, so every touch still reaches
			// dispatchTouchEvent; NO_LIMITS lets the image reach past the screen edges.
			lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | 
			           WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | 
			           WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | 
			           WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			lp.format        = PixelFormat.TRANSLUCENT;
			lp.windowAnimations = 0;
			lp.x             = 0;
			lp.y             = 0;

			dragLayoutParams = lp;
			// Replaces the WRAP_CONTENT width set above with the stored drag width.
			dragLayoutParams.width  = dragWidth;
			if (dragLayoutParams == null)
				throw new RuntimeException("mDragLayoutParams==null");
 
			wm.addView(dragImage, dragLayoutParams);

			// Places the image under the finger at once, then redraws the rows for the new drag
			// state.
			updateDragView();
			refreshList();
		}
 
		autoScroll();
	}

	// launches speech recognition; the result arrives in onActivityResult with the given request code
	static void startVoiceRecognition(MainActivity activity, int requestCode){
		try {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			if (candidatesEnabled)
				intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
			activity.startActivityForResult(intent, requestCode);
		}
		catch (ActivityNotFoundException e){
			Toast.makeText(activity,
					activity.getResources().getString(R.string.voice_recognition_not_found),
					Toast.LENGTH_LONG).show();
		}
	}

	// shows the undo bar if any of the removed items were completed
	static void showUndoBar(MainActivity activity, ArrayList removedItems){
		int completedCount = 0;
		for (ListItem item : (ArrayList<ListItem>)removedItems){
			if (item.completed)
				completedCount++;
		}

		if (completedCount == 0)
			return;

		undoItems = removedItems;

		View view = activity.findViewById(R.id.undoRoot);
		view.setVisibility(View.VISIBLE);

		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(300);
		alpha.start();
		view.setAnimation(alpha);

		// Cancelling the old timer keeps a previous countdown from hiding this new bar early.
		if (undoTimer != null)
			undoTimer.cancel(true);
		undoTimer = new UndoTimerTask(activity);
		undoTimer.execute();

		// The listener is attached on each show and removed again in hideUndoBar.
		activity.findViewById(R.id.undoButton).setOnClickListener(new ResetListClickListener(activity));

		TextView message = (TextView)activity.findViewById(R.id.messageLeft);
		message.setText(String.format(
				activity.getResources().getString(R.string.undo_message),
				completedCount));
	}

	/**
	 * Only LIST to ADD or EDIT and ADD or EDIT back to LIST touch the views; a switch between ADD
	 * and EDIT just updates editMode and keeps the current button label.
	 */
	public static void setEditMode(ScreenMode newMode){
		if (editMode == newMode)
			return;

		if (editMode == ScreenMode.LIST){
			if (newMode == ScreenMode.ADD || newMode == ScreenMode.EDIT){
				// enter the edit mode (from LIST)
				if (newMode == ScreenMode.ADD){
					((TextView)editAddButton).setText("Add");
				}
				else {
					((TextView)editAddButton).setText("Done");
				}

				editBackground.setVisibility(View.VISIBLE);
				editContainer.setVisibility(View.VISIBLE);
				editText.requestFocus();

				// manually trigger the keyboard
				if (currentActivity != null && editText != null) {
					InputMethodManager mgr =
							(InputMethodManager) currentActivity
									.getSystemService(INPUT_METHOD_SERVICE);
					editText.requestFocus();
					// The keyboard is requested explicitly here instead of relying on focus alone.
					mgr.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
				}

				// animate
				TranslateAnimation translate = new TranslateAnimation(
						Animation.ABSOLUTE,
						0, 
						Animation.ABSOLUTE,
						0,
						Animation.ABSOLUTE,
						-250,
						Animation.ABSOLUTE,
						0
						);
				translate.setDuration(200);

				AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
				alpha.setDuration(220);

				// false keeps each child animation's own interpolator.
				AnimationSet set = new AnimationSet(false);
				set.addAnimation(translate);
				set.addAnimation(alpha);

				AlphaAnimation bgAlpha = new AlphaAnimation(0.0f, 1.0f);
				bgAlpha.setDuration(350);

				editBackground.startAnimation(bgAlpha);
				editContainer.startAnimation(set);
			}
		}
		else {
			if ( (editMode == ScreenMode.ADD || editMode == ScreenMode.EDIT) && 
			      newMode == ScreenMode.LIST ){
				// enter the list mode (from ADD or EDIT)
				editText.setText("");
				editBackground.setVisibility(View.GONE);
				editContainer.setVisibility(View.GONE);

				AppUtils.hideKeyboard(currentActivity);

				// animate
				TranslateAnimation translate = new TranslateAnimation(
						Animation.ABSOLUTE,
						0, 
						Animation.ABSOLUTE,
						0,
						Animation.ABSOLUTE,
						0,
						Animation.ABSOLUTE,
						-250
						);
				translate.setDuration(200);

				AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
				alpha.setDuration(220);

				AlphaAnimation bgAlpha = new AlphaAnimation(1.0f, 0.0f);
				bgAlpha.setDuration(350);

				AnimationSet set = new AnimationSet(false);
				set.addAnimation(translate);
				set.addAnimation(alpha);

				editBackground.startAnimation(bgAlpha);
				editContainer.startAnimation(set); 
			}
		}

		editMode = newMode;
	}

	/**
	 * The new item is not saved here; onPause or onActivityResult writes the list to storage.
	 */
	public static void addItem(String text){
		ListItem item = new ListItem();
		item.id = nextItemId();
		item.text = text;
		item.completed = false;

		if (addedItemPosition.equals("to_bottom"))
			items.add(item);
		else
			items.add(0, item);

		refreshList();

		if (addedItemPosition.equals("to_bottom")){
			// An index far past the end makes the list show its last row; the pending flag repeats
			// this in the next onResume, after the list has been reloaded.
			listView.setSelection(999999);
			scrollToBottomPending = true;
		}
		else
			listView.setSelection(0);
	}

	/**
	 * Keeps the list from jumping: it remembers the first visible position and that row's pixel
	 * offset, rebuilds the rows, then restores both. Example: row 5 at offset -12 is put back at
	 * row 5, -12 px. An empty list restores to 0, 0.
	 */
	public static void refreshList(){
		int topRow = 0;
		int topRowOffset = 0;

		if (listView.getChildCount() > 0){
			topRow = listView.getFirstVisiblePosition();
			topRowOffset = listView.getChildAt(0).getTop();
		}

		adapter.notifyDataSetChanged();
		adapter.notifyDataSetInvalidated();
		listView.setSelectionFromTop(topRow, topRowOffset);
	}

	/**
	 * commit writes synchronously; onResume reads this key back into textSize.
	 */
	static void saveTextSize(MainActivity activity, int size){
		SharedPreferences.Editor editor =
			PreferenceManager.getDefaultSharedPreferences(activity).edit();

		editor.putInt("pref_text_size", size);
		editor.commit();
	}

	/**
	 * Linear search by id; when no item matches, nothing changes and the list is not refreshed.
	 */
	public static void updateEditingItemText(String text){
		ListItem foundItem = null;
		for (int n = 0; n < items.size(); n++){
			if (((ListItem)items.get(n)).id == editingItemId){
				foundItem = ((ListItem)items.get(n));
				break;
			}
		}

		if (foundItem != null){
			foundItem.text = text;
			refreshList();
		}
	}

	// recognitionMode: 0 = add the text as a new item, 1 = insert the text into the edit box
	static void insertText(String text, int recognitionMode){
		// Example for mode 1: selection 3..7 and text "milk" replace characters 3 to 6 and put the
		// caret at 7; with no selection the text is inserted at the caret. Any other mode is
		// ignored.
		switch(recognitionMode){
		case 0: // add item
			addItem(text);
			break;

		case 1: // edit item
			int selectionStart = editText.getSelectionStart();
			int selectionEnd   = editText.getSelectionEnd();
			int selectMin = Math.min(selectionStart, selectionEnd);
			int selectMax = Math.max(selectionStart, selectionEnd);

			editText.getText().replace(selectMin, selectMax, text);
			editText.setSelected(false);
			editText.setSelection(selectMin + text.length());
			break;
		}

	}

	/**
	 * Hides at once, optionally with a 500 ms fade, then drops the pending undo items, cancels the
	 * timer and detaches the undo button's listener; onPause calls it without animation.
	 */
	static void hideUndoBar(boolean bAnimate){
		View view = currentActivity.findViewById(R.id.undoRoot);
		view.setVisibility(View.GONE);

		if (bAnimate){
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
			alpha.setDuration(500);
			alpha.start();
			
			view.setAnimation(alpha);
		}
		else
			view.setAnimation(null);

		undoItems = null;

		if (undoTimer != null)
			undoTimer.cancel(true);
		undoTimer = null;

		View undoButton = currentActivity.findViewById(R.id.undoButton);
		undoButton.setOnClickListener(null);
	}

	public static void dismissUndo(){
		if (undoItems == null)
			return;

		hideUndoBar(true);
	}

	/**
	 * Checks the row above first and then the row below, moving the dragged item at most one place
	 * per call. A swap happens once the finger passes a quarter of the neighbour's height beyond
	 * its centre toward the dragged row. Example: neighbour above centred at 300 and 80 px tall
	 * gives a threshold of 320, so touchY 315 moves the item up. No swap is made when getRowView
	 * yields no view for the neighbour.
	 */
	private static void swapDragItem(){
		if (dragPosition > 0){
			View itemView = listView.getRowView(dragPosition - 1);
			if (itemView != null){
				itemView.getGlobalVisibleRect(itemRect);

				if (touchY < (itemRect.centerY() + (itemRect.height() / 4)) ){
					AppUtils.moveItem(items, dragPosition, dragPosition - 1);
					dragPosition--;
					refreshList();
					return;
				}
			}
		}

		// The last item has no row below it to swap with.
		if (dragPosition < (items.size() - 1)){
			View itemView = listView.getRowView(dragPosition + 1);
			if (itemView != null){
				itemView.getGlobalVisibleRect(itemRect);

				if (touchY > (itemRect.centerY() - (itemRect.height() / 4)) ){
					AppUtils.moveItem(items, dragPosition, dragPosition + 1);
					dragPosition++;
					refreshList();
					return;
				}
			}
		}
	}

	private static void updateDragView(){
		if (dragging == true && dragImage != null){
			WindowManager wm = currentActivity.getWindowManager();
			dragImage.getDrawable().invalidateSelf(); // force redraw
			// Centres the floating image vertically on the finger. touchY is already in the
			// window's coordinates. Example: touchY 500, dragHeight 60 gives y = 470.
			dragLayoutParams.y = touchY - dragHeight / 2;

			// Puts the image's right edge 22 density-scaled pixels right of the finger. Example:
			// touchX 300, dragWidth 400 and scaledDensity 2 give x = -56, which NO_LIMITS permits.
			dragLayoutParams.x = touchX - dragWidth + (int)(22.0f * scaledDensity);

			wm.updateViewLayout(dragImage, dragLayoutParams);
		}
	}

	/**
	 * Pre-increment, so ids grow from 1; they stay unique across sessions only while lastItemId is
	 * saved and reloaded under "id".
	 */
	private static long nextItemId(){
		return ++lastItemId;
	}

	private static int computeDragDistance(){
		// The same distance both gates autoScroll and sets the dust box thresholds in
		// dispatchTouchEvent.
		int fromBottom = (listRect.bottom - touchY);

		// sqrt of a square is just the absolute value of fromBottom + touchX, so this is
		// |(listRect.bottom - touchY) + touchX|. It is smallest near the list's bottom-left corner.
		// Example: bottom 1000, touchY 900, touchX 100 gives 200.
		return (int)Math.sqrt((fromBottom + touchX) * (fromBottom + touchX));
	}

	/**
	 * The box grows from 60% to full size, anchored at its left edge and bottom, while fading in
	 * over 200 ms; it always starts with the closed lid, and callers switch to the open image
	 * afterwards.
	 */
	private static void animateDustBoxShow(){
		showDustBoxClosedImage();
		dustBoxContainer.setVisibility(View.VISIBLE);
		dustBox.setImageDrawable(dustBoxClosedDrawable);
		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(200);

		ScaleAnimation scale = new ScaleAnimation(
			0.6f,
			1.0f,
			0.6f,
			1.0f,
			Animation.RELATIVE_TO_SELF,
			0.0f,
			Animation.RELATIVE_TO_SELF,
			1.0f
			);
		scale.setDuration(200);
		
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(alpha);
		set.addAnimation(scale);
		
		dustBoxContainer.startAnimation(set);
	}

	/**
	 * Reverse of the show animation: shrinks toward its bottom-left corner while fading out, and
	 * the container ends up GONE.
	 */
	private static void animateDustBoxHide(){
		showDustBoxClosedImage();
		dustBoxContainer.setVisibility(View.GONE);
		dustBox.setImageDrawable(dustBoxClosedDrawable);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		alpha.setDuration(200);

		ScaleAnimation scale = new ScaleAnimation(
			1.0f,
			0.6f,
			1.0f,
			0.6f,
			Animation.RELATIVE_TO_SELF,
			0.0f,
			Animation.RELATIVE_TO_SELF,
			1.0f
			);
		scale.setDuration(200);

		AnimationSet set = new AnimationSet(false);
		set.addAnimation(alpha);
		set.addAnimation(scale);

		dustBoxContainer.startAnimation(set);
	}

	private static void showDustBoxOpenImage(){
		dustBoxContainer.setVisibility(View.VISIBLE);
		dustBox.setImageDrawable(dustBoxOpenDrawable);
	}
	
	private static void showDustBoxClosedImage(){
		dustBoxContainer.setVisibility(View.VISIBLE);
		dustBox.setImageDrawable(dustBoxClosedDrawable);
	}
	
	/**
	 * Written under "id", the key onResume reads back into lastItemId.
	 */
	public final void saveLastItemId(long id){
		SharedPreferences prefs =
			PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor =
			prefs.edit();

		editor.putLong("id", id);
		editor.commit();
	}

	/**
	 * Sees every touch before any view while the list is showing, so a drag keeps tracking even
	 * with the floating image under the finger; every event is still passed on to the normal
	 * dispatch.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev){
		if (editMode != ScreenMode.LIST)
			return super.dispatchTouchEvent(ev);

		int action = ev.getAction();
		touchY = (int)ev.getY();
		touchX = (int)ev.getX();
		if (action == MotionEvent.ACTION_DOWN){
			scrollDirection = ScrollDirection.NONE;
		}
		else if (action == MotionEvent.ACTION_MOVE){
			if (dragging == true){
				// track the drag direction for auto scrolling
				int deltaY = (int)(ev.getY() - lastTouchY);
				// Moves of 2 px or less keep the previous direction, so small jitter does not flip
				// it.
				if (deltaY > 2)
					scrollDirection = ScrollDirection.DOWN;
				else if (deltaY < -2)
					scrollDirection = ScrollDirection.UP;

				// check to see if the drag item should change places in the list
				swapDragItem();
	
				// open or close the dust box based on position
				DustBoxState newDustBoxState = DustBoxState.NONE;
				int dist = computeDragDistance();
				// Example: list width 500 gives OPEN below 325, CLOSE below 400 and NONE from 400
				// up; the 400 line matches where autoScroll starts scrolling.
				if (dist < (int)(listRect.width() * 0.65)){
					newDustBoxState = DustBoxState.OPEN;
				}
				else if (dist < (int)(listRect.width() * 0.80)){
					newDustBoxState = DustBoxState.CLOSE;
				}
				else
					newDustBoxState = DustBoxState.NONE;


				// Transitions: from NONE the box is shown, with the open lid if needed; from CLOSE
				// it is hidden or its lid opened; from OPEN it is hidden or its lid closed. An
				// unchanged state does nothing.
				if (dustBoxState == DustBoxState.NONE){
					if (newDustBoxState != DustBoxState.NONE){
						if (newDustBoxState == DustBoxState.CLOSE){
							animateDustBoxShow();
						}
						else {
							animateDustBoxShow();
							showDustBoxOpenImage();
						}
					}
				}
				else if (dustBoxState == DustBoxState.CLOSE){
					if (newDustBoxState == DustBoxState.NONE){
						animateDustBoxHide();
					}
					else if (newDustBoxState != DustBoxState.CLOSE){
						showDustBoxOpenImage();
					}
				}
				else if (dustBoxState == DustBoxState.OPEN){
					if (newDustBoxState == DustBoxState.NONE){
						animateDustBoxHide();
					}
					else if (newDustBoxState == DustBoxState.CLOSE){
						showDustBoxClosedImage();
					}
				}

				dustBoxState = newDustBoxState;

				lastTouchY = touchY;
			}
		}
		else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_OUTSIDE || action == MotionEvent.ACTION_CANCEL){
			if (dragging == true){

				// destroy the drag image
				if (dragging == true && dragImage != null){
					WindowManager wm = MainActivity.currentActivity.getWindowManager();
					// Removes the floating image window that startDrag added.
					wm.removeView(dragImage);
				}
	
				// delete the item if it was dragged to the dust bin; a cancelled gesture deletes nothing
				if (dustBoxState == DustBoxState.OPEN && dragging == true && action != MotionEvent.ACTION_CANCEL){
					// Only the first item with the dragged id is removed.
					for (int i = 0; i < items.size(); i++){
						ListItem item = (ListItem)items.get(i);
						if (item.id == dragItemId){
							items.remove(i);
							break;
						}
					}
				}
				
				// Any visible dust box is hidden on release, whether or not something was deleted.
				if (dustBoxState != DustBoxState.NONE){
					dustBoxState = DustBoxState.NONE;
					animateDustBoxHide();
				}
				
				refreshList();
				
				// Clearing dragging also stops the autoScroll loop at its next step, and the null
				// image makes updateDragView do nothing.
				dragging = false;
				dragItemId = -1;
				dragPosition = -1;
				dragImage = null;
				dragLayoutParams = null;
			}
		}

		// Runs for every event, so the floating image follows the finger on each move.
		updateDragView();
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Any result that is not RESULT_CANCELED is read as recognizer output, and the request code
	 * doubles as the insertText mode, 0 to add or 1 to edit.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		if (resultCode != RESULT_CANCELED){
			// handles the results of speech recognition
			ArrayList matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (matches == null || matches.size() == 0){
				// No words recognised: nothing is inserted, and this activity's own result is set
				// to cancelled.
				setResult(RESULT_CANCELED);
			}
			else {
				if (candidatesEnabled){
					// The "try again" entry is appended as the last choice, so its index equals
					// the number of real matches.
					matches.add(getResources().getString(R.string.voice_recognition_again));
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					// A String array is a CharSequence array in Java, so this cast succeeds.
					CharSequence[] list = (CharSequence[])matches.toArray(new String[0]);
					CandidateChoiceListener listener = new CandidateChoiceListener(
							this,
							matches,
							requestCode);

					builder.setItems(list,	listener);

					DialogCancelListener cancelListener = new DialogCancelListener(this);
					builder.setOnCancelListener(cancelListener);
					builder.show();
				}
				else {
					insertText((String)matches.get(0), requestCode);
					// Without a dialog the text is applied at once, so the list and the id counter
					// are saved straight away.
					ItemStorage.saveItems(items);
					saveLastItemId(lastItemId);
				}
			}
		}
	}

	/**
	 * Static fields outlive a destroyed activity, so drag, edit and dust box state is reset here
	 * before the new views are bound.
	 */
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// keep the soft keyboard hidden when the activity starts
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		int layoutId = R.layout.main;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String strTheme = prefs.getString("color_theme", "0");
		colorTheme = Integer.valueOf(strTheme);
		// A theme value other than 0 or 1 keeps the light layout chosen above.
		switch (colorTheme){
			case 0: // light theme
				layoutId = R.layout.main;
				break;
				
			case 1: // dark or black theme
				layoutId = R.layout.main_black;
				break;
		}		
		
		setContentView(layoutId);

		dragImage        = null;
		dragLayoutParams = null;
		dragging         = false;
		dragItemId       = -1;
		dragPosition     = -1;
		touchY           = -1;
		touchX           = -1;
		editingItemId    = -1;

		scrollDirection  = ScrollDirection.NONE;
		editMode         = ScreenMode.LIST;
		dustBoxState     = DustBoxState.NONE;

		// UI
		listView               = (CheckListView)findViewById(R.id.main_listview);
		listView.setOnScrollListener(new ScrollCollapseListener(this));
		listView.setScrollingCacheEnabled(false);

		clearCompletedMenu      = findViewById(R.id.menu_clear_completed);
		voiceMenu               = findViewById(R.id.menu_voice);
		addMenu                = findViewById(R.id.menu_add);

		editBackground          = findViewById(R.id.main_edit_bg);
		editContainer           = findViewById(R.id.main_edit_container);
		editText                = (EditText)findViewById(R.id.edit_edittext);
		editVoiceButton         = findViewById(R.id.edit_voice);
		editAddButton           = findViewById(R.id.edit_add_back);
		editCancelButton        = findViewById(R.id.edit_cancel);
		dustBoxContainer        = findViewById(R.id.dust_box_container);
		dustBox                 = (ImageView)findViewById(R.id.dust_box);
		dustBoxClosedDrawable    = getResources().getDrawable(R.drawable.dustbox_close);
		dustBoxOpenDrawable      = getResources().getDrawable(R.drawable.dustbox_open);
		// getDimension returns pixels, truncated here to an int, and this becomes the fallback
		// text size.
		defaultTextSize = (int)getResources().getDimension(R.dimen.default_text_size);
		textSize 	= defaultTextSize;
		
		// listeners
		listView.setOnTouchListener(new TouchLockListener(this));
		editBackground.setOnTouchListener(new ConsumeTouchListener(this));
		
		clearCompletedMenu.setOnClickListener(clearCompletedListener);
		voiceMenu.setOnClickListener(voiceListener);
		addMenu.setOnClickListener(addListener);
		editVoiceButton.setOnClickListener(editVoiceListener);
		editAddButton.setOnClickListener(editAddListener);
		editCancelButton.setOnClickListener(editCancelListener);

		// initialize theme dependent colors
		Resources res = getResources();
		switch (colorTheme){
			case 0: // light theme
				uncompletedTextColor = res.getColor(R.color.uncompleted_text);
				completedTextColor   = res.getColor(R.color.completed_text);
				break;
			case 1: // dark or black theme
				uncompletedTextColor = res.getColor(R.color.uncompleted_text_black);
				completedTextColor   = res.getColor(R.color.completed_text_black);
				break;
		}

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		scaledDensity = displayMetrics.scaledDensity;

		// Stays 1 if the package lookup fails.
		int versionCode = 1;
		int oldVersionCode = prefs.getInt("version_code", -1);

		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			versionCode = info.versionCode;
		}
		catch (PackageManager.NameNotFoundException e){ }

		// Runs once per version change: the update notice appears only for stored codes 0 to 6, a
		// fresh install (-1) sees nothing, and the new code is stored either way.
		if (oldVersionCode != versionCode){
			if (oldVersionCode >= 0 && oldVersionCode <= 6){
				// show the update message to users upgrading from an old version
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.update_message_title);
				builder.setMessage(R.string.update_message);
				builder.setPositiveButton("OK", null);
				builder.show();
			}

			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("version_code", versionCode);
			editor.commit();
		}
	}

	public boolean onCreateOptionsMenu(Menu menu){

		// Item ids 0, 1 and 2 are the cases matched in onOptionsItemSelected.
		menu.add(0, 0, 0, R.string.menu_uncheck_all)
			.setIcon(R.drawable.uncheck_all);
		menu.add(0, 1, 0, R.string.menu_share)
		 .setIcon(android.R.drawable.ic_menu_share);
		menu.add(0, 2, 0, R.string.menu_settings)
			.setIcon(android.R.drawable.ic_menu_preferences);

		return super.onCreateOptionsMenu(menu);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event){
		boolean bHandled = false;

		// Back while the edit panel is open closes it and consumes the key; otherwise the default
		// handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (editMode == ScreenMode.ADD || editMode == ScreenMode.EDIT){
				setEditMode(ScreenMode.LIST);
				bHandled = true;
			}
		}

		if (bHandled == false){
			bHandled = super.onKeyUp(keyCode, event);
		}

		return bHandled;
	}

	public boolean onOptionsItemSelected(MenuItem item){
		boolean bHandled = true;
		switch (item.getItemId()){
			case 0: // uncheck all items
				// Clears the checked flag on every item; the change reaches storage at the next
				// onPause.
				Iterator iter = items.iterator();
				while (iter.hasNext()){
					ListItem item0 = (ListItem)iter.next();
					item0.completed = false;
					refreshList();
				}
				break;

			case 1: // share
				Intent intent = new Intent(this, ShareActivity.class);
				this.startActivity(intent);
				break;

			case 2: // settings
				Intent prefIntent = new Intent(this, PrefActivity.class);
				startActivity(prefIntent);
				break;

			// Ids not added in onCreateOptionsMenu fall through to the default handling.
			default:
				bHandled = super.onOptionsItemSelected(item);
		}

		return bHandled;
	}

	/**
	 * Saves the list and id counter, then refreshes each widget size that has instances on the
	 * home screen. Hiding the undo bar also drops any pending undo items.
	 */
	protected void onPause(){
		ItemStorage.saveItems(items);
		saveLastItemId(lastItemId);

		AppWidgetManager appWidgetManager =
			AppWidgetManager.getInstance(this);

		int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(this, Widget1x1.class));
		if (ids.length > 0)
			Widget1x1.updateWidgets(this);

		ids = appWidgetManager.getAppWidgetIds(new ComponentName(this, Widget1x2.class));
		if (ids.length > 0)
			Widget1x2.updateWidgets(this);

		ids = appWidgetManager.getAppWidgetIds(new ComponentName(this, Widget2x2.class));
		if (ids.length > 0)
			Widget2x2.updateWidgets(this);

		hideUndoBar(false);
		
		super.onPause();
	}

	public boolean onPrepareOptionsMenu(Menu menu){
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * The list is reloaded from storage on every resume, and a new adapter replaces the old one,
	 * so any in-memory list from before the pause is discarded.
	 */
	protected void onResume(){
		MainActivity.currentActivity = this;

		super.onResume();
		
		items = ItemStorage.loadItems(this);
		adapter = new CheckListAdapter(this, items, listView);
		listView.setAdapter(adapter);

		if (scrollToBottomPending){
			listView.setSelection(999999);
			scrollToBottomPending = false;
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		textSize = prefs.getInt("pref_text_size", defaultTextSize);
		addedItemPosition = prefs.getString("added_item_position", "to_bottom");
		checkedItemReaction = prefs.getString("checked_item_reaction", "none");
		boolean showVoice = prefs.getBoolean("enable_voice", false);
		if (showVoice == true){
			voiceMenu.setVisibility(View.VISIBLE);
			editVoiceButton.setVisibility(View.VISIBLE);
		}
		else {
			voiceMenu.setVisibility(View.GONE);
			editVoiceButton.setVisibility(View.GONE);
		}

		candidatesEnabled = prefs.getBoolean("enable_candidates", false);

		// A stored id of 0 seeds six tutorial items with ids 1 to 6, appended to whatever was
		// loaded; onPause then saves lastItemId 6, so the seeding happens once.
		lastItemId = prefs.getLong("id", 0);
		if (lastItemId == 0){
			Resources res = getResources();

			ListItem item1 = new ListItem();
			item1.id = nextItemId();
			item1.completed = false;
			item1.text = res.getString(R.string.tutorial_01);
			items.add(item1);

			ListItem item2 = new ListItem();
			item2.id = nextItemId();
			item2.completed = false;
			item2.text = res.getString(R.string.tutorial_02);
			items.add(item2);

			ListItem item3 = new ListItem();
			item3.id = nextItemId();
			item3.completed = false;
			item3.text = res.getString(R.string.tutorial_03);
			items.add(item3);

			ListItem item4 = new ListItem();
			item4.id = nextItemId();
			item4.completed = false;
			item4.text = res.getString(R.string.tutorial_04);
			items.add(item4);

			ListItem item5 = new ListItem();
			item5.id = nextItemId();
			item5.completed = false;
			item5.text = res.getString(R.string.tutorial_05);
			items.add(item5);

			ListItem item6 = new ListItem();
			item6.id = nextItemId();
			item6.completed = false;
			item6.text = res.getString(R.string.tutorial_06);
			items.add(item6);
		}
		if (MainActivity.showTextSizeDialog){
			LayoutInflater inflater = getLayoutInflater();
			View seekBarView = inflater.inflate(R.layout.seekbar_dialog, null);
			final TextView text = (TextView)seekBarView.findViewById(R.id.seekbar_dialog_text);
			final SeekBar seekBar = (SeekBar)seekBarView.findViewById(R.id.seekbar_dialog_seekbar);
			// Progress runs 0 to 44 for text sizes 6 to 50, as the seek bar listeners read it.
			seekBar.setMax(44); // default max is 100
			// Example: textSize 14 gives progress 8.
			seekBar.setProgress(MainActivity.textSize - 6);
			text.setText("Text Size:" + MainActivity.textSize);

			seekBar.setOnSeekBarChangeListener(new TextSizeChangeListener(this,text));

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(seekBarView);
			// OK goes through TextSizeConfirmListener with the seek bar, and Cancel through
			// TextSizeApplyListener.
			builder.setPositiveButton("OK", new TextSizeConfirmListener(this, seekBar));
			builder.setNegativeButton("Cancel", new TextSizeApplyListener(this));
			builder.show();

			MainActivity.showTextSizeDialog = false;
		}
	}

	/**
	 * Runs when the window gains or loses focus and recomputes the list bounds and scroll bands
	 * from the laid-out views. Example: container top 100 gives 150, 180 and 210; list bottom 900
	 * gives 850, 820 and 790.
	 */
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);

		View listContainer = findViewById(R.id.list_container);
		listContainer.getGlobalVisibleRect(listRect);

		// Sets the mid lines for the scrolling "Zones"
		upperZoneTop    = listRect.top + 50;
		upperZoneMid    = upperZoneTop    + 30;
		upperZoneBottom = upperZoneMid    + 30;
		listView.getGlobalVisibleRect(itemRect);
		lowerZoneBottom = itemRect.bottom - 50;
		lowerZoneMid    = lowerZoneBottom - 30;
		lowerZoneTop    = lowerZoneMid    - 30;
	}
	
	// UI Listeners
	private View.OnClickListener clearCompletedListener = null;
	private View.OnClickListener addListener = null;
	private View.OnClickListener editAddListener = null;
	private View.OnClickListener editCancelListener = null;
	private View.OnClickListener voiceListener = null;
	private View.OnClickListener editVoiceListener = null;
}
