/*
 * Stores favorites and bookmarks in a local SQLite database and reads them back as column lists.
 * The outer class owns one SurfaceDBHelper, which creates both tables on first open and rebuilds
 * them when the schema version changes. Each public method asks the helper for a database and runs
 * a single insert, query or delete. Reads return three SingleFavorite objects, one per column,
 * whose lists line up row by row. Favorites are identified by their unique title, bookmarks by
 * their generated _id.
 */
package co.talrolor.surface.allbdnewspapers.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import co.talrolor.surface.allbdnewspapers.helper.SurfaceHelper;

import java.util.ArrayList;

public class SurfaceDB {

    /**
     * Created once per SurfaceDB; the database file itself is opened on the first
     * getWritableDatabase call.
     */
    SurfaceDBHelper helper;

    public SurfaceDB(Context context) {
        helper = new SurfaceDBHelper(context);
    }

    static class SurfaceDBHelper extends SQLiteOpenHelper
    {
        private static final String DATABASE_NAME = "surface_db";
        private static final String ID_BOOKMARK = "_id";
        private static final String TITLE_BOOKMARK = "title";
        private static final String URL_BOOKMARK = "url";

        private static final String ID_FAVORITE = "_id";
        private static final String TITLE_FAVORITE = "title";
        private static final String LOGO_NAME_FAVORITE = "logo_name";
        private static final String URL_FAVORITE = "url";

        /**
         * Raising this value makes onUpgrade run on the next open, which drops and recreates both
         * tables, so every stored favorite and bookmark is lost.
         */
        private static final int DATABASE_VERSION = 7;

        private static final String TABLE_NAME_BOOKMARK = "bookmarks";
        private static final String TABLE_NAME_FAVORITE = "favorites";

        /**
         * Kept so errors caught in onCreate and onUpgrade can be passed to SurfaceHelper.message.
         */
        Context context;

        /**
         * Bookmark titles are required but may repeat, so bookmarks are told apart by their
         * autoincrement _id.
         */
        private static final String CREATE_TABLE_BOOKMARK =
                "CREATE TABLE "+TABLE_NAME_BOOKMARK+" ("+ID_BOOKMARK+" INTEGER PRIMARY KEY AUTOINCREMENT, "+TITLE_BOOKMARK+" VARCHAR(255) NOT NULL, "+ URL_BOOKMARK +" VARCHAR(255));";
        /**
         * The title is UNIQUE and NOT NULL, so a second favorite with the same title, or one
         * without a title, is rejected by the insert.
         */
        private static final String CREATE_TABLE_FAVORITE =
                "CREATE TABLE "+TABLE_NAME_FAVORITE+" ("+ID_FAVORITE+" INTEGER PRIMARY KEY AUTOINCREMENT, "+ TITLE_FAVORITE +" VARCHAR(255) NOT NULL UNIQUE, "+ LOGO_NAME_FAVORITE +" VARCHAR(255), "+ URL_FAVORITE +" VARCHAR(255));";
        private static final String DROP_TABLE_BOOKMARK = "DROP TABLE IF EXISTS "+TABLE_NAME_BOOKMARK;
        private static final String DROP_TABLE_FAVORITE = "DROP TABLE IF EXISTS "+TABLE_NAME_FAVORITE;

        public SurfaceDBHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // An SQLException is caught and its text handed to SurfaceHelper.message instead of
            // being rethrown, so opening the database does not fail from here.
            try {
                db.execSQL(CREATE_TABLE_FAVORITE);
                db.execSQL(CREATE_TABLE_BOOKMARK);
            } catch (SQLException e) {
                SurfaceHelper.message(context, ""+e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Ignores oldVersion and newVersion: any version change drops both tables and
            // recreates them through onCreate. IF EXISTS keeps a drop from failing when its table
            // is already missing.
            try {
                db.execSQL(DROP_TABLE_FAVORITE);
                db.execSQL(DROP_TABLE_BOOKMARK);
                onCreate(db);
            } catch (SQLException e) {
                SurfaceHelper.message(context, ""+e);
            }
        }
    }

