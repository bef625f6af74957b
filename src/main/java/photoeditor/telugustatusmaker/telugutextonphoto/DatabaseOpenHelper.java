/*
 * Opens qt.db through SQLiteAssetHelper, which installs a database packaged in the app's assets on
 * first use, at version 1.
 */
package photoeditor.telugustatusmaker.telugutextonphoto;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "qt.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
