/*
 * Keeps one SQLite file with three tables of the same shape: TDPhotoFrames, StickerCategories and
 * ABCCategories. createDatabase builds the tables. Every method without a database parameter
 * reopens the file through the stored Context, runs one statement and closes the static myDatabase
 * handle in a finally block, so the handle is shared by all instances and is closed between calls.
 * The list readers turn each cursor row into a bean by column position. The two methods that take
 * a SQLiteDatabase use the caller's handle and leave it open.
 */
package com.ixvovik.photoeditor.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixvovik.photoeditor.bean.PhotoFrameBeans1;
import com.ixvovik.photoeditor.bean.StickerCategoryBean;
import com.ixvovik.photoeditor.services.DownloadService;

import java.util.ArrayList;
import java.util.Collection;

public class DatabaseAdapter {

    /**
     * File name passed to every openOrCreateDatabase call in this class; it is public and not
     * final, so changing it redirects all later calls.
     */
    public static String DATABASE_NAME = "TDPhotoFrames.db";
    /**
     * Column order matters: the readers fetch by index, so ID is 0, CategoryName 1, DirName 2 and
     * LockFlag 3. IF NOT EXISTS lets createDatabase run again without error.
     */
    private static final String CREATE_TDPhotoFrames = "CREATE TABLE IF NOT EXISTS TDPhotoFrames(ID INTEGER PRIMARY KEY AUTOINCREMENT,CategoryName TEXT,DirName TEXT,LockFlag TEXT);";
    /**
     * DownloadFlag is column 4 and no reader in this class fetches it.
     */
    private static final String CREATE_ABCCategories = "CREATE TABLE IF NOT EXISTS ABCCategories(Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, CategoryName Text, DirName Text, LockFlag Text, DownloadFlag Text);";
    private static final String CREATE_StickerCategories = "CREATE TABLE IF NOT EXISTS StickerCategories(Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, CategoryName Text, DirName Text, LockFlag Text, DownloadFlag Text);";
    public String TAG = "DatabaseAdapter";
    /**
     * Static, so all instances share one handle; each method reassigns it on open.
     */
    static SQLiteDatabase myDatabase;
    /**
     * Static but set by the constructor, so the most recently built instance decides the Context
     * that every instance uses.
     */
    private static Context context;

    public DatabaseAdapter(Context context) {
        this.context = context;
    }

