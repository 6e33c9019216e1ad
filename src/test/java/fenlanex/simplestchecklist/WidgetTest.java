/*
 * Checks the home screen widgets against the saved list. saveList() builds and saves an eight-row
 * list with row 1 checked. place() adds a widget of a given provider and layout through
 * Robolectric's AppWidgetManager shadow and returns its drawn view. text() and check() find a
 * row's views by their generated id names. The tests cover the rows shown, the colours and
 * drawables for each theme, the opacity, the tap target, and the redraw that pausing the list
 * triggers.
 */
package fenlanex.simplestchecklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fenlanex.simplestchecklist.widget.Widget1x1;
import fenlanex.simplestchecklist.widget.Widget1x2;
import fenlanex.simplestchecklist.widget.Widget2x2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class WidgetTest extends AppTestBase {
	static ShadowAppWidgetManager host() {
		return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
	}

	// places a widget as a launcher does
	static View place(Class<? extends AppWidgetProvider> provider, int layout) {
		// createWidget returns the new widget's id, and getViewFor returns the view the provider
		// drew for that id.
		return host().getViewFor(host().createWidget(provider, layout));
	}

	static String text(View widget, int row) {
		return ((TextView)widget.findViewById(textId(row))).getText().toString();
	}

	// the id of a widget row's view, such as widget_text_01 for row 0
	static int rowViewId(String name, int row) {
		// rows are counted from 0 but names from 01 with two digits, so row 8 looks up
		// widget_text_09; getIdentifier gives 0 for a name that does not exist.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(String.format("widget_%s_%02d", name, row + 1), "id", "fenlanex.simplestchecklist");
	}

	static int textId(int row) {
		return rowViewId("text", row);
	}

	static ImageView check(View widget, int row) {
		return widget.findViewById(rowViewId("checkbox", row));
	}

	// six tutorial rows and two more, the second row checked, saved
	void saveList() throws Exception {
		launch();
		check(1);
		add("Milk");
		add("Eggs");
		// the pause both stores the list and redraws widgets, as the last test shows.
		controller.pause();
	}

	@Test
	public void placedWidgetsShowTheSavedRows() throws Exception {
		saveList();
		int color = RuntimeEnvironment.getApplication().getColor(R.color.widget_text_color);
		int checkedColor = RuntimeEnvironment.getApplication().getColor(R.color.widget_text_color_checked);
		View[] widgets = { place(Widget1x2.class, R.layout.widget1x2), place(Widget2x2.class, R.layout.widget2x2) };
		for (View widget : widgets) {
			// the list must still hold all eight rows after each widget is placed, so drawing a
			// widget leaves the items as they were.
			assertEquals(8, MainActivity.items.size());
			for (int i = 0; i < 8; i++)
				assertEquals(((ListItem)MainActivity.items.get(i)).text, text(widget, i));
			// row 1, checked in saveList, gets the checked colour and the check drawable; the
			// unchecked row 0 gets the plain colour and no image at all.
			assertEquals(checkedColor, ((TextView)widget.findViewById(textId(1))).getCurrentTextColor());
			assertEquals(color, ((TextView)widget.findViewById(textId(0))).getCurrentTextColor());
			assertEquals(R.drawable.widget_check, shadowOf(check(widget, 1).getDrawable()).getCreatedFromResId());
			assertNull(check(widget, 0).getDrawable());
			// rows past the end of the list are blank
			assertEquals("", text(widget, 8));
			assertNull(check(widget, 8).getDrawable());
		}
	}

	@Test
	public void listLongerThanTheWidgetShowsItsFirstRows() throws Exception {
		saveList();
		View widget = place(Widget1x1.class, R.layout.widget1x1);
		// only the 1x1 layout's first seven rows are compared; the eighth item, Eggs, is not
		// checked.
		for (int i = 0; i < 7; i++)
			assertEquals(((ListItem)MainActivity.items.get(i)).text, text(widget, i));
	}

	@Test
	public void blackThemeAndOpacity() throws Exception {
		// both preferences are stored before the list is saved and the widget placed, so the first
		// draw uses them; theme "1" selects the black drawables and colour, and the stored opacity
		// 100 reaches the background's image alpha unchanged.
		setPref("widget_color_theme", "1");
		settings().edit().putInt("widget_opacity", 100).commit();
		saveList();
		View widget = place(Widget2x2.class, R.layout.widget2x2);
		ImageView background = widget.findViewById(R.id.background_image);
		assertEquals(R.drawable.widget_bg_black, shadowOf(background.getDrawable()).getCreatedFromResId());
		assertEquals(100, background.getImageAlpha());
		assertEquals(R.drawable.widget_black_check, shadowOf(check(widget, 1).getDrawable()).getCreatedFromResId());
		assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.widget_black_text_color),
			((TextView)widget.findViewById(textId(0))).getCurrentTextColor());
	}

	@Test
	public void tappingTheWidgetOpensTheList() throws Exception {
		// there is no launch first, so the widget sits over an empty list, and a tap on its root
		// still starts MainActivity.
		View widget = place(Widget1x1.class, R.layout.widget1x1);
		widget.findViewById(R.id.widget_root).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void pausingTheListRedrawsPlacedWidgets() throws Exception {
		View widget = place(Widget1x1.class, R.layout.widget1x1);
		assertEquals("", text(widget, 0));
		launch();
		add("Milk");
		// the redraw must reach a widget that was placed earlier, not only new ones; Milk lands at
		// index 6, after the six tutorial rows.
		controller.pause();
		assertEquals(((ListItem)MainActivity.items.get(0)).text, text(widget, 0));
		assertEquals("Milk", text(widget, 6));
	}
}
