/*
 * Robolectric tests of the list screen: adding through the editor, editing and cancelling,
 * checking rows, the checked-item reactions, uncheck all, clearing completed rows with the undo
 * bar, and the upgrade notice. Each test starts from a fresh launch with six tutorial rows and
 * drives the screen by tapping views and menu items. Settings are written before launch, or
 * followed by pauseAndResume, so the activity works with them.
 */
package fenlanex.simplestchecklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class ListScreenTest extends AppTestBase {
	// the last n rows shown (the list scrolls to an added row)
	static List<String> lastRows(int n) {
		List<String> shown = rows();
		return shown.subList(shown.size() - n, shown.size());
	}

	static String buttonText() {
		// The add button's label shows the editor's mode: Add for a new item, Done when a row is
		// being edited.
		return ((TextView)MainActivity.editAddButton).getText().toString();
	}

	static boolean editorShown() {
		return MainActivity.editContainer.getVisibility() == View.VISIBLE;
	}

	static ListItem item(int i) {
		return (ListItem)MainActivity.items.get(i);
	}

	@Test
	public void addedItemsGoToTheBottomAndAreKept() throws Exception {
		launch();
		tap(R.id.menu_add);
		assertTrue(editorShown());
		assertEquals("Add", buttonText());
		MainActivity.editText.setText("Milk");
		tap(R.id.edit_add_back);
		assertFalse(editorShown());
		add("Eggs");
		assertEquals(Arrays.asList("Milk", "Eggs"), lastRows(2));
		// Items 6 and 7 are the two new ones after the six tutorial rows, and each gets its own
		// id.
		assertNotEquals(item(6).id, item(7).id);

		// Both the order and the distinct ids must still hold after a pause and resume.
		pauseAndResume();
		assertEquals(Arrays.asList("Milk", "Eggs"), lastRows(2));
		assertNotEquals(item(6).id, item(7).id);
	}

	@Test
	public void addedItemGoesToTheTopWhenSet() throws Exception {
		// Stored before launch, so the activity starts with this setting in place.
		setPref("added_item_position", "to_top");
		launch();
		add("Milk");
		assertEquals("Milk", rows().get(0));
		assertEquals(7, rows().size());
	}

	@Test
	public void emptyTextAddsNothing() throws Exception {
		launch();
		// Empty text still closes the editor but adds no row.
		add("");
		assertEquals(6, rows().size());
		assertFalse(editorShown());
	}

	@Test
	public void editReplacesTheTextAndCancelOrBackKeepsIt() throws Exception {
		launch();
		String first = rows().get(0);
		// Tapping a row's text opens the editor in edit mode, filled with that row's text.
		row(0).findViewById(R.id.listrow_text).performClick();
		assertTrue(editorShown());
		assertEquals("Done", buttonText());
		assertEquals(first, MainActivity.editText.getText().toString());
		MainActivity.editText.setText("Bread");
		tap(R.id.edit_add_back);
		assertEquals("Bread", rows().get(0));
		assertFalse(editorShown());

		row(1).findViewById(R.id.listrow_text).performClick();
		MainActivity.editText.setText("Changed");
		// Cancel closes the editor and drops the typed text.
		tap(R.id.edit_cancel);
		assertFalse(editorShown());
		row(1).findViewById(R.id.listrow_text).performClick();
		MainActivity.editText.setText("Changed");
		// The back key goes as a key-up straight to the activity. It also closes the editor
		// without saving, so row 1 keeps its tutorial text.
		controller.get().onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(editorShown());
		assertEquals(activityString(R.string.tutorial_02), rows().get(1));
	}

	static String activityString(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void checkingMarksTheRowCompleted() throws Exception {
		launch();
		check(2);
		assertTrue(item(2).completed);
		// The colours are compared with MainActivity's static completed and uncompleted colours,
		// which must differ for the check to mean anything.
		assertEquals(MainActivity.completedTextColor, ((TextView)row(2).findViewById(R.id.listrow_text)).getCurrentTextColor());
		assertEquals(MainActivity.uncompletedTextColor, ((TextView)row(1).findViewById(R.id.listrow_text)).getCurrentTextColor());
		assertNotEquals(MainActivity.completedTextColor, MainActivity.uncompletedTextColor);
	}

	@Test
	public void checkedItemReactions() throws Exception {
		launch();
		// reaction, where the checked third row goes (-1: it is gone)
		String[][] cases = { { "none", "2" }, { "to_top", "0" }, { "to_bottom", "5" }, { "delete", "-1" } };
		for (String[] c : cases) {
			setPref("checked_item_reaction", c[0]);
			// The pause and resume lets the newly stored reaction take effect before each case.
			pauseAndResume();
			String third = rows().get(2);
			// Worked case to_bottom: the third row's text moves from index 2 to 5, the last of
			// six. With delete it is gone and indexOf gives -1.
			check(2);
			List<String> shown = rows();
			int at = shown.indexOf(third);
			// The reaction name is the assert message, so a failure names its case.
			assertEquals(c[0], Integer.parseInt(c[1]), at);
			if (at >= 0) {
				// unchecking leaves it where it is
				check(at);
				assertFalse(item(at).completed);
				// Unchecking must not move the row again, so the whole list must equal the list
				// right after the check.
				assertEquals(c[0], shown, rows());
			}
			else
				assertEquals(5, shown.size());
		}
	}

	@Test
	public void uncheckAllClearsEveryCheck() throws Exception {
		launch();
		check(0);
		check(3);
		// Menu item id 0 is clicked; afterwards none of the six items may stay checked, and row
		// 3's checkbox must show that too.
		shadowOf(controller.get()).clickMenuItem(0);
		for (int i = 0; i < 6; i++)
			assertFalse(item(i).completed);
		assertFalse(((android.widget.CheckBox)row(3).findViewById(R.id.listrow_checkbox)).isChecked());
	}

	@Test
	public void clearCompletedRemovesCheckedRowsWithUndo() throws Exception {
		MainActivity activity = launch();
		List<String> before = rows();
		check(1);
		check(4);
		// Two checked rows go at once, leaving four, and the bar's text is undo_message formatted
		// with the count 2.
		tap(R.id.menu_clear_completed);
		assertEquals(4, rows().size());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.undoRoot).getVisibility());
		assertEquals(String.format(activity.getString(R.string.undo_message), 2),
			((TextView)activity.findViewById(R.id.messageLeft)).getText().toString());
		// Undo puts both rows back in their old places and hides the bar.
		tap(R.id.undoButton);
		assertEquals(before, rows());
		assertEquals(View.GONE, activity.findViewById(R.id.undoRoot).getVisibility());

		// left alone, the bar hides after its countdown
		tap(R.id.menu_clear_completed);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.undoRoot).getVisibility());
		// Waiting on the UndoTimerTask's five-second background sleep and then idling runs its
		// onPostExecute, which ends the undo offer and hides the bar; the rows stay removed.
		MainActivity.undoTimer.get();
		idle();
		assertEquals(View.GONE, activity.findViewById(R.id.undoRoot).getVisibility());
		assertEquals(4, rows().size());
	}

	@Test
	public void clearCompletedWithNoneCheckedShowsNoBar() throws Exception {
		MainActivity activity = launch();
		tap(R.id.menu_clear_completed);
		assertEquals(6, rows().size());
		// With nothing checked there is nothing to undo, so no bar appears.
		assertEquals(View.GONE, activity.findViewById(R.id.undoRoot).getVisibility());
	}

	@Test
	public void upgradeNoticeShowsOnceForOldCodes() throws Exception {
		// A stored version code of 6 marks an earlier install. Launch shows the update message and
		// stores 7, so the notice does not come back.
		settings().edit().putInt("version_code", 6).commit();
		MainActivity activity = launch();
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.update_message), shadowOf(dialog).getMessage().toString());
		assertEquals(7, settings().getInt("version_code", -1));
	}

	@Test
	public void firstRunShowsNoUpgradeNotice() throws Exception {
		launch();
		// With no stored version code, no dialog is shown at all.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
