/*
 * Stores notifications, Weibo statuses, buzz entries and messages in a local SQLite database and
 * exposes them through the ContentProvider insert, query, update and delete calls. onCreate must
 * run first: it builds the DatabaseHelper, reads an authority into the static CONTENT_URI and
 * registers four paths under it with codes 1 to 4. Each CRUD method matches the URI to one of
 * those codes and picks the matching table from DatabaseHelper. URIs that do not match raise
 * IllegalArgumentException. DatabaseHelper owns the schema: it creates all four tables and drops
 * and recreates them when the stored version is older than DATABASE_VERSION.
 */
package com.zalverel.app.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.zalverel.app.framework.provider.MetaData;
import com.zalverel.app.framework.utils.LogUtil;

/**
 * FileName   : FansbookProvider
 * Description: 群星数据提供者
 */
public class FansbookProvider extends ContentProvider {
    
    private static final String TAG = FansbookProvider.class.getSimpleName();
    
    /**
     * 数据库名字
     */
    private static final String DATABASE_NAME = "thefansbook.db";
    
    /**
     * When an existing database file has a lower version than this, SQLiteOpenHelper calls
     * onUpgrade on the next open. onUpgrade drops and recreates every table, so all stored rows
     * are lost.
     */
    private static final int DATABASE_VERSION = 9;
    
    
    
    /**
     * CONTENT_URI
     */
    public static String CONTENT_URI;
    
    /**
     * 地址匹配器
     */
    private UriMatcher mUriMatcher = null;
    
    /**
     * 数据库帮助对象
     */
    private DatabaseHelper mDatabaseHelper;
    
    @Override
    public boolean onCreate() {
        LogUtil.log(TAG, "onCreate");
        //Helper that creates the tables
        mDatabaseHelper = new DatabaseHelper(getContext());
        //Get the "CONTENT_URI" from AndroidManifest.xml
        String pkgName = getContext().getApplicationInfo().packageName;
        try {
            // Only the first provider entry returned for the package is read. The authority used
            // for matching is therefore whichever provider comes first in that array.
            PackageInfo pi = getContext().getPackageManager()
                    .getPackageInfo(pkgName, PackageManager.GET_PROVIDERS);
            CONTENT_URI = pi.providers[0].authority;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, CONTENT_URI keeps its earlier value, which is null if
            // it was never set, and the matcher is still built below.
            LogUtil.error(TAG, "NameNotFoundException", e);
        }
        
        //UriMatcher
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        
        // Each path matches only exactly, with no ID segment. A URI such as .../notification/5
        // gives NO_MATCH and is rejected by every CRUD method. Codes 1 to 4 are the switch cases
        // used in delete, insert, query and update.
        mUriMatcher.addURI(CONTENT_URI, "notification", 1);
        mUriMatcher.addURI(CONTENT_URI, "sina_weibo_status", 2);
        mUriMatcher.addURI(CONTENT_URI, "buzz", 3);
        mUriMatcher.addURI(CONTENT_URI, "message", 4);
        return true;
    }

    /**
     * 删除数据
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows removed. A null selection deletes every row in the chosen
        // table.
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        int ret ;
        int flag = mUriMatcher.match(uri);
        // NO_MATCH is -1, so this check throws before the switch. The default branch below only
        // catches codes other than 1 to 4.
        if (UriMatcher.NO_MATCH == flag) {
            throw new IllegalArgumentException("Unknown URL");
        }
        
        switch(flag){
            case 1:
                LogUtil.log(TAG, "Delete from the " + DatabaseHelper.NOTIFICATION_TABLE_NAME);
                ret = db.delete(DatabaseHelper.NOTIFICATION_TABLE_NAME, selection, selectionArgs);
                break;
            case 2:
                LogUtil.log(TAG, "Delete from the " + DatabaseHelper.SINA_WEIBO_STATUS_TABLE_NAME);
                ret = db.delete(DatabaseHelper.SINA_WEIBO_STATUS_TABLE_NAME, selection, selectionArgs);
                break;
            case 3:
                LogUtil.log(TAG, "Delete from the " + DatabaseHelper.BUZZ_TABLE_NAME);
                ret = db.delete(DatabaseHelper.BUZZ_TABLE_NAME, selection, selectionArgs);
                break;
            case 4:
                LogUtil.log(TAG, "Delete from the " + DatabaseHelper.MESSAGE_TABLE_NAME);
                ret = db.delete(DatabaseHelper.MESSAGE_TABLE_NAME, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }

        if (uri == null)
            throw new IllegalArgumentException("Unknown URL");

        //Notify the observers of this uri
        getContext().getContentResolver().notifyChange(uri, null);

        return ret;
    }
    
    /**
     * Gets the MIME for URI ,see {@link android.content.ContentProvider#getType(Uri)}
     * @param uri {@link Uri}
     * @return the MIME
     */
    @Override
    public String getType(Uri uri) {
        // No case is listed in this switch, so every URI, matched or not, gets a null MIME type.
        switch (mUriMatcher.match(uri)){
            
         default:
             return null;
        }
    }
    