    /**
     * Returns the new row id, or -1 when the insert fails, for example on a duplicate or null
     * title, since SQLiteDatabase.insert reports constraint errors that way instead of throwing.
     */
    public long addToFavorite(String title, String logo_name, String url) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SurfaceDBHelper.TITLE_FAVORITE, title);
        values.put(SurfaceDBHelper.LOGO_NAME_FAVORITE, logo_name);
        values.put(SurfaceDBHelper.URL_FAVORITE, url);
        long result = db.insert(SurfaceDBHelper.TABLE_NAME_FAVORITE, null, values);
        return result;
    }

    /**
     * Returns exactly three SingleFavorite objects: index 0 holds titles, 1 logo names and 2 urls,
     * and position i in each list is the same row. With two stored favorites each inner list has
     * two entries; with none, the inner lists are empty but the outer list still has three. The
     * query requests no ordering.
     */
    public ArrayList<SingleFavorite> getFavorites() {
        String[] columns = {SurfaceDBHelper.TITLE_FAVORITE, SurfaceDBHelper.LOGO_NAME_FAVORITE, SurfaceDBHelper.URL_FAVORITE};
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query(SurfaceDBHelper.TABLE_NAME_FAVORITE,columns, null, null,
                null, null, null);
        ArrayList<SingleFavorite> multiFavorites = new ArrayList<SingleFavorite>();
        ArrayList<String> favoriteTitles = new ArrayList<String>();
        ArrayList<String> favoriteLogoName = new ArrayList<String>();
        ArrayList<String> favoriteUrl = new ArrayList<String>();
        // Column indexes are looked up by name on each row, so they follow the columns array
        // whatever its order.
        while(cursor.moveToNext()) {
            String title = cursor.getString(cursor.getColumnIndex(SurfaceDBHelper.TITLE_FAVORITE));
            String logo = cursor.getString(cursor.getColumnIndex(SurfaceDBHelper.LOGO_NAME_FAVORITE));
            String url = cursor.getString(cursor.getColumnIndex(SurfaceDBHelper.URL_FAVORITE));
            favoriteTitles.add(title);
            favoriteLogoName.add(logo);
            favoriteUrl.add(url);
        }
        cursor.close();
        multiFavorites.add(new SingleFavorite(favoriteTitles));
        multiFavorites.add(new SingleFavorite(favoriteLogoName));
        multiFavorites.add(new SingleFavorite(favoriteUrl));
        return multiFavorites;
    }

    /**
     * Returns the titles alone as a plain list, which is empty when there are no favorites.
     */
    public ArrayList<String> getFavoriteTitles() {
        String[] columns = {SurfaceDBHelper.TITLE_FAVORITE};
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query(SurfaceDBHelper.TABLE_NAME_FAVORITE,columns, null, null,
                null, null, null);
        ArrayList<String> favoriteTitles = new ArrayList<String>();
        while(cursor.moveToNext()) {
            String title = cursor.getString(cursor.getColumnIndex(SurfaceDBHelper.TITLE_FAVORITE));
            favoriteTitles.add(title);
        }
        cursor.close();
        return favoriteTitles;
    }

    /**
     * Deletes by title; because titles are unique the returned count is 0 when nothing matched and
     * 1 otherwise. The title is a bound argument, so quotes in it need no escaping.
     */
    public int removeFromFavorite(String favoriteTitle) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String selection = SurfaceDBHelper.TITLE_FAVORITE+"=?";
        String[] selectionArgs = { favoriteTitle };
        int count = db.delete(helper.TABLE_NAME_FAVORITE, selection, selectionArgs);
        return count;
    }

    /**
     * Returns the new row id, or -1 on failure such as a null title. Repeated titles are accepted,
     * each row getting its own _id.
     */
    public long addToBookmark(String title, String url) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SurfaceDBHelper.TITLE_BOOKMARK, title);
        values.put(SurfaceDBHelper.URL_BOOKMARK, url);
        long result = db.insert(SurfaceDBHelper.TABLE_NAME_BOOKMARK, null, values);
        return result;
    }

    /**
     * Same three-list shape as getFavorites, but index 0 holds the _id values read as strings, 1
     * titles and 2 urls. An entry of list 0, such as "5", is the value removeFromBookmark expects.
     */
    public ArrayList<SingleFavorite> getBookmarks() {
        String[] columns = {SurfaceDBHelper.ID_BOOKMARK, SurfaceDBHelper.TITLE_BOOKMARK, SurfaceDBHelper.URL_BOOKMARK};
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query(SurfaceDBHelper.TABLE_NAME_BOOKMARK,columns, null, null,
                null, null, null);
        ArrayList<SingleFavorite> multiBookmarks = new ArrayList<SingleFavorite>();
        ArrayList<String> bookmarkId = new ArrayList<String>();
        ArrayList<String> bookmarkTitles = new ArrayList<String>();
        ArrayList<String> bookmarkUrls = new ArrayList<String>();
        while(cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex(SurfaceDBHelper.ID_BOOKMARK));
            String title = cursor.getString(cursor.getColumnIndex(SurfaceDBHelper.TITLE_BOOKMARK));
            String url = cursor.getString(cursor.getColumnIndex(SurfaceDBHelper.URL_BOOKMARK));
            bookmarkId.add(id);
            bookmarkTitles.add(title);
            bookmarkUrls.add(url);
        }
        cursor.close();
        multiBookmarks.add(new SingleFavorite(bookmarkId));
        multiBookmarks.add(new SingleFavorite(bookmarkTitles));
        multiBookmarks.add(new SingleFavorite(bookmarkUrls));
        return multiBookmarks;
    }

    /**
     * Deletes the row whose primary key matches bookmarkId, so the returned count is 0 or 1.
     */
    public int removeFromBookmark(String bookmarkId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String selection = SurfaceDBHelper.ID_BOOKMARK+"=?";
        String[] selectionArgs = { bookmarkId };
        int count = db.delete(helper.TABLE_NAME_BOOKMARK, selection, selectionArgs);
        return count;
    }
}
