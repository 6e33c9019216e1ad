/*
 * Loads and saves the whole checklist as rows of the items table created by ItemDatabaseHelper.
 * Loading opens a helper on the given context and turns each row into a ListItem. Saving uses
 * MainActivity.currentActivity as its context and replaces every stored row inside one
 * transaction. Both methods close what they open and swallow exceptions instead of reporting them.
 */
package fenlanex.simplestchecklist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemStorage
{
	public static ArrayList loadItems( Context context )
	{
		ItemDatabaseHelper helper = new ItemDatabaseHelper( context );
		
		ArrayList loadedItems = new ArrayList();
		
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try
		{
			db = helper.getReadableDatabase();
			
			// fetch records
			cursor = db.rawQuery( "SELECT * FROM items", null );
			
			if( cursor.getCount() > 0 ) // if records are found
			{
				// Column indices are looked up once by name, so the column order in the table does
				// not matter.
				int idIndex = cursor.getColumnIndex( "id" );
				int completedIndex = cursor.getColumnIndex( "completed" );
				int textIndex = cursor.getColumnIndex( "text" );
				
				while( cursor.moveToNext() ) // restore the items
				{
					ListItem newItem = new ListItem();
					
					newItem.id = cursor.getLong( idIndex );
					
					int completed = cursor.getInt( completedIndex );
					// Any non-zero value counts as completed; saveItems stores the Boolean flag,
					// which SQLite keeps as 1 or 0.
					newItem.completed = completed != 0;
					
					newItem.text = cursor.getString( textIndex );
					loadedItems.add( newItem );
				}
			}
		}
		catch( Exception e )
		{
			// return the items loaded so far
		}
		finally
		{
			// dispose resources
			if( cursor != null )
			{
				cursor.close();
			}
			
			if( db != null )
			{
				db.close();
			}
		}
		
		return loadedItems;
	}

	public static void saveItems( ArrayList items )
	{
		Context context = MainActivity.currentActivity;
		
		ItemDatabaseHelper helper = new ItemDatabaseHelper( context );
		
		SQLiteDatabase db = null;
		
		try
		{
			db = helper.getWritableDatabase();
			
			// start transaction
			db.beginTransaction();
			
			// delete current records
			db.execSQL( "DELETE FROM items" );
			
			// insert current items
			Iterator itemsIter = items.iterator();
			
			while( itemsIter.hasNext() )
			{
				ListItem item = ( ListItem )itemsIter.next();
				
				ContentValues values = new ContentValues();
				values.put( "id", Long.valueOf( item.id ) );
				values.put( "completed", Boolean.valueOf( item.completed ) );
				values.put( "text", item.text );
				
				db.insertOrThrow( "items", null, values );
			}
			
			// Reached only when every insert succeeded; otherwise endTransaction rolls back and
			// the rows deleted above remain.
			db.setTransactionSuccessful();
		}
		catch( Exception e )
		{
			// the transaction is rolled back
		}
		finally
		{
			// dispose resources
			if( db != null )
			{
				// endTransaction commits only if setTransactionSuccessful ran first.
				db.endTransaction();
				db.close();
			}
		}
	}
}
