package photoeditor.telugustatusmaker.telugutextonphoto;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import photoeditor.telugustatusmaker.telugutextonphoto.classes.Quotes;

/**
 * Process-wide singleton over the bundled quote database; open must be called before getshayari.
 */
public class DatabaseAccess {
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    private static DatabaseAccess instance;
    /**
     * Shared result buffer, cleared on every query, so a list returned earlier changes on the next
     * call.
     */
    ArrayList<Quotes> list= new ArrayList<>();

    /**
     * Private constructor to avoid object creation from outside classes.
     *
     * @param context
     */
    private DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
    }

    /**
     * Return a singleton instance of DatabaseAccess.
     *
     * @param context the Context
     * @return the instance of DatabaseAccess
     */
    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            // The first caller's Context is kept for as long as the instance lives.
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    /**
     * Open the database connection.
     */
    public void open() {
        // Each call replaces the held handle; close releases only the latest one.
        this.database = openHelper.getWritableDatabase();
    }

    /**
     * Close the database connection.
     */
    public void close() {
        if (database != null) {
            this.database.close();
        }
    }

    /**
     * Read the quotes of a category from the database.
     *
     * @return a List of quotes
     */

    public ArrayList<Quotes> getshayari(String category) {

        // Clearing here also empties any list handed out by an earlier call.
        list.clear();

        // Bound parameter, so the category text is never spliced into the SQL.
        String query = "SELECT * FROM quote WHERE category_name=?";

        // Throws NullPointerException if open has not been called.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(category)});

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            Quotes model = new Quotes();

            // getColumnIndex returns -1 if the column "qte" is absent, which makes getString fail.
            model.setQuotes(cursor.getString(cursor.getColumnIndex("qte")));
            model.setAuthor(cursor.getString(cursor.getColumnIndex("author")));

            list.add(model);

            cursor.moveToNext();

        }

        cursor.close();

        return list;

    }
}