    /**
     * 插入数据
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        LogUtil.log(TAG, "Insert,uri=" + uri);
        // The database is opened for writing before the URI is checked. A bad URI can therefore
        // still trigger table creation or an upgrade on first use.
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        long rowID;
        int flag = mUriMatcher.match(uri);
        if (UriMatcher.NO_MATCH == flag) {
            throw new IllegalArgumentException("Unknown URL");
        }
        switch(flag){
            case 1:
                LogUtil.log(TAG, "Insert into the " + DatabaseHelper.NOTIFICATION_TABLE_NAME);
                //SQLiteDatabase.insert方法返回值：the row ID of the newly inserted row, or -1 if an error occurred
                rowID = db.insert(DatabaseHelper.NOTIFICATION_TABLE_NAME, null, values);
                // SQLiteDatabase.insert returns -1 on failure. Only a positive row ID replaces uri
                // with an item URI. For example, rowID 7 gives CONTENT_URI_NOTIFICATION with /7
                // appended. Because _id is INTEGER PRIMARY KEY, rowID equals the new row's _id.
                if (rowID > 0) {
                    //withAppendedId，Append an id to the end of the path
                    uri = ContentUris.withAppendedId(MetaData.CONTENT_URI_NOTIFICATION, rowID);
                }
                break;
            case 2:
                LogUtil.log(TAG, "Insert into the " + DatabaseHelper.SINA_WEIBO_STATUS_TABLE_NAME);
                rowID = db.insert(DatabaseHelper.SINA_WEIBO_STATUS_TABLE_NAME, null, values);
                if (rowID > 0) {
                    //withAppendedId，Append an id to the end of the path
                    uri = ContentUris.withAppendedId(MetaData.CONTENT_URI_SINA_WEIBO_STATUS, rowID);
                }
                break;
            case 3:
                LogUtil.log(TAG, "Insert into the " + DatabaseHelper.BUZZ_TABLE_NAME);
                rowID = db.insert(DatabaseHelper.BUZZ_TABLE_NAME, null, values);
                if (rowID > 0) {
                    //withAppendedId，Append an id to the end of the path
                    uri = ContentUris.withAppendedId(MetaData.CONTENT_URI_BUZZ, rowID);
                }
                break;
            case 4:
                LogUtil.log(TAG, "Insert into the " + DatabaseHelper.MESSAGE_TABLE_NAME);
                rowID = db.insert(DatabaseHelper.MESSAGE_TABLE_NAME, null, values);
                if (rowID > 0) {
                    //withAppendedId，Append an id to the end of the path
                    uri = ContentUris.withAppendedId(MetaData.CONTENT_URI_MESSAGE, rowID);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }
        
        // If the insert failed, uri is still the caller's URI. Observers of that URI are notified
        // anyway, and it comes back without an appended ID.
        if (uri == null)
            throw new IllegalArgumentException("Unknown URL");

        //Notify the observers of this uri
        getContext().getContentResolver().notifyChange(uri, null);

        return uri;
        
    }
    
    /**
     * 查询数据
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        LogUtil.log(TAG, "Query,uri=" + uri);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Query tables are chosen through SQLiteQueryBuilder.setTables rather than passed straight
        // to the database, and the matched code picks exactly one table.
        int flag = mUriMatcher.match(uri);
        if (UriMatcher.NO_MATCH == flag) {
            throw new IllegalArgumentException("Unknown URL");
        }
        
        switch(flag){
            case 1:{
                   LogUtil.log(TAG, "Query table:" + DatabaseHelper.NOTIFICATION_TABLE_NAME);
                   qb.setTables(DatabaseHelper.NOTIFICATION_TABLE_NAME);
                    break;
                }
            case 2:{
                    LogUtil.log(TAG, "Query table:" + DatabaseHelper.SINA_WEIBO_STATUS_TABLE_NAME);
                    qb.setTables(DatabaseHelper.SINA_WEIBO_STATUS_TABLE_NAME);
                    break;
                }
            case 3:{
                    LogUtil.log(TAG, "Query table:" + DatabaseHelper.BUZZ_TABLE_NAME);
                    qb.setTables(DatabaseHelper.BUZZ_TABLE_NAME);
                    break;
                }
            case 4:{
                LogUtil.log(TAG, "\tQuery table:" + DatabaseHelper.MESSAGE_TABLE_NAME);
                qb.setTables(DatabaseHelper.MESSAGE_TABLE_NAME);
                 break;
             }
            
            default:
                throw new IllegalArgumentException("Unknown URL");
        }
        
        //A " GROUPBY " marker in the selection splits it into selection and group by clause
        String[] str ;
        String groupBy = null;
        // Callers pass a GROUP BY clause by putting " GROUPBY " (with surrounding spaces) into the
        // selection. For example, "type = ? GROUPBY user_id" runs as WHERE type = ? GROUP BY
        // user_id.
        if (!TextUtils.isEmpty(selection) && selection.contains(" GROUPBY ")) {
            str = selection.split(" GROUPBY ");
            // A selection that begins with the marker, such as " GROUPBY user_id", splits into ""
            // and "user_id". The selection then becomes null and the query has no WHERE clause.
            if ("".equals(str[0])) selection = null;
            else selection = str[0];
            // Only the text between the first and second marker becomes the GROUP BY clause.
            // Anything after a second " GROUPBY " is dropped.
            groupBy = str[1];
        }
        
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        // The HAVING argument is always null, so grouped queries cannot filter on aggregates
        // through this provider. The returned cursor is owned by the caller, who must close it.
        Cursor cursor = qb.query(db, projection, selection, selectionArgs, groupBy, null, sortOrder);
        return cursor;
    }
    
    /**
     * 更新数据
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed. A null selection updates every row in the chosen
        // table.
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        int ret ;
        int flag = mUriMatcher.match(uri);
        if (UriMatcher.NO_MATCH == flag) {
            throw new IllegalArgumentException("Unknown URL");
        }
        
        switch(flag){
            case 1:
                LogUtil.log(TAG, "Update the " + DatabaseHelper.NOTIFICATION_TABLE_NAME);
                ret = db.update(DatabaseHelper.NOTIFICATION_TABLE_NAME, values, selection, selectionArgs);
                break;
            case 2:
                LogUtil.log(TAG, "Update the " + DatabaseHelper.SINA_WEIBO_STATUS_TABLE_NAME);
                ret = db.update(DatabaseHelper.SINA_WEIBO_STATUS_TABLE_NAME, values, selection, selectionArgs);
                break;
            case 3:
                LogUtil.log(TAG, "Update the " + DatabaseHelper.BUZZ_TABLE_NAME);
                ret = db.update(DatabaseHelper.BUZZ_TABLE_NAME, values, selection, selectionArgs);
                break;
            case 4:
                LogUtil.log(TAG, "Update the " + DatabaseHelper.MESSAGE_TABLE_NAME);
                ret = db.update(DatabaseHelper.MESSAGE_TABLE_NAME, values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }

        if (uri == null)
            throw new IllegalArgumentException("Unknown URL");

        // update sends no notifyChange, so observers registered on this URI get no callback for
        // rows changed here, unlike insert and delete.
        return ret;
    }
    
    /**************************************** DatabaseHelper *******************************************/
    public static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * The outer provider reads these private table names directly. Changing one here renames
         * the table that every CRUD method uses, and existing data stays under the old name until
         * onUpgrade drops it.
         */
        private static final String TAG = DatabaseHelper.class.getSimpleName();
        private static final String NOTIFICATION_TABLE_NAME = "notification_table";
        private static final String SINA_WEIBO_STATUS_TABLE_NAME = "sina_weibo_status_table";
        private static final String BUZZ_TABLE_NAME = "buzz_table";
        private static final String MESSAGE_TABLE_NAME = "message_table";
        
