/*
 * Robolectric tests of the share screen, opened from the list's menu item 1, mostly with row 1
 * checked. The preview follows two spinners: a filter (0 all, 1 unchecked, 2 checked) and a format
 * (0 comma-joined, 1 one per line, 2 with [] and [X] marks). Copy and send both take the preview
 * text. Spinner choices carry over to a newly built screen, and a screen created while
 * MainActivity.items is null is already finishing.
 */
package fenlanex.simplestchecklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ShareTest extends AppTestBase {
	ActivityController<ShareActivity> share;
	List<String> texts;

	// starts the share screen from the list screen's menu, with the second row checked
	ShareActivity openShare() throws Exception {
		launch();
		texts = rows();
		check(1);
		return reopen();
	}

	ShareActivity reopen() {
		share = openFromMenu(1, ShareActivity.class);
		return share.get();
	}

	String preview(int filter, int format) {
		((Spinner)share.get().findViewById(R.id.sendItemSpinner)).setSelection(filter);
		((Spinner)share.get().findViewById(R.id.formatSpinner)).setSelection(format);
		// Idling lets the spinners' selection callbacks run before the preview is read.
		idle();
		return shown();
	}

	String shown() {
		return ((TextView)share.get().findViewById(R.id.preview)).getText().toString();
	}

	@Test
	public void previewFollowsFilterAndFormat() throws Exception {
		openShare();
		// With no earlier choices the screen opens on all rows, comma-joined.
		assertEquals(String.join(", ", texts), shown());
		List<String> unchecked = new ArrayList<>(texts);
		unchecked.remove(1);
		// Unchecked, one per line: the five rows other than row 1, each on its own line.
		assertEquals(String.join("\n", unchecked), preview(1, 1));
		assertEquals("[X] " + texts.get(1), preview(2, 2));
		assertEquals(texts.get(1), preview(2, 0));
		// All rows with marks: [] before each unchecked row and [X] before the checked second one.
		assertTrue(preview(0, 2).startsWith("[] " + texts.get(0) + "\n[X] " + texts.get(1) + "\n[] "));
	}

	@Test
	public void filterMatchingNothingGivesEmptyPreview() throws Exception {
		launch();
		reopen();
		// Nothing is checked after a plain launch, so the checked filter yields an empty string.
		assertEquals("", preview(2, 1));
	}

	@Test
	public void copyPutsThePreviewOnTheClipboard() throws Exception {
		ShareActivity activity = openShare();
		String text = preview(2, 2);
		activity.findViewById(R.id.share_copy_button).performClick();
		ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard must hold exactly the preview, and a toast confirms the copy.
		assertEquals(text, clipboard.getText().toString());
		assertEquals(activity.getString(R.string.share_copied_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendStartsAPlainTextShareAndCloses() throws Exception {
		ShareActivity activity = openShare();
		String text = preview(1, 1);
		activity.findViewById(R.id.share_send_button).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		// The share is a plain-text ACTION_SEND carrying the preview, and the screen finishes
		// after sending.
		assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void choicesAreRemembered() throws Exception {
		openShare();
		String text = preview(1, 2);
		// After the screen is destroyed, a newly opened one must restore both spinner positions
		// and the matching preview.
		share.pause().stop().destroy();
		ShareActivity again = reopen();
		assertEquals(1, ((Spinner)again.findViewById(R.id.sendItemSpinner)).getSelectedItemPosition());
		assertEquals(2, ((Spinner)again.findViewById(R.id.formatSpinner)).getSelectedItemPosition());
		assertEquals(text, shown());
	}

	@Test
	public void withNoListLoadedTheScreenCloses() throws Exception {
		// a new process: MainActivity never ran
		MainActivity.items = null;
		// Only create is run, and the screen must already be finishing by then.
		assertTrue(Robolectric.buildActivity(ShareActivity.class).create().get().isFinishing());
	}
}
