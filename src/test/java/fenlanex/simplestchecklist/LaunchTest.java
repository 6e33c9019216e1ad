/*
 * Checks the first launch. The list starts with the six tutorial rows in order. After a pause and
 * resume, the items table opened through ItemDatabaseHelper holds six rows, and the list shows the
 * same rows again.
 */
package fenlanex.simplestchecklist;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.util.List;

public class LaunchTest extends AppTestBase {
	@Test
	public void firstRunShowsTutorialOnceAndReloadsSavedRows() throws Exception {
		MainActivity activity = launch();
		List<String> shown = rows();
		assertEquals(6, shown.size());
		assertEquals(activity.getString(R.string.tutorial_01), shown.get(0));
		assertEquals(activity.getString(R.string.tutorial_06), shown.get(5));

		pauseAndResume();
		SQLiteDatabase db = new ItemDatabaseHelper(activity).getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT text FROM items", null);
		assertEquals(6, cursor.getCount());
		cursor.close();
		db.close();
		assertEquals(shown, rows());
	}
}
