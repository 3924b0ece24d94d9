/*
 * Opens the dbSongs.db SQLite database at version 1 and creates a songs table with an integer id
 * key and text columns for name, category, favourite and showName. Any version change, up or down,
 * drops the table and creates it again empty, so stored rows are lost.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SongDatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "dbSongs.db";
	private static final int DB_VERSION = 1;
	
	public SongDatabaseHelper(Context context) {
		
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	
		db.execSQL("CREATE TABLE songs(" +
                        "id INTEGER PRIMARY KEY," +
                        "name TEXT," +
                        "category TEXT," +
                        "favourite TEXT," +
                        "showName TEXT" +
                        ")"
                );
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS songs");
		onCreate(db);
	}
	@Override
	public void onDowngrade(SQLiteDatabase db,int oldVersion,int newVersion){
		onUpgrade(db, oldVersion, newVersion);
	}
}
