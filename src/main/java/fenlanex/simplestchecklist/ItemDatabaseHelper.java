/*
 * Opens the SQLite database named "test" at schema version 1 and creates the items table with id,
 * completed and text columns the first time the database is opened.
 */
package fenlanex.simplestchecklist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ItemDatabaseHelper extends SQLiteOpenHelper
{
	// constructor
	public ItemDatabaseHelper( Context context )
	{
		super( context, "test", null, 1 );
	}

	@Override
	public final void onCreate( SQLiteDatabase db )
	{
		// The tab characters are only whitespace inside the statement, and the text column has no
		// declared type.
		db.execSQL
		(
			"CREATE TABLE items(" +
				"\t\tid INTEGER," + // integer id
				"\t\tcompleted INTEGER," + // whether the item is completed or not
				"\t\ttext" + // text
			"\t); "
		);
	}

	@Override
	public final void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
	{
		// UNUSED
	}
}
