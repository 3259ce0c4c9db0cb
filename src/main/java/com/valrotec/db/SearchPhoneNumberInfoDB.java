/*
 * Makes sure a prebuilt SQLite file, bundled as the raw resource data, exists in the app's data
 * folder, copying it there on first open. It then holds an open handle to the file until
 * closeDatabase is called. SearchPhoneNumberInfoHelper opens the same DB_PATH and DB_NAME on its
 * own, so its lookups depend on this copy having been made.
 */
package com.valrotec.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valrotec.Common;
import com.valrotec.R;
import com.valrotec.VIVOApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SearchPhoneNumberInfoDB {
    private Context context;
    private SQLiteDatabase database;
    /**
     * The copy reads the resource in chunks of this many bytes.
     */
    private final int bufferSize = 400000;
    public static final String PACKAGE_NAME = "com.mimi"+Common.iAgentId;
    /**
     * This app's own data folder ("/data/data/com.valrotec" on a device).
     */
    public static final String DB_PATH = VIVOApplication.getInstance().getFilesDir().getParent();
    public static final String DB_NAME = "data.db";

    public SearchPhoneNumberInfoDB(Context context) {
        this.context = context;
    }

    // Copies the bundled number database to dbfile on first use, then opens it.
    private SQLiteDatabase loadDatabase(String dbfile) {
        try {

            // The copy happens only when the file is absent. An existing file is kept as it is,
            // even if the bundled resource has changed.
            if (!(new File(dbfile).exists())) {
                InputStream is = this.context.getResources().openRawResource(R.raw.data);
                FileOutputStream fos = new FileOutputStream(dbfile);
                byte[] buffer = new byte[bufferSize];
                int count = 0;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }
            // Opens the copied file, or the file already in place.
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
            Log.i("Database", "create succeful");
            return db;
        } catch (FileNotFoundException e) {
            Log.i("Database", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Log.i("Database", "IO exception");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing when openDatabase has not run or returned null.
     */
    public void closeDatabase() {
        if (this.database != null) {
            this.database.close();
        }
    }

    public void openDatabase() {
        // The path is the app data folder joined with "/data.db".
        this.database = this.loadDatabase(DB_PATH + "/" + DB_NAME);
    }
}
