/*
 * Drives the list screen's speech input under Robolectric. Each test turns the voice preferences
 * on and taps a voice button. answer() then replies to the recognizer activity that the tap
 * started, and the test checks the rows, the editor text, the candidate dialog or the toast that
 * the reply leads to. The request code that answer() returns shows which screen started
 * recognition: 0 for the list, 1 for the editor.
 */
package fenlanex.simplestchecklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class VoiceTest extends AppTestBase {
	/**
	 * commit() writes synchronously, so a flag set just before launch() is already stored when the
	 * screen reads it.
	 */
	static void setFlag(String key, boolean value) {
		settings().edit().putBoolean(key, value).commit();
	}

	/**
	 * with candidates false the first phrase is used directly; with true a list of phrases is
	 * offered to choose from.
	 */
	MainActivity launchWithVoice(boolean candidates) throws Exception {
		setFlag("enable_voice", true);
		setFlag("enable_candidates", candidates);
		return launch();
	}

	// answers the started recognizer with the given phrases (null: cancelled), as Android does;
	// returns the request code it was started with
	int answer(String... phrases) {
		ShadowActivity shadow = shadowOf(controller.get());
		// takes the next start that has not been answered yet; the action check fails the test if
		// the tap started anything other than speech recognition.
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
		// the result is delivered between a pause and a resume, the order in which Android returns
		// a result to the activity that asked for it.
		controller.pause();
		Intent data = new Intent();
		// an empty list is attached even when cancelling, so a null phrases differs from an empty
		// one only by its result code.
		data.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(phrases == null ? new String[0] : phrases)));
		shadow.receiveResult(started.intent, phrases == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
		controller.resume();
		idle();
		return started.requestCode;
	}

	@Test
	public void voiceButtonsFollowTheSetting() throws Exception {
		MainActivity activity = launch();
		// both buttons start hidden while enable_voice is unset; a pause and resume alone makes
		// them appear, so the setting is read again on resume.
		assertEquals(View.GONE, activity.findViewById(R.id.menu_voice).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.edit_voice).getVisibility());
		setFlag("enable_voice", true);
		pauseAndResume();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_voice).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_voice).getVisibility());
	}

	@Test
	public void voiceAddsTheFirstPhraseAsARow() throws Exception {
		MainActivity activity = launchWithVoice(false);
		tap(R.id.menu_voice);
		// with candidates off, the first of the two phrases, milk, becomes the seventh row after
		// the six tutorial rows and is stored at once.
		assertEquals(0, answer("milk", "silk"));
		assertEquals(7, rows().size());
		assertEquals("milk", ((ListItem)MainActivity.items.get(6)).text);
		assertEquals(7, ItemStorage.loadItems(activity).size());
	}

	@Test
	public void voiceInEditorReplacesTheSelection() throws Exception {
		launchWithVoice(false);
		tap(R.id.menu_add);
		MainActivity.editText.setText("buy bread now");
		// setSelection(9, 4) selects "bread" (offsets 4 to 9) given in reverse order; replacing it
		// with milk gives "buy milk now", with the caret right after the insert at 4 + 4 = 8.
		MainActivity.editText.setSelection(9, 4);
		tap(R.id.edit_voice);
		assertEquals(1, answer("milk"));
		assertEquals("buy milk now", MainActivity.editText.getText().toString());
		assertEquals(8, MainActivity.editText.getSelectionStart());
		assertEquals(8, MainActivity.editText.getSelectionEnd());
	}

	@Test
	public void candidatesAreOfferedWithTryAgain() throws Exception {
		MainActivity activity = launchWithVoice(true);
		tap(R.id.menu_voice);
		answer("milk", "silk");
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		// two phrases plus the try-again entry make three list items.
		assertEquals(3, dialog.getListView().getCount());
		assertEquals(activity.getString(R.string.voice_recognition_again), dialog.getListView().getItemAtPosition(2));
		shadowOf(dialog).clickOnItem(1);
		idle();
		assertEquals("silk", rows().get(6));

		// the last entry starts recognition again in the same mode; cancelling the list changes nothing
		tap(R.id.menu_voice);
		answer("milk", "silk");
		shadowOf((AlertDialog)ShadowDialog.getLatestDialog()).clickOnItem(2);
		idle();
		// try again restarts recognition with request code 0, the list screen's code; the new
		// result opens a fresh list, which is cancelled here.
		assertEquals(0, answer("eggs"));
		ShadowDialog.getLatestDialog().cancel();
		idle();
		assertEquals(7, rows().size());
	}

	@Test
	public void cancelledOrEmptyResultChangesNothing() throws Exception {
		launchWithVoice(false);
		tap(R.id.menu_voice);
		// null answers as a cancel, and answer() with no phrases sends RESULT_OK with an empty
		// list; neither one adds a row or opens a dialog.
		answer((String[])null);
		tap(R.id.menu_voice);
		answer();
		assertEquals(6, rows().size());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void missingRecognizerShowsAToast() throws Exception {
		MainActivity activity = launchWithVoice(false);
		// with activity checking on, starting an intent that no installed activity handles throws,
		// as on a device without a recognizer.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(R.id.menu_add);
		MainActivity.editText.setText("half typed");
		tap(R.id.edit_voice);
		assertEquals(activity.getString(R.string.voice_recognition_not_found), ShadowToast.getTextOfLatestToast());
		// the list screen stays open with the editor's text
		assertFalse(activity.isFinishing());
		assertEquals("half typed", MainActivity.editText.getText().toString());
	}
}
