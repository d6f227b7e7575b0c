package com.briroria.hipaint.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.briroria.hipaint.common.base.FileTool;
import com.briroria.hipaint.common.base.LogTool;
import com.briroria.hipaint.common.base.MyApp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The app's database, inkpaint.db.
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "inkpaint.db";
    private static DBHelper mInstance;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (mInstance == null) {
            // The application context is kept, so the singleton does not hold on to an activity.
            mInstance = new DBHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //工作目录中的数据库副本 (随作品一起备份)
    private static File getSDDataBaseFile() {
        // The path is the storage root plus HiPaint/inkpaint.db, so the copy sits inside the work
        // folder that gets backed up.
        return new File(FileTool.getFileFullPathName(FileTool.getRoot() + "/" + DB_NAME));
    }

    //关闭打开的数据库，使数据库文件完整且可替换
    private static synchronized void closeDataBase() {
        if (mInstance != null) {
            // Any code still holding a SQLiteDatabase from this helper must get a new one
            // afterwards.
            mInstance.close();
        }
    }

    /**
     * Copies the app's database into the work folder, so a backup of the folder holds it. Returns
     * false when it could not be copied.
     */
    public static boolean copyDataBaseToSD() {
        try {
            File db = MyApp.getAppContext().getDatabasePath(DB_NAME);
            closeDataBase();
            // When no database exists yet, an empty one is created so there is always a file to
            // copy.
            if (!db.exists()) {
                db.getParentFile().mkdirs();
                SQLiteDatabase.openOrCreateDatabase(db, null).close();
            }
            File sd = getSDDataBaseFile();
            sd.getParentFile().mkdirs();
            // REPLACE_EXISTING overwrites the previous copy; without it Files.copy would throw
            // FileAlreadyExistsException.
            Files.copy(db.toPath(), sd.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            LogTool.e("copyDataBaseToSD error: " + e);
            return false;
        }
    }

    /**
     * After a restore: checks the database copy in the (restored) work folder and makes it the
     * app's database. Returns false when the copy is missing or no sound database.
     */
    public static boolean checkRecoveryDataBaseFromSD() {
        File sd = getSDDataBaseFile();
        if (!sd.isFile()) {
            return false;
        }
        // Opened read-only so the check cannot change the copy, and try-with-resources closes it
        // before the copy below.
        try (SQLiteDatabase check = SQLiteDatabase.openDatabase(sd.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            // quick_check returns the single row "ok" for a sound file. Any other text gives
            // false, and so does a file that is not a database, through the exception.
            if (!"ok".equalsIgnoreCase(android.database.DatabaseUtils.stringForQuery(check, "PRAGMA quick_check", null))) {
                return false;
            }
        } catch (Exception e) {
            LogTool.e("checkRecoveryDataBaseFromSD error: " + e);
            return false;
        }
        try {
            closeDataBase();
            File db = MyApp.getAppContext().getDatabasePath(DB_NAME);
            db.getParentFile().mkdirs();
            // The live database is overwritten only after the helper was closed, so the next open
            // reads the restored file.
            Files.copy(sd.toPath(), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            LogTool.e("checkRecoveryDataBaseFromSD error: " + e);
            return false;
        }
    }
}
