/*
 * Robolectric tests of dragging a row by its handle. Each test launches the list with its six
 * tutorial rows, presses a handle, and sends move, up or cancel events through the activity. It
 * then checks MainActivity's static drag state, the row order, the dust box and what ItemStorage
 * has saved. touch stamps every event with the current uptime and idles the main looper
 * afterwards, so posted work such as scrolling and redraws runs before the assertions.
 */
package fenlanex.simplestchecklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class DragTest extends AppTestBase {
	MainActivity activity;

	void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Down and event time are the same and the event has no history; meta state 0 means no
		// modifier keys are held.
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(ev);
		// Motion events come from a pool, so this one is handed back once dispatch is done.
		ev.recycle();
		idle();
	}

	// presses row i's handle; returns where
	Rect grab(int i) {
		Rect r = new Rect();
		// The handle's global visible rect gives the coordinates that every later touch in the
		// test also uses, so its centre lands on the handle.
		row(i).findViewById(R.id.listrow_dragger).getGlobalVisibleRect(r);
		touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
		return r;
	}

	/**
	 * Reads back what ItemStorage has stored rather than what the list shows, so the saved order
	 * can be told apart from the order on screen.
	 */
	static List<String> saved() {
		List<String> texts = new ArrayList<>();
		for (Object item : ItemStorage.loadItems(MainActivity.currentActivity))
			texts.add(((ListItem)item).text);
		return texts;
	}

	@Test
	public void reorderMovesTheRowAndSavesTheOrder() throws Exception {
		activity = launch();
		List<String> before = rows();
		Rect next = new Rect();
		// Row 2's bounds are taken before the drag starts, while the list still has its first
		// layout.
		row(2).getGlobalVisibleRect(next);
		int x = grab(1).centerX();
		ImageView lifted = MainActivity.dragImage;
		assertNotNull(lifted);
		assertTrue(lifted.isAttachedToWindow());
		assertNotNull(lifted.getBackground());
		// The real row is hidden while its floating copy is lifted, so only the copy is seen under
		// the finger.
		assertEquals(View.INVISIBLE, row(1).getVisibility());

		// Just above row 2 the dragged row has not yet passed it, so the order must be unchanged.
		// For the check below: with a drag height of 100 and the finger at 290, layout y must be
		// 240.
		touch(MotionEvent.ACTION_MOVE, x, next.top - 10);
		assertEquals(before, rows());
		// the lifted copy's vertical centre is at the finger
		assertEquals(next.top - 10, MainActivity.dragLayoutParams.y + MainActivity.dragHeight / 2);
		// Crossing row 2's centre swaps the two rows, and the up event then drops the copy and
		// detaches it from the window.
		touch(MotionEvent.ACTION_MOVE, x, next.centerY() + 5);
		touch(MotionEvent.ACTION_UP, x, next.centerY() + 5);
		assertFalse(lifted.isAttachedToWindow());
		List<String> after = rows();
		assertEquals(before.get(1), after.get(2));
		assertEquals(before.get(2), after.get(1));
		assertEquals(View.VISIBLE, row(2).getVisibility());
		// After the pause, the stored order must equal the order shown on screen.
		controller.pause();
		assertEquals(after, saved());
	}

	@Test
	public void heldRowAtTheBottomScrollsTheListUntilLifted() throws Exception {
		activity = launch();
		// Ten added rows make sixteen, so the list is long enough to scroll.
		for (int i = 0; i < 10; i++)
			add("Item " + i);
		// Starting from the top means any later first visible position above 0 can only come from
		// the drag scroll.
		MainActivity.listView.setSelection(0);
		grab(1);
		int bottom = MainActivity.listRect.bottom;
		// Two moves bring the finger down to near the list's bottom edge, 60 and then 20 pixels
		// above it.
		touch(MotionEvent.ACTION_MOVE, 300, bottom - 60);
		touch(MotionEvent.ACTION_MOVE, 300, bottom - 20);
		// A second of looper time lets the timed scroll steps run while the row is held there.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		int first = MainActivity.listView.getFirstVisiblePosition();
		assertTrue(first > 0);
		touch(MotionEvent.ACTION_UP, 300, bottom - 20);
		// After the finger lifts, two more seconds must not move the list, so scrolling ends with
		// the drag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(first, MainActivity.listView.getFirstVisiblePosition());
	}

	@Test
	public void droppedOnTheDustBoxTheRowIsDeleted() throws Exception {
		activity = launch();
		String second = rows().get(1);
		Rect list = MainActivity.listRect;
		grab(1);
		// nearing the bottom-left corner shows the closed box, nearer still opens it
		touch(MotionEvent.ACTION_MOVE, 200, list.bottom - 30);
		assertEquals(View.VISIBLE, MainActivity.dustBoxContainer.getVisibility());
		assertSame(MainActivity.dustBoxClosedDrawable, MainActivity.dustBox.getDrawable());
		touch(MotionEvent.ACTION_MOVE, 20, list.bottom - 20);
		assertSame(MainActivity.dustBoxOpenDrawable, MainActivity.dustBox.getDrawable());
		// Dropping while the box is open removes the row, leaving five, and hides the box again.
		touch(MotionEvent.ACTION_UP, 20, list.bottom - 20);
		assertEquals(5, rows().size());
		assertFalse(rows().contains(second));
		assertEquals(View.GONE, MainActivity.dustBoxContainer.getVisibility());
	}

	@Test
	public void droppedAwayFromTheBoxTheRowStays() throws Exception {
		activity = launch();
		List<String> before = rows();
		Rect list = MainActivity.listRect;
		// a little wiggle of the bottom row by its handle leaves the box away
		Rect handle = grab(5);
		touch(MotionEvent.ACTION_MOVE, handle.centerX(), handle.centerY() + 10);
		touch(MotionEvent.ACTION_MOVE, handle.centerX(), handle.centerY() - 10);
		assertEquals(View.GONE, MainActivity.dustBoxContainer.getVisibility());
		// Reaching the corner is enough to show the box, wherever the drag began.
		touch(MotionEvent.ACTION_MOVE, 20, list.bottom - 20);
		assertEquals(View.VISIBLE, MainActivity.dustBoxContainer.getVisibility());
		// Moving back near the top hides the box before the drop, so nothing is deleted.
		touch(MotionEvent.ACTION_MOVE, 300, list.top + 80);
		assertEquals(View.GONE, MainActivity.dustBoxContainer.getVisibility());
		touch(MotionEvent.ACTION_UP, 300, list.top + 80);
		assertEquals(6, rows().size());
		assertTrue(rows().containsAll(before));
	}

	@Test
	public void cancelledDragEndsButDeletesNothing() throws Exception {
		activity = launch();
		List<String> before = rows();
		Rect list = MainActivity.listRect;
		grab(1);
		ImageView lifted = MainActivity.dragImage;
		touch(MotionEvent.ACTION_MOVE, 20, list.bottom - 20);
		assertSame(MainActivity.dustBoxOpenDrawable, MainActivity.dustBox.getDrawable());
		// A cancel over the open box must end the drag like an up event but delete nothing, unlike
		// the drop in droppedOnTheDustBoxTheRowIsDeleted.
		touch(MotionEvent.ACTION_CANCEL, 20, list.bottom - 20);
		assertFalse(lifted.isAttachedToWindow());
		assertFalse(MainActivity.dragging);
		assertEquals(View.GONE, MainActivity.dustBoxContainer.getVisibility());
		assertEquals(6, rows().size());
		assertTrue(rows().containsAll(before));
	}
}
