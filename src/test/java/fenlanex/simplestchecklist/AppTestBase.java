package fenlanex.simplestchecklist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;

// Set-up that the tests share: start MainActivity as the launcher does, read and tap its views.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	ActivityController<? extends Activity> controller;

	// starts the manifest's launcher activity
	MainActivity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage("fenlanex.simplestchecklist");
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// a phone's user works the screen by touch
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		controller = Robolectric.buildActivity(cls, intent).setup();
		idle();
		controller.windowFocusChanged(true);
		return (MainActivity)controller.get();
	}

	// pauses the running activity and brings it back
	void pauseAndResume() {
		controller.pause().stop().restart().start().resume();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the texts of the rows that the list shows
	static List<String> rows() {
		idle();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < MainActivity.listView.getChildCount(); i++) {
			View row = MainActivity.listView.getChildAt(i);
			texts.add(((TextView)row.findViewById(R.id.listrow_text)).getText().toString());
		}
		return texts;
	}

	// the root view of a shown row
	static View row(int i) {
		idle();
		return MainActivity.listView.getChildAt(i);
	}

	// checks the row at i by tapping its checkbox
	static void check(int i) {
		row(i).findViewById(R.id.listrow_checkbox).performClick();
		idle();
	}

	// adds an item through the editor, as a user does
	void add(String text) {
		tap(R.id.menu_add);
		MainActivity.editText.setText(text);
		tap(R.id.edit_add_back);
	}

	// the app's stored settings
	static SharedPreferences settings() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static void setPref(String key, String value) {
		settings().edit().putString(key, value).commit();
	}

	// picks the list screen's options menu item and starts the activity it opens
	<T extends Activity> ActivityController<T> openFromMenu(int item, Class<T> cls) {
		shadowOf(controller.get()).clickMenuItem(item);
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		ActivityController<T> opened = Robolectric.buildActivity(cls, intent).setup();
		idle();
		return opened;
	}

	void tap(int id) {
		controller.get().findViewById(id).performClick();
		idle();
	}
}