    public void createDatabase() {

        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);
            Log.e("" + TAG, "Step 1");
            myDatabase.execSQL(CREATE_TDPhotoFrames);
            myDatabase.execSQL(CREATE_StickerCategories);
            myDatabase.execSQL(CREATE_ABCCategories);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally leaves the shared handle closed whether or not the CREATE
            // statements succeeded.
            myDatabase.close();
        }
    }

    /**
     * Counts every TDPhotoFrames row through the cursor's getCount; returns 0 if the open or the
     * query throws.
     */
    public int getPIPMasterSize() {
        int counter = 0;
        String selectQuery = "SELECT * FROM TDPhotoFrames";
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(selectQuery, null);
            counter = resultset.getCount();
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return counter;
    }

    /**
     * The table name is pasted into the SQL unchanged because identifiers cannot be bound; a
     * missing table is caught and gives 0.
     */
    public int getNoOfRecord(String tablename) {
        int counter = 0;
        String selectQuery = "SELECT * FROM " + tablename;
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(selectQuery, null);
            counter = resultset.getCount();
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return counter;
    }

    /**
     * Removes every row but keeps the table; with AUTOINCREMENT, SQLite keeps the last used ID, so
     * new rows continue numbering after the deleted ones.
     */
    public void DeleteAllRecord(String TableName) {
        String selectQuery = "DELETE FROM " + TableName;
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, context.MODE_PRIVATE, null);
            myDatabase.execSQL(selectQuery);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
    }

    /**
     * Sets LockFlag to '0' on up to three rows chosen by ID, bound as strings; ("4","7","9")
     * unlocks rows 4, 7 and 9, while a repeated or missing ID simply matches fewer rows.
     */
    public void updateToDatabase(String one, String two, String three) {
        try {
            String selectQuery = "UPDATE TDPhotoFrames SET LockFlag='0' WHERE ID=? OR ID=? OR ID=?";
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, context.MODE_PRIVATE, null);
            myDatabase.execSQL(selectQuery, new Object[]{one, two, three});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
    }

    public Collection<? extends PhotoFrameBeans1> getAllcategorydata(String Cname) {
        // isOpen is called before any open here, so an earlier call such as createDatabase must
        // already have assigned myDatabase; if the shared handle is still open, DownloadService is
        // started and the handle closed before reopening.
        if (myDatabase.isOpen()) {
            context.startService(new Intent(context, DownloadService.class));
            myDatabase.close();
        }
        ArrayList<PhotoFrameBeans1> appDataBeanses = new ArrayList<PhotoFrameBeans1>();
        String selectQuery = "SELECT * FROM TDPhotoFrames WHERE CategoryName = ?";

        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(selectQuery, new String[]{Cname});
            while (resultset.moveToNext()) {
                // Columns 1, 2, 3 and 0 map to the bean's categoryName, DirName, flag and ID, so
                // the bean's flag holds the row's LockFlag.
                appDataBeanses.add(new PhotoFrameBeans1(resultset.getString(1),
                        resultset.getString(2), resultset.getString(3), resultset.getString(0)));
            }
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }

        return appDataBeanses;

    }

    public Collection<? extends StickerCategoryBean> getAllStickerCategory() {
        if (myDatabase.isOpen()) {
            context.startService(new Intent(context, DownloadService.class));
            myDatabase.close();
        }
        ArrayList<StickerCategoryBean> appDataBeanses = new ArrayList<StickerCategoryBean>();
        // GROUP BY CategoryName returns one row per distinct name; the other columns come from one
        // row of that group, not from all of them.
        String selectQuery = "SELECT * FROM StickerCategories group by CategoryName";

        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(selectQuery, null);
            while (resultset.moveToNext()) {
                // Columns 0 to 3 (Id, CategoryName, DirName, LockFlag) are passed in table order.
                appDataBeanses.add(new StickerCategoryBean(resultset.getString(0),
                        resultset.getString(1), resultset.getString(2), resultset.getString(3)));
            }
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }

        return appDataBeanses;

    }

    /**
     * The cid argument is matched against CategoryName, not against Id.
     */
    public Collection<? extends StickerCategoryBean> getStickersByCategory(String cid) {
        if (myDatabase.isOpen()) {
            context.startService(new Intent(context, DownloadService.class));
            myDatabase.close();
        }
        ArrayList<StickerCategoryBean> appDataBeanses = new ArrayList<StickerCategoryBean>();
        String selectQuery = "SELECT * FROM StickerCategories where CategoryName = ?";

        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(selectQuery, new String[]{cid});
            while (resultset.moveToNext()) {
                appDataBeanses.add(new StickerCategoryBean(resultset.getString(0),
                        resultset.getString(1), resultset.getString(2), resultset.getString(3)));
            }
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }

        return appDataBeanses;

    }

    /**
     * Same lookup as getStickersByCategory, but on ABCCategories; the results are still built as
     * StickerCategoryBean.
     */
    public Collection<? extends StickerCategoryBean> getABCByCategory(String cid) {
        if (myDatabase.isOpen()) {
            context.startService(new Intent(context, DownloadService.class));
            myDatabase.close();
        }
        ArrayList<StickerCategoryBean> appDataBeanses = new ArrayList<StickerCategoryBean>();
        String selectQuery = "SELECT * FROM ABCCategories where CategoryName = ?";

        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(selectQuery, new String[]{cid});
            while (resultset.moveToNext()) {
                appDataBeanses.add(new StickerCategoryBean(resultset.getString(0),
                        resultset.getString(1), resultset.getString(2), resultset.getString(3)));
            }
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }

        return appDataBeanses;

    }

    /**
     * Works on the caller's handle and neither opens nor closes it. The table name is placed
     * inside single quotes and the category is bound, and failures are printed and swallowed.
     */
    public void DeleteAllRecordByCategory(String TableName, String CategoryName, SQLiteDatabase myDatabase) {
        String selectQuery = "DELETE FROM '" + TableName + "' WHERE CategoryName = ?";
        try {
            myDatabase.execSQL(selectQuery, new Object[]{CategoryName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts matching rows on the caller's open handle and returns 0 when the query throws; the
     * handle stays open afterwards.
     */
    public int getNoOfRecordByCategory(String TableName, String CategoryName, SQLiteDatabase myDatabase) {
        String selectQuery = "SELECT * FROM '" + TableName + "' WHERE CategoryName = ?";
        int count = 0;

        try {
            Cursor resultset = myDatabase.rawQuery(selectQuery, new String[]{CategoryName});
            count = resultset.getCount();
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }


    /**
     * Like getAllStickerCategory, but it reads ABCCategories and returns one row per distinct
     * CategoryName.
     */
    public Collection<? extends StickerCategoryBean> getAllABCCategory() {
        if (myDatabase.isOpen()) {
            context.startService(new Intent(context, DownloadService.class));
            myDatabase.close();
        }
        ArrayList<StickerCategoryBean> appDataBeanses = new ArrayList<StickerCategoryBean>();
        String selectQuery = "SELECT * FROM ABCCategories group by CategoryName";

        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(selectQuery, null);
            while (resultset.moveToNext()) {
                appDataBeanses.add(new StickerCategoryBean(resultset.getString(0),
                        resultset.getString(1), resultset.getString(2), resultset.getString(3)));
            }
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }

        return appDataBeanses;

    }
}