        /**
         * Opening is lazy. SQLiteOpenHelper creates or upgrades the file only on the first
         * getWritableDatabase or getReadableDatabase call, which happens inside the CRUD methods,
         * not in the provider's onCreate.
         */
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            LogUtil.log(TAG, "Invoke DatabaseHelper(Context context)");
        }

        /**
         * Runs only when the database file does not exist yet. It builds all four tables at the
         * current schema in one pass.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtil.log(TAG, "onCreate(SQLiteDatabase db),Create Table");
            
            StringBuilder sql = new StringBuilder();
            // _id INTEGER PRIMARY KEY is an alias of the SQLite rowid, which is the value insert
            // returns. Every other column, including readed and the timestamps, is declared TEXT.
            sql.append("CREATE TABLE ").append(NOTIFICATION_TABLE_NAME).append(" (")
                .append("_id INTEGER PRIMARY KEY,")
                .append("id").append(" TEXT,")
                .append("app_id").append(" TEXT,")
                .append("receiver_account_id").append(" TEXT,")
                .append("receiver_id").append(" TEXT,")
                .append("type").append(" TEXT,")
                .append("text").append(" TEXT,")
                .append("user_id").append(" TEXT,")
                .append("source_id").append(" TEXT,")
                .append("source_url").append(" TEXT,")
                .append("readed").append(" TEXT,")
                .append("sended_at").append(" TEXT,")
                .append("readed_at").append(" TEXT")
                .append(");");
            db.execSQL(sql.toString());
            
            
            StringBuilder sql1 = new StringBuilder();
            // Status rows keep the retweeted status's text, pictures and screen name in the same
            // row, so a status and its retweet are read back together.
            sql1.append("CREATE TABLE ").append(SINA_WEIBO_STATUS_TABLE_NAME).append(" (")
                .append("_id INTEGER PRIMARY KEY,")
                .append("id").append(" TEXT,")
                .append("status_text").append(" TEXT,")
                .append("status_thumbnail_pic").append(" TEXT,")
                .append("status_bmiddle_pic").append(" TEXT,")
                .append("status_original_pic").append(" TEXT,")
                .append("status_source").append(" TEXT,")
                .append("status_retweeteds").append(" TEXT,")
                .append("status_comments").append(" TEXT,")
                .append("status_created_at").append(" TEXT,")
                .append("status_user_url").append(" TEXT,")
                .append("status_user_is_verified").append(" TEXT,")
                .append("status_user_screen_name").append(" TEXT,")
                .append("retweeted_status_text").append(" TEXT,")
                .append("retweeted_status_thumbnail_pic").append(" TEXT,")
                .append("retweeted_status_bmiddle_pic").append(" TEXT,")
                .append("retweeted_status_original_pic").append(" TEXT,")
                .append("retweeted_status_user_screen_name").append(" TEXT")
                .append(");");
            db.execSQL(sql1.toString());
            
            
            StringBuilder sql2 = new StringBuilder();
            // Counts such as favorites_count, reposts_count and distance are declared TEXT. Values
            // stored there compare as strings when sorted, so "10" orders before "9".
            sql2.append("CREATE TABLE ").append(BUZZ_TABLE_NAME).append(" (")
                .append("_id INTEGER PRIMARY KEY,")
                .append("id").append(" TEXT,")
                .append("app_id").append(" TEXT,")
                .append("account_id").append(" TEXT,")
                .append("type").append(" TEXT,")
                .append("text").append(" TEXT,")
                .append("source_id").append(" TEXT,")
                .append("source_url").append(" TEXT,")
                .append("favorites_count").append(" TEXT,")
                .append("reposts_count").append(" TEXT,")
                .append("comments_count").append(" TEXT,")
                .append("created_at").append(" TEXT,")
                .append("distance").append(" TEXT,")
                .append("user_id").append(" TEXT,")
                .append("name").append(" TEXT,")
                .append("avatar").append(" TEXT,")
                .append("is_online").append(" TEXT,")
                .append("signature").append(" TEXT,")
                .append("introduction").append(" TEXT,")
                .append("city").append(" TEXT")
                .append(");");
            db.execSQL(sql2.toString());
            
            StringBuilder sql3 = new StringBuilder();
            // Message rows carry the sender's and receiver's name, avatar and gender inline, so
            // they can be shown without a join to a user table.
            sql3.append("CREATE TABLE ").append(MESSAGE_TABLE_NAME).append(" (")
                .append("_id INTEGER PRIMARY KEY,")
                .append("id").append(" TEXT,")
                .append("app_id").append(" TEXT,")
                .append("sender_account_id").append(" TEXT,")
                .append("sender_id").append(" TEXT,")
                .append("sender_name").append(" TEXT,")
                .append("sender_avatar").append(" TEXT,")
                .append("sender_gender").append(" TEXT,")
                .append("receiver_account_id").append(" TEXT,")
                .append("receiver_id").append(" TEXT,")
                .append("receiver_name").append(" TEXT,")
                .append("receiver_avatar").append(" TEXT,")
                .append("receiver_gender").append(" TEXT,")
                .append("type").append(" TEXT,")
                .append("text").append(" TEXT,")
                .append("source_id").append(" TEXT,")
                .append("source_url").append(" TEXT,")
                .append("readed").append(" TEXT,")
                .append("sended_at").append(" TEXT,")
                .append("readed_at").append(" TEXT")
                .append(");");
            db.execSQL(sql3.toString());
            
        }
        
        /**
         * Runs when the stored version is below DATABASE_VERSION, whatever the gap. No data is
         * migrated: all four tables are dropped, then onCreate rebuilds them empty at the current
         * schema.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtil.log(TAG, "OnUpgrade,oldVersion=" + oldVersion + ",newVersion=" + newVersion);
            
            /*Drop the old tables*/
            db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + SINA_WEIBO_STATUS_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + BUZZ_TABLE_NAME);
            // IF EXISTS lets the drop succeed even when an older schema lacked one of these
            // tables, so onCreate below never meets a leftover table.
            db.execSQL("DROP TABLE IF EXISTS " + MESSAGE_TABLE_NAME);
            
            //Create the new tables
            onCreate(db);
        }
    }  
}
