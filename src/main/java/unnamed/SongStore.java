/*
 * Stores and looks up songs in the songs table. seedSongs fills the table with fixed rows by
 * calling addSong once per row. The two category queries return either the name or the showName
 * column of every row with a matching category, and getRawName maps a showName back to its name.
 * The seed data uses the strings "1" to "4" as categories. The shared columns array fixes the
 * cursor column order that readName, readShowName and getRawName index into.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Wraps the "songs" table through SongDatabaseHelper. Each query method opens a database handle
 * and closes it, with its cursor, before returning.
 */
public class SongStore {


    /**
     * Built once in the constructor from the given context; every method asks it for a new
     * database handle.
     */
    SongDatabaseHelper dbHelper;
    Context context;

    public SongStore(Context context) {
        this.context = context;
        dbHelper = new SongDatabaseHelper(this.context);
    }

    /**
     * Projection used by every query. Its order sets the cursor indices: 0 id, 1 name, 2 category,
     * 3 favourite, 4 showName. Reordering it breaks readName, readShowName and getRawName, which
     * read fixed indices.
     */
    String[] columns = {"id", "name", "category", "favourite", "showName"};

    public long addSong(Song song) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Copies the four Song getters into columns of the same names and leaves id to the table.
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", song.getName());
        contentValues.put("category", song.getCategory());
        contentValues.put("favourite", song.getFavourite());
        contentValues.put("showName", song.getShowName());


        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails; the handle is
        // closed before that value is returned.
        long id = db.insert("songs", null, contentValues);
        db.close();
        return id;
    }

    /**
     * Reads index 1, the name column in the columns order; valid only while the cursor is on a
     * row.
     */
    String readName(Cursor cursor) {
        return cursor.getString(1);
    }

    //get song name by category
    public ArrayList<String> getSongNamesByCategory(String category) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] selectionArgs = {category};
        // The category is bound as a selection argument, so its text is matched literally with no
        // quoting needed. No ORDER BY is given, so the list comes back in whatever order SQLite
        // returns rows.
        Cursor SongsCursor = db.query("songs", columns, "category= ?", selectionArgs, null, null, null);

        ArrayList<String> ret = new ArrayList<String>();
        // moveToFirst is false on an empty result, so the else branch returns an empty list, never
        // null. Both branches close the cursor and the handle. Example: category "2" collects the
        // name of each matching seeded row, such as apex and beacon.
        if (SongsCursor != null && SongsCursor.moveToFirst()) {
            do {
                ret.add(readName(SongsCursor));
            } while (SongsCursor.moveToNext());

            SongsCursor.close();
            db.close();
            return ret;
        } else {

            if (SongsCursor != null) SongsCursor.close();
            db.close();
            return ret;
        }
    }


    /**
     * Inserts the fixed catalogue one row at a time, and each addSong call opens and closes its
     * own handle. Nothing here checks whether rows already exist before inserting. Every seeded
     * row has favourite "0".
     */
    public void seedSongs() {

        // Arguments are name, category, favourite and showName, in that order. The name column
        // gets a short lowercase key and showName a longer title.
        addSong(new Song("opening", "1", "0", "Opening"));
        addSong(new Song("xylophone", "1", "0", "Xylophone"));
        addSong(new Song("applering", "1", "0", "Marimba"));
        addSong(new Song("perfect", "1", "0", "Perfect Stranger"));
        addSong(new Song("portland", "1", "0", "iPhone Portland"));
        addSong(new Song("noflavor", "1", "0", "No Flavor"));
        addSong(new Song("mrex", "1", "0", "Opening Loved Mixed"));
        addSong(new Song("opening2", "1", "0", "Openning MixDJ"));
        addSong(new Song("ormix", "1", "0", "Open Remix"));
        addSong(new Song("im", "1", "0", "IM The One"));
        addSong(new Song("il", "1", "0", "Cax Tone"));
        addSong(new Song("opening1", "1", "0", "Opening Mixup"));
        addSong(new Song("openingmix", "1", "0", "Openning mixed"));
        addSong(new Song("atone", "1", "0", "2016 Tone"));
        addSong(new Song("despacito", "1", "0", "Despacito Tone"));
        addSong(new Song("gooff", "1", "0", "Go Off Mixxo"));
        addSong(new Song("xo", "1", "0", "XO Tourlife"));
        addSong(new Song("humble", "1", "0", "Humble Tone"));
        addSong(new Song("iletme", "1", "0", "iLet Me Love"));


        // Rows in category "2" start here, and categories "3" and "4" follow in insertion order.
        addSong(new Song("apex", "2", "0", "Apex"));
        addSong(new Song("beacon", "2", "0", "Beacon"));
        addSong(new Song("hillside", "2", "0", "Hillside"));
        addSong(new Song("illuminate", "2", "0", "Illuminate"));
        addSong(new Song("presto", "2", "0", "Presto"));
        addSong(new Song("abstracts", "2", "0", "Abstracts"));
        addSong(new Song("radar", "2", "0", "Radar"));
        addSong(new Song("pinball", "2", "0", "Pinball"));
        addSong(new Song("ripples", "2", "0", "Ripples"));
        addSong(new Song("signal", "2", "0", "Signal"));
        addSong(new Song("sonar", "2", "0", "Sonar"));
        addSong(new Song("stargaze", "2", "0", "Stargaze"));
        addSong(new Song("alarm", "2", "0", "Alarm"));
        addSong(new Song("bark", "2", "0", "Bark"));
        addSong(new Song("duck", "2", "0", "Duck"));
        addSong(new Song("motorcycle", "2", "0", "Motorcycle"));
        addSong(new Song("oldcarhorn", "2", "0", "Old Car Horn"));


        addSong(new Song("drump", "3", "0", "Drump"));
        addSong(new Song("uplift", "3", "0", "Up Lift"));
        addSong(new Song("playtime", "3", "0", "Play Time"));
        addSong(new Song("morning", "3", "0", "Morning"));
        addSong(new Song("tschaikowsky", "3", "0", "Tschaikowsky"));
        addSong(new Song("silk", "3", "0", "Silk"));
        addSong(new Song("sencha", "3", "0", "Sencha"));
        addSong(new Song("redbone", "3", "0", "Redbone"));
        addSong(new Song("ascending", "3", "0", "Ascending"));
        addSong(new Song("silentmusic", "3", "0", "Silent Music"));
        addSong(new Song("summer", "3", "0", "Summer"));
        addSong(new Song("oweme", "3", "0", "Don't Own me"));
        addSong(new Song("brazil", "3", "0", "Brazil"));
        addSong(new Song("ambiental", "3", "0", "Ambiental"));
        addSong(new Song("crystals", "3", "0", "Crystals"));
        addSong(new Song("coldpyano", "3", "0", "Pyano"));

        addSong(new Song("ingto", "3", "0", "Grip"));
        addSong(new Song("elegent", "3", "0", "Elegant tone"));
        addSong(new Song("strum", "3", "0", "Strum"));
        addSong(new Song("cool", "3", "0", "Cool"));
        addSong(new Song("kishna", "3", "0", "Kishna Flute"));
        addSong(new Song("stone", "3", "0", "Tone"));
        addSong(new Song("sflute", "3", "0", "Flute"));
        addSong(new Song("li", "3", "0", "Lovely Instrument"));
        addSong(new Song("ringtone", "3", "0", "Simple Tone"));
        addSong(new Song("opazic", "3", "0", "Opazic"));


        addSong(new Song("belltower", "3", "0", "Bell Tower"));
        addSong(new Song("blues", "3", "0", "Blues"));
        addSong(new Song("bulletin", "3", "0", "BulletIn"));
        addSong(new Song("coldlife", "3", "0", "Cold Life"));
        addSong(new Song("constellation", "3", "0", "Cnstellation"));
        addSong(new Song("cosmic", "3", "0", "Cosmic"));
        addSong(new Song("digitaltone", "3", "0", "Digital Tone"));
        addSong(new Song("fabtingtong", "3", "0", "Fabting Tong"));
        addSong(new Song("frozen", "3", "0", "Frozen"));
        addSong(new Song("galliard", "3", "0", "Galliard"));
        addSong(new Song("harp", "3", "0", "Harp"));
        addSong(new Song("illusion", "3", "0", "Illusion"));
        addSong(new Song("infinity", "3", "0", "Infinity"));
        addSong(new Song("loclz", "3", "0", "Lox DJ"));
        addSong(new Song("mixup", "3", "0", "Mixed Up"));
        addSong(new Song("nice", "3", "0", "Nice"));
        addSong(new Song("nightowl", "3", "0", "Nightowl"));
        addSong(new Song("old", "3", "0", "Old School Phone"));
        addSong(new Song("ring", "3", "0", "1985 Ring"));
        addSong(new Song("pianoriff", "3", "0", "Piano Riff"));
        addSong(new Song("popstar", "3", "0", "Pop Star"));
        addSong(new Song("radiate", "3", "0", "Radiate"));
        addSong(new Song("robot", "3", "0", "Robot"));
        addSong(new Song("scifi", "3", "0", "Sci-Fi"));
        addSong(new Song("silkremix", "3", "0", "Silk Remix"));
        addSong(new Song("tictoc", "3", "0", "Tic Toc"));
        addSong(new Song("slowrise", "3", "0", "Slowrise"));
        addSong(new Song("summit", "3", "0", "Summit"));
        addSong(new Song("timba", "3", "0", "Timba"));
        addSong(new Song("timepassing", "3", "0", "Time Passing"));
        addSong(new Song("tiptip", "3", "0", "Tiptip"));
        addSong(new Song("trill", "3", "0", "Trill"));
        addSong(new Song("waves", "3", "0", "Waves"));


        addSong(new Song("djdespacito", "4", "0", "DJ Despacito"));
        addSong(new Song("shape", "4", "0", "Shape Of You"));
        addSong(new Song("wouldjump", "4", "0", "Would Jump"));
        addSong(new Song("getflow", "4", "0", "F7 Get Low"));
        addSong(new Song("fast", "4", "0", "Fast7"));
        addSong(new Song("oldphone", "4", "0", "Old Phone"));
        addSong(new Song("amazed", "4", "0", "Amazed"));
        addSong(new Song("banana", "4", "0", "Banana"));
        addSong(new Song("let", "4", "0", "Let Me Love"));
        addSong(new Song("xy", "4", "0", "Sexy Romantic"));
        addSong(new Song("tommorrow", "4", "0", "Tommorrow"));
        addSong(new Song("behappy", "4", "0", "Be Happy"));
        addSong(new Song("bestmusical", "4", "0", "Musical"));
        addSong(new Song("jaiho", "4", "0", "Jai Ho"));
        addSong(new Song("bytheseaside", "4", "0", "By The Sea Side"));
        addSong(new Song("circuit", "4", "0", "Circuit"));
        addSong(new Song("darthvader", "4", "0", "Darth Vader"));
        addSong(new Song("galaxy", "4", "0", "Galaxy"));
        addSong(new Song("jumppingdance", "4", "0", "Jumpping Dance"));
        addSong(new Song("mili", "4", "0", "Military Telephone"));
        addSong(new Song("nokia", "4", "0", "Nokia 3310"));
        addSong(new Song("oldsimple", "4", "0", "Old Simple"));
        addSong(new Song("police", "4", "0", "POLICE"));
        addSong(new Song("zigzag", "4", "0", "Zigzag"));
        addSong(new Song("twinkle", "4", "0", "Twinkle"));


    }

    //delete all songs
    public Integer deleteAllSongs() {
        // Passing null for both the where clause and its arguments deletes every row; the count of
        // removed rows is returned boxed as an Integer.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete("songs",
                null,
                null);
    }

    //Show Name

    String readShowName(Cursor cursor) {
        // Reads index 4, the showName column in the columns order.
        return cursor.getString(4);
    }

    //get name by show name
    public String getRawName(String showname) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] selectionArgs = {showname};
        // Matches showName exactly. With no ORDER BY, if several rows share a showName, the first
        // row the cursor yields wins.
        Cursor SongsCursor = db.query("songs", columns, "showName= ?", selectionArgs, null, null, null);

        int count = SongsCursor.getCount();

        // Stays null when no row matches, so callers get null for an unknown show name.
        String name = null;
        if (count > 0) {
            SongsCursor.moveToFirst();
            // Reads index 1 directly, the same column readName returns. Example: "Marimba" yields
            // "applering" from the seed data.
            name = SongsCursor.getString(1);
        }
        SongsCursor.close();
        db.close();
        return name;
    }

    //get show name by category
    public ArrayList<String> getShowNamesByCategory(String category) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] selectionArgs = {category};
        // Same query as getSongNamesByCategory, but the loop collects index 4 instead of 1.
        Cursor SongsCursor = db.query("songs", columns, "category= ?", selectionArgs, null, null, null);

        ArrayList<String> ret = new ArrayList<String>();
        // For category "1" this yields titles such as Opening and Xylophone rather than the keys.
        // An empty result returns an empty list, and both branches close the cursor and the
        // handle.
        if (SongsCursor != null && SongsCursor.moveToFirst()) {
            do {
                ret.add(readShowName(SongsCursor));
            } while (SongsCursor.moveToNext());

            SongsCursor.close();
            db.close();
            return ret;
        } else {

            if (SongsCursor != null) SongsCursor.close();
            db.close();
            return ret;
        }
    }

}
