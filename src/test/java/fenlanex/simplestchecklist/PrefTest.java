/*
 * Robolectric tests of the settings screen opened from the list screen's menu: list summaries,
 * which settings restart the list, the widget opacity and text size dialogs, the store links and
 * the voice switches. click finds a preference's position in the root adapter and performs an item
 * click there, as a tap on that row would. choose sets a ListPreference value directly, skipping
 * its dialog. leavePrefs builds a fresh MainActivity from the intent the settings screen starts
 * when paused.
 */
package fenlanex.simplestchecklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PrefTest extends AppTestBase {
	ActivityController<PrefActivity> prefs;

	// opens the settings from the list screen's menu
	PrefActivity openPrefs() throws Exception {
		// Reuses the list screen when the test has already launched one, so the settings open on
		// top of it.
		if (controller == null)
			launch();
		// Menu item 2 must start PrefActivity; openFromMenu asserts that class before building it.
		prefs = openFromMenu(2, PrefActivity.class);
		return prefs.get();
	}

	// taps the entry of the given key in the settings list
	void click(String key) {
		PreferenceScreen screen = prefs.get().getPreferenceScreen();
		Preference pref = screen.findPreference(key);
		// Root adapter positions are list positions, so the index holding the preference is the
		// one clicked; a key that is not found clicks nothing.
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++)
			if (screen.getRootAdapter().getItem(i) == pref)
				prefs.get().getListView().performItemClick(null, i, 0);
		idle();
	}

	CharSequence summary(String key) {
		return prefs.get().findPreference(key).getSummary();
	}

	void choose(String key, String value) {
		((ListPreference)prefs.get().findPreference(key)).setValue(value);
		idle();
	}

	@Test
	public void summariesShowStoredValuesAndFollowChanges() throws Exception {
		// Stored before opening, so the summaries must come from stored values. The keys left
		// unset show their defaults, to bottom and white.
		setPref("checked_item_reaction", "delete");
		setPref("widget_color_theme", "1");
		PrefActivity activity = openPrefs();
		assertEquals(activity.getString(R.string.pref_checked_item_reaction_delete), summary("checked_item_reaction"));
		assertEquals(activity.getString(R.string.pref_added_item_to_bottom), summary("added_item_position"));
		assertEquals(activity.getString(R.string.pref_color_theme_white), summary("color_theme"));
		assertEquals(activity.getString(R.string.pref_widget_color_theme_black), summary("widget_color_theme"));
		// Each choice must change its summary at once, without reopening the screen.
		choose("checked_item_reaction", "to_top");
		choose("added_item_position", "to_top");
		choose("color_theme", "1");
		choose("widget_color_theme", "0");
		assertEquals(activity.getString(R.string.pref_checked_item_reaction_to_top), summary("checked_item_reaction"));
		assertEquals(activity.getString(R.string.pref_added_item_to_top), summary("added_item_position"));
		assertEquals(activity.getString(R.string.pref_color_theme_black), summary("color_theme"));
		assertEquals(activity.getString(R.string.pref_widget_color_theme_white), summary("widget_color_theme"));
	}

	// leaves the settings and starts what they start
	MainActivity leavePrefs() {
		// Pausing the settings is what starts the list here; the intent must name MainActivity and
		// carry FLAG_ACTIVITY_CLEAR_TOP.
		prefs.pause();
		Intent intent = shadowOf(prefs.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The old list is destroyed and a new one built from that intent, so the new one is
		// created with the chosen theme.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		idle();
		return (MainActivity)controller.get();
	}

	static int background(View view) {
		// The backgrounds checked here are plain colour drawables; any other kind fails the cast.
		return ((ColorDrawable)view.getBackground()).getColor();
	}

	@Test
	public void colorThemeRestartsTheListInItsColors() throws Exception {
		openPrefs();
		choose("color_theme", "1");
		MainActivity activity = leavePrefs();
		// The content view's first child is the layout root, whose background carries the theme.
		View root = ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getColor(R.color.background_black), background(root));
		assertEquals(activity.getColor(R.color.background_black), background(row(0)));
		assertEquals(activity.getColor(R.color.uncompleted_text_black), ((TextView)row(0).findViewById(R.id.listrow_text)).getCurrentTextColor());

		// Switching back to 0 must restore the default colours, so the theme is applied on each
		// restart, not only once.
		openPrefs();
		choose("color_theme", "0");
		activity = leavePrefs();
		root = ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getColor(R.color.background), background(root));
		assertEquals(activity.getColor(R.color.uncompleted_text), ((TextView)row(0).findViewById(R.id.listrow_text)).getCurrentTextColor());
	}

	@Test
	public void otherSettingsDoNotRestartTheList() throws Exception {
		openPrefs();
		choose("widget_color_theme", "1");
		choose("checked_item_reaction", "delete");
		// Widget theme and reaction changes start nothing on pause, yet the widget theme is still
		// stored.
		prefs.pause();
		assertNull(shadowOf(prefs.get()).getNextStartedActivity());
		assertEquals("1", settings().getString("widget_color_theme", null));
	}

	@Test
	public void widgetOpacityDialogStoresOnlyOnOk() throws Exception {
		PrefActivity activity = openPrefs();
		click("widget_opacity");
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		SeekBar bar = dialog.findViewById(R.id.seekbar);
		// The bar opens at 255 when no opacity is stored.
		assertEquals(255, bar.getProgress());
		bar.setProgress(100);
		// OK stores the bar's 100.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(100, settings().getInt("widget_opacity", -1));

		click("widget_opacity");
		dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		bar = dialog.findViewById(R.id.seekbar);
		// The second opening starts from the stored 100.
		assertEquals(100, bar.getProgress());
		bar.setProgress(10);
		// Cancel after moving the bar to 10 leaves the stored 100 in place.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(100, settings().getInt("widget_opacity", -1));
	}

	static float rowTextSize() {
		return ((TextView)row(0).findViewById(R.id.listrow_text)).getTextSize();
	}

	// opens the text size dialog the way a user does: the settings entry, then back to the list
	AlertDialog openTextSizeDialog() throws Exception {
		openPrefs();
		click("text_size");
		// The text size entry only sets MainActivity.showTextSizeDialog and finishes, so the
		// dialog appears once the list resumes.
		assertTrue(prefs.get().isFinishing());
		pauseAndResume();
		return (AlertDialog)ShadowDialog.getLatestDialog();
	}

	@Test
	public void textSizeDialogPreviewsAndStoresTheSize() throws Exception {
		launch();
		// 14 is the row size when nothing is stored.
		assertEquals(14f, rowTextSize(), 0);
		AlertDialog dialog = openTextSizeDialog();
		SeekBar bar = dialog.findViewById(R.id.seekbar_dialog_seekbar);
		TextView label = dialog.findViewById(R.id.seekbar_dialog_text);
		assertEquals("Text Size:14", label.getText().toString());
		// Moving the bar up by 6 from 14 gives 20, so each step of progress is one size unit. The
		// label and the rows both preview the size before OK.
		bar.setProgress(bar.getProgress() + 6);
		assertEquals("Text Size:20", label.getText().toString());
		assertEquals(20f, rowTextSize(), 0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// OK stores the size under pref_text_size, and the rows keep it after a pause and resume.
		assertEquals(20, settings().getInt("pref_text_size", -1));
		pauseAndResume();
		assertEquals(20f, rowTextSize(), 0);

		dialog = openTextSizeDialog();
		bar = dialog.findViewById(R.id.seekbar_dialog_seekbar);
		// Progress 0 previews 6, the smallest size, so sizes are progress plus 6 and 14 sits at
		// progress 8.
		bar.setProgress(0);
		assertEquals(6f, rowTextSize(), 0);
		// Cancel puts the rows back to the stored 20 and leaves the stored value alone.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(20f, rowTextSize(), 0);
		assertEquals(20, settings().getInt("pref_text_size", -1));
	}

	@Test
	public void storeLinksOpenTheStore() throws Exception {
		PrefActivity activity = openPrefs();
		click("review");
		Intent review = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, review.getAction());
		// The review link ends with the app's package name.
		assertEquals("market://details?id=fenlanex.simplestchecklist", review.getDataString());
		click("other_apps");
		Intent others = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, others.getAction());
		// Only the publisher-search prefix is checked.
		assertTrue(others.getDataString().startsWith("market://search?q=pub:"));
	}

	@Test
	public void voiceSwitchesTurnTheVoiceButtonsOn() throws Exception {
		openPrefs();
		// Each click toggles its switch; both start off, so these two clicks turn voice and
		// candidates on.
		click("enable_voice");
		click("enable_candidates");
		// The settings are destroyed before the list pauses and resumes, and then the voice button
		// must be visible.
		prefs.pause().stop().destroy();
		pauseAndResume();
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.menu_voice).getVisibility());
		assertTrue(MainActivity.candidatesEnabled);
		openPrefs();
		click("enable_voice");
		prefs.pause().stop().destroy();
		pauseAndResume();
		assertEquals(View.GONE, controller.get().findViewById(R.id.menu_voice).getVisibility());
		// The default of true in getBoolean ensures a false result can only come from a stored
		// value.
		assertFalse(settings().getBoolean("enable_voice", true));
	}
}
