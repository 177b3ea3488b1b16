/*
 * Wraps a DbAdapter to create tables, bulk-insert downloaded lists and read them back as metadata
 * objects for channels, home categories, VOD items, VOD categories and packages. createDatabase
 * must run first because it builds the adapter that every other method uses. Most later calls
 * reopen the connection themselves: read-only for queries, writable for changes. Reads follow one
 * path: a SQL query yields a cursor, each row's columns are joined into one string with the shared
 * separator, and a private converter splits that string and maps the fields by position onto a
 * metadata object. Failures are mostly caught inside each method and become a false result, an
 * empty or partial list, or nothing at all.
 */
package com.zalmevex.pockettv.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.zalmevex.pockettv.Constants;
import com.zalmevex.pockettv.metadata.ChannelMetadata;
import com.zalmevex.pockettv.metadata.Channel_CategoriesMetadata;
import com.zalmevex.pockettv.metadata.Channel_program;
import com.zalmevex.pockettv.metadata.HomeCateAssetMetadata;
import com.zalmevex.pockettv.metadata.HomeCategoryMetaData;
import com.zalmevex.pockettv.metadata.PackageMetadata;
import com.zalmevex.pockettv.metadata.ProgramList;
import com.zalmevex.pockettv.metadata.VODCategoryMetadata;
import com.zalmevex.pockettv.metadata.VODMetaData;
import com.zalmevex.pockettv.metadata.VodSubCateMetadata;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DbHandler {

    /**
     * Pattern for the package dates stored in the database. convertStringToObjectForPackages
     * parses the sixth field with it, using the default locale.
     */
    public static final String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
    /**
     * Filled by getEPGListFromdb and shared by every instance because it is static. It stays null
     * until the first successful load, and a failed load leaves the previous list in place.
     */
    public static ProgramList epgList;
    /**
     * Built by createDatabase. Every other method dereferences it, so calling any of them before
     * createDatabase throws a NullPointerException.
     */
    private DbAdapter db;
    /**
     * Used only by getEPGListFromdb, which closes it in its finally block; the other readers use a
     * local cursor instead.
     */
    private Cursor cursor = null;
    private Context context;
    private String dbName;
    private int version;
    // Separator used to join the column values of a row into one string
    private static String splitter = "splitter";

    /**
     * Leaves context, dbName and version unset, so createDatabase on such an instance passes null,
     * null and 0 to DbAdapter.
     */
    public DbHandler() {

    }

    /**
     * Only stores the arguments; no database work happens until createDatabase.
     */
    public DbHandler(Context mcontext, String dbname, int dbversion) {
        this.context = mcontext;
        this.dbName = dbname;
        this.version = dbversion;

    }

    /**
     * Replaces any previous adapter with a new one and opens it writable. Call it once, before
     * anything else.
     */
    public void createDatabase() {
        db = new DbAdapter(context, dbName, version);
        db.open();
    }

    /**
     * Closing is not final: the read and write methods below reopen the connection on demand.
     */
    public void close() {
        db.close();
    }

    public void open() {
        db.open();
    }

    public void openReadOnly() {
        db.openReadOnlyDB();
    }

    public boolean checkDBExists(String db_name) {
        return true;
    }

    /**
     * Inverse of isOpen, so it also needs db to have been built.
     */
    public boolean isClosed() {
        return !db.isOpen();
    }

    public boolean checkTableExists(String table_name) {
        return true;
    }

    /**
     * Creates tableName with a single varchar column named synctime and returns whatever
     * createMethod reports. Unlike the three-argument overloads, it does not reopen a closed
     * connection or catch exceptions.
     */
    public boolean createTable(String tableName) {

        String[] colName = {"synctime"};
        String[] colDataType = {"varchar"};
        return db.createMethod(tableName, colName, colDataType);

    }

    public void updateDatabase() {

    }

    /**
     * Returns the live cursor, which the caller must close. If opening or querying throws, the
     * exception is swallowed and null is returned, so callers must check for null before use.
     */
    public Cursor getData(String query) {
        Cursor cursor = null;
        try {
            if (!db.isOpen()) {
                db.openReadOnlyDB();
            }
            cursor = db.executeQueryThatReturnData(query);

        } catch (Exception e) {

        }
        return cursor;

    }

    /**
     * Loads programme rows where column 0 is the title, column 1 the end time and column 2 the
     * start time. Only rows whose end time is after the current time are kept, and they are
     * published through the static epgList. For example, if three rows end at 8 PM, 9 PM and 10 PM
     * today and the clock shows 9:30 PM, only the last row survives.
     */
    public void getEPGListFromdb(String query) {

        try {
            if (!db.isOpen()) {
                db.openReadOnlyDB();
            }
            cursor = db.executeQueryThatReturnData(query);
            ArrayList<String> title_list = new ArrayList<String>();
            ArrayList<String> st_list = new ArrayList<String>();
            ArrayList<String> et_list = new ArrayList<String>();


            cursor.moveToFirst();

            // With no rows the cursor is already after the last one, so the loop is skipped and an
            // empty list is published.
            while (!cursor.isAfterLast()) {
                String temp = cursor.getString(0);
                String end_temp = cursor.getString(1);
                String start_temp = cursor.getString(2);
                // SimpleDateFormat is not thread-safe, so a new one per row avoids sharing an
                // instance. The month name and AM/PM marker are English, whatever the default
                // locale.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);
                // A row whose end time fails to parse throws. That aborts the whole load through
                // the catch below, so epgList keeps its earlier value.
                if (sdf.parse(end_temp).getTime() > new Date().getTime()) {
                    et_list.add(end_temp);
                    title_list.add(temp);
                    st_list.add(start_temp);

                }

                cursor.moveToNext();
            }
            // The three lists always grow together, so index k in each of them refers to the same
            // programme.
            epgList = new ProgramList(title_list, st_list, et_list);

        } catch (Exception ex) {
            Log.e("Error ", ex.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

    }

    /**
     * createAcceptTable, createVersionTable and the three-argument createTable take the same
     * steps: reopen writable if needed, then create the table through the adapter. Any exception
     * leaves the result false; only createTable prints the stack trace.
     */
    public boolean createAcceptTable(String tableName, String[] colName, String colDataType[]) {

        boolean createTable = false;
        try {
            if (!db.isOpen()) {
                db.open();
            }
            createTable = db.createMethod(tableName, colName, colDataType);
        } catch (Exception ex) {
        }
        return createTable;

    }

    public boolean createVersionTable(String tableName, String[] colName, String colDataType[]) {
        boolean createTable = false;
        try {
            if (!db.isOpen()) {
                db.open();
            }
            createTable = db.createMethod(tableName, colName, colDataType);
        } catch (Exception ex) {
        }
        return createTable;
    }

    public boolean createTable(String tableName, String[] colName, String colDataType[]) {

        boolean createTable = false;
        try {
            if (!db.isOpen()) {
                db.open();
            }
            createTable = db.createMethod(tableName, colName, colDataType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return createTable;
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    /**
     * Seeds the version table with one row of nine values: six "-1" values followed by three empty
     * strings. They are matched by position to Constants.versionTableattributes. The result is
     * false only when open or insertData throws.
     */
    public boolean insertVersionData() {
        boolean isInserted = true;
        try {

            String[] strArrvalue = {"-1", "-1", "-1", "-1", "-1", "-1", "", "", ""};
            if (!db.isOpen()) {
                db.open();
            }
            db.insertData(Constants.versionTableName, Constants.versionTableattributes, strArrvalue);
        } catch (Exception ex) {
            isInserted = false;
            Log.e("insertVersionData Error", ex.getMessage());
        }
        return isInserted;

    }

    /**
     * Writes the caller's values into the same table and columns as insertVersionData, so the
     * values must be ordered like Constants.versionTableattributes. The log tag is shared with
     * that method.
     */
    public boolean insertAlertData(String[] values) {
        boolean isInserted = true;
        try {
            if (!db.isOpen()) {
                db.open();
            }
            db.insertData(Constants.versionTableName, Constants.versionTableattributes, values);
        } catch (Exception ex) {
            isInserted = false;
            Log.e("insertVersionData Error", ex.getMessage());
        }
        return isInserted;
    }

    /**
     * Adds one row to the accept table with the accepted column set to the text false. The table
     * must already exist.
     */
    public boolean insertAcceptData() {
        boolean isInserted = true;
        try {
            String[] strArr = {"accepted"};
            String[] strArrvalue = {"false"};
            if (!db.isOpen()) {
                db.open();
            }
            db.insertData("accept", strArr, strArrvalue);
        } catch (Exception ex) {
            isInserted = false;
            Log.e("insertAcceptData Error", ex.getMessage());
        }
        return isInserted;
    }

    /**
     * The insert*ListData methods build a column list and a matching placeholder list, then hand
     * both, with the items, to an adapter method that binds each item. For colName
     * {"id","name","icon"} the loop yields key "(id,name,icon)" and value "(?,?,?)"; the last
     * column gets no trailing comma because num equals count only there. An empty colName gives
     * "()" for both. Any exception, including one from open, returns false.
     */
    public boolean insertChannelListData(String name, String[] colName, ArrayList<ChannelMetadata> gridArray) {
        boolean isInserted = true;
        String key = "(";
        String value = "(";
        int count = colName.length;
        int num = 1;
        for (String attributes : colName) {

            if (num == count) {
                key += attributes;
                value += "?";
            } else {
                key += attributes + ",";
                value += "?,";
            }
            num++;
        }
        key += ")";
        value += ")";

        try {

            if (!db.isOpen()) {
                db.open();
            }
            db.insertChannelData(name, key, value, gridArray);

        } catch (Exception e) {
            isInserted = false;
        }
        return isInserted;
    }

    /**
     * Builds the key and placeholder lists the same way as insertChannelListData, then passes the
     * VOD category rows to insertVodCateData.
     */
    public boolean insertVodCateListData(String name, String[] colName, ArrayList<VODCategoryMetadata> vodcateArray) {
        boolean isInserted = true;
        String key = "(";
        String value = "(";
        int count = colName.length;
        int num = 1;
        for (String attributes : colName) {

            if (num == count) {
                key += attributes;
                value += "?";
            } else {
                key += attributes + ",";
                value += "?,";
            }
            num++;
        }
        key += ")";
        value += ")";

        try {

            if (!db.isOpen()) {
                db.open();
            }
            db.insertVodCateData(name, key, value, vodcateArray);

        } catch (Exception e) {
            isInserted = false;
        }
        return isInserted;
    }

    /**
     * Same key and placeholder building; the package rows go to insertPackage.
     */
    public boolean insertPackageListData(String name, String[] colName, ArrayList<PackageMetadata> pkgmeted) {
        boolean isInserted = true;
        String key = "(";
        String value = "(";
        int count = colName.length;
        int num = 1;
        for (String attributes : colName) {

            if (num == count) {
                key += attributes;
                value += "?";
            } else {
                key += attributes + ",";
                value += "?,";
            }
            num++;
        }
        key += ")";
        value += ")";

        try {

            if (!db.isOpen()) {
                db.open();
            }
            db.insertPackage(name, key, value, pkgmeted);

        } catch (Exception e) {
            isInserted = false;
        }
        return isInserted;
    }

    /**
     * Same key and placeholder building; the home category rows go to insertHomeCate.
     */
    public boolean insertHomeCategoryListData(String name, String[] colName, ArrayList<HomeCategoryMetaData> homeArray) {
        boolean isInserted = true;
        String key = "(";
        String value = "(";
        int count = colName.length;
        int num = 1;
        for (String attributes : colName) {

            if (num == count) {
                key += attributes;
                value += "?";
            } else {
                key += attributes + ",";
                value += "?,";
            }
            num++;
        }
        key += ")";
        value += ")";

        try {

            if (!db.isOpen()) {
                db.open();
            }
            db.insertHomeCate(name, key, value, homeArray);

        } catch (Exception e) {
            isInserted = false;
        }
        return isInserted;
    }

    /**
     * Same key and placeholder building; the home category asset rows go to insertHomeCateAsset.
     */
    public boolean insertHomeCategoryAssetListData(String name, String[] colName, ArrayList<HomeCateAssetMetadata> homeArray) {
        boolean isInserted = true;
        String key = "(";
        String value = "(";
        int count = colName.length;
        int num = 1;
        for (String attributes : colName) {

            if (num == count) {
                key += attributes;
                value += "?";
            } else {
                key += attributes + ",";
                value += "?,";
            }
            num++;
        }
        key += ")";
        value += ")";

        try {

            if (!db.isOpen()) {
                db.open();
            }
            db.insertHomeCateAsset(name, key, value, homeArray);

        } catch (Exception e) {
            isInserted = false;
        }
        return isInserted;
    }

    /**
     * Same key and placeholder building; the category rows go to insertChannelCategories.
     */
    public boolean insertCategoriesData(String name, String[] colName, ArrayList<Channel_CategoriesMetadata> gridArray) {
        boolean isInserted = true;
        String key = "(";
        String value = "(";
        int count = colName.length;
        int num = 1;
        for (String attributes : colName) {

            if (num == count) {
                key += attributes;
                value += "?";
            } else {
                key += attributes + ",";
                value += "?,";
            }
            num++;
        }
        key += ")";
        value += ")";

        try {

            if (!db.isOpen()) {
                db.open();
            }
            db.insertChannelCategories(name, key, value, gridArray);

        } catch (Exception e) {
            isInserted = false;
        }
        return isInserted;
    }

    /**
     * Same key and placeholder building; the programme rows go to insertEpgList.
     */
    public boolean insertEpgListData(String name, String[] colName, ArrayList<Channel_program> epgArray) {

        boolean isInserted = true;
        String key = "(";
        String value = "(";
        int count = colName.length;
        int num = 1;
        for (String attributes : colName) {

            if (num == count) {
                key += attributes;
                value += "?";
            } else {
                key += attributes + ",";
                value += "?,";
            }
            num++;
        }
        key += ")";
        value += ")";

        try {

            if (!db.isOpen()) {
                db.open();
            }
            db.insertEpgList(name, key, value, epgArray);

        } catch (Exception e) {
            isInserted = false;
        }
        return isInserted;


    }

    public boolean insertVodListData(String name, String[] colName, ArrayList<VODMetaData> vodArray) {

        boolean isInserted = true;
        String key = "(";
        String value = "(";
        int count = colName.length;
        int num = 1;
        for (String attributes : colName) {

            if (num == count) {
                key += attributes;
                value += "?";
            } else {
                key += attributes + ",";
                value += "?,";
            }
            num++;
        }
        key += ")";
        value += ")";


        // Unlike the sibling methods, open sits outside the try here. A failure to open therefore
        // propagates to the caller instead of returning false.
        if (!db.isOpen()) {
            db.open();
        }
        try {
            db.insertVods(name, key, value, vodArray);
        } catch (Exception e) {
            isInserted = false;
        }
        return isInserted;
    }

    public boolean insertVodSubListData(String name, String[] colName, ArrayList<VodSubCateMetadata> vodArray) {
        // A null vodArray throws here, before the try, so the exception reaches the caller rather
        // than yielding false.
        System.out.println("Vod arr Size = = = = " + vodArray.size());
        boolean isInserted = true;
        String key = "(";
        String value = "(";
        int count = colName.length;
        int num = 1;
        for (String attributes : colName) {

            if (num == count) {
                key += attributes;
                value += "?";
            } else {
                key += attributes + ",";
                value += "?,";
            }
            num++;
        }
        key += ")";
        value += ")";


        try {
            if (!db.isOpen()) {
                db.open();
            }
            db.insertVodSubCat(name, key, value, vodArray);

        } catch (Exception e) {
            isInserted = false;
        }
        return isInserted;
    }

    /**
     * updateAcceptValue, updateVersionCode, updateRatingValue and executeQuery all run the given
     * SQL on a writable connection and discard any exception. A caller cannot tell whether the
     * statement ran.
     */
    public void updateAcceptValue(String query) {

        try {
            if (!db.isOpen()) {
                db.open();
            }
            db.executeRawQuery(query);

        } catch (Exception e) {

        }
    }

    public void updateVersionCode(String query) {


        try {
            if (!db.isOpen()) {
                db.open();
            }
            db.executeRawQuery(query);

        } catch (Exception e) {

        }

    }

    public void updateRatingValue(String query) {

        try {
            if (!db.isOpen()) {
                db.open();
            }
            db.executeRawQuery(query);

        } catch (Exception e) {

        }


    }

    public void executeQuery(String query) {

        try {
            if (!db.isOpen()) {
                db.open();
            }
            db.executeRawQuery(query);

        } catch (Exception e) {


        }
    }

    /**
     * Removes every row of the table but keeps the table itself. The name is concatenated into the
     * SQL as is, so it must be a plain table name.
     */
    public void deleteData(String tablename) {
        try {
            if (!db.isOpen()) {
                db.open();
            }
            db.executeRawQuery("delete from " + tablename);

        } catch (Exception e) {

        }
    }

    /**
     * For each channel, matched by id, rewrites displayOrder from its list position and flag from
     * isActive. For a list [A, B, C] the statements give A order 1, B order 2 and C order 3, and
     * the boolean is stored as the text 'true' or 'false'. The id goes through sqlEscapeString,
     * which quotes it as an SQL string literal.
     */
    public void updateChannelListData(ArrayList<ChannelMetadata> channelArr) {

        try {
            if (!db.isOpen()) {
                db.open();
            }
            // If one statement throws, the loop stops. Later channels keep their old values, while
            // the updates already issued are not undone here.
            for (int i = 0; i < channelArr.size(); i++) {
                int disOrder = i + 1;
                db.executeRawQuery("update channels set displayOrder="
                        + "'" + disOrder + "'" + " ," + "flag="
                        + "'" + channelArr.get(i).isActive() + "'"
                        + " where id=" + DatabaseUtils.sqlEscapeString(String.valueOf(channelArr.get(i).getCh_id())));

            }


        } catch (Exception e) {

        }

    }

    /**
     * Joins every column of every row into one comma-separated string. Rows before the last get a
     * comma after each value; the last row's values are appended with no comma between them. A
     * one-column result A, B, C therefore gives "A,B,C", and an empty result gives "". A null
     * column value appears as the text null.
     */
    public String getChannelNames(String query) {
        String channelname = "";
        Cursor cursor = null;
        try {
            if (!db.isOpen()) {
                db.openReadOnlyDB();
            }
            // getData may return null. The NullPointerException at getCount is then caught and
            // logged, and the empty string is returned.
            cursor = getData(query);
            int count = cursor.getCount();

            int i = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                for (int j = 0; j < cursor.getColumnCount(); j++) {
                    if (i == count - 1) {
                        channelname += cursor.getString(j);
                    } else {
                        channelname += cursor.getString(j) + ",";
                    }
                }
                i++;
            }


        } catch (Exception e) {

            Log.e("getChannelNames error", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return channelname;
    }

    /**
     * Each row becomes one ChannelMetadata, in cursor order. The count check skips the do-while on
     * an empty result, which would otherwise read from a cursor that has no current row.
     */
    public ArrayList<ChannelMetadata> getDataForChannels(String query) {
        ArrayList<ChannelMetadata> channelDataList = new ArrayList<ChannelMetadata>();
        Cursor cursor = null;
        try {
            if (!db.isOpen()) {
                db.openReadOnlyDB();
            }
            cursor = db.executeQueryThatReturnData(query);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    String data = "";
                    // Joining the columns: with the values a, b and c the row string is
                    // asplitterbsplitterc, and String.split in the converter recovers the three
                    // fields. Null columns become the text null through string concatenation.
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        String temp = "";
                        if (i < cursor.getColumnCount() - 1) {
                            temp += cursor.getString(i) + splitter;
                        } else {
                            temp += cursor.getString(i);
                        }
                        data += temp;
                    }
                    System.out.println("get Channel data is  = =  = " + data);
                    channelDataList.add(convertStringToObject(data));

                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        System.out.println("Channel list is  = =   =" + channelDataList.size());
        return channelDataList;
    }

    /**
     * There is no count check here, unlike getDataForChannels. On an empty result the first
     * getString throws, the catch prints the trace, and an empty list comes back. An exception on
     * a later row returns the rows read so far.
     */
    public ArrayList<HomeCategoryMetaData> getDataForHomeCategory(String query) {
        ArrayList<HomeCategoryMetaData> homeCateData = new ArrayList<HomeCategoryMetaData>();
        Cursor cursor = null;
        try {
            if (!db.isOpen()) {
                db.openReadOnlyDB();
            }
            cursor = db.executeQueryThatReturnData(query);

            System.out.println("get Channel cursor is  = =  = " + cursor.getCount());

            cursor.moveToFirst();

            do {
                String data = "";
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String temp = "";
                    if (i < cursor.getColumnCount() - 1) {
                        temp += cursor.getString(i) + splitter;
                    } else {
                        temp += cursor.getString(i);
                    }
                    data += temp;
                }
                System.out.println("get Channel data is  = =  = " + data);

                System.out.println("data is :::: " + data);
                homeCateData.add(getHomeCategory(data));

            } while (cursor.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return homeCateData;
    }


    /**
     * Maps six positional fields. split never returns null elements, and a database NULL arrives
     * as the text null, so the check only skips an empty icon hover. split also drops trailing
     * empty strings: if the last fields are empty, an index goes out of range, the catch swallows
     * it, and the object is returned with the earlier fields set.
     */
    private HomeCategoryMetaData getHomeCategory(String data) {
        HomeCategoryMetaData homeCat = new HomeCategoryMetaData();
        String[] list = data.split(splitter);
        try {

            homeCat.setHome_cat_id(list[0]);
            homeCat.setHome_Cat_Name(list[1]);
            homeCat.setIcon(list[2]);
            if (list[3] != null && !(list[3].equals(""))) {
                homeCat.setIconHover(list[3]);
            }
            homeCat.setStatus(list[4]);
            homeCat.setOrder(list[5]);

        } catch (Exception ex) {


        }

        return homeCat;
    }

    /**
     * Same row loop and empty-result behaviour as getDataForHomeCategory, except that exceptions
     * are swallowed without any trace.
     */
    public ArrayList<HomeCateAssetMetadata> getDataForHomeCategoryAssets(String query) {
        ArrayList<HomeCateAssetMetadata> homeCateAssetData = new ArrayList<HomeCateAssetMetadata>();
        Cursor cursor = null;
        try {
            if (!db.isOpen()) {
                db.openReadOnlyDB();
            }
            cursor = db.executeQueryThatReturnData(query);

            System.out.println("get Channel cursor is  = =  = " + cursor.getCount());

            cursor.moveToFirst();

            do {
                String data = "";
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String temp = "";
                    if (i < cursor.getColumnCount() - 1) {
                        temp += cursor.getString(i) + splitter;
                    } else {
                        temp += cursor.getString(i);
                    }
                    data += temp;
                }
                System.out.println("get Channel data is  = =  = " + data);

                homeCateAssetData.add(getHomeCateAsset(data));

            } while (cursor.moveToNext());

        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        System.out.println("Channel list is  = =   =" + homeCateAssetData.size());

        return homeCateAssetData;
    }

    /**
     * Maps sixteen positional fields and leaves a field unset when its value is empty. The fields
     * are read in order, so an out-of-range index, which occurs when trailing values are empty,
     * stops the mapping at that point and keeps what was already set.
     */
    private HomeCateAssetMetadata getHomeCateAsset(String data) {
        HomeCateAssetMetadata homeCatAsset = new HomeCateAssetMetadata();
        String[] list = data.split(splitter);
        try {

            if (list[0] != null && !list[0].equals(""))
                homeCatAsset.setCa_code(list[0]);

            if (list[1] != null && !list[1].equals(""))
                homeCatAsset.setCa_cat_id(list[1]);

            if (list[2] != null && !list[2].equals(""))
                homeCatAsset.setCa_name(list[2]);

            if (list[3] != null && !list[3].equals(""))
                homeCatAsset.setCa_op(list[3]);

            if (list[4] != null && !list[4].equals(""))
                homeCatAsset.setCa_icon(list[4]);

            if (list[5] != null && !list[5].equals(""))
                homeCatAsset.setCa_asset_cat(list[5]);

            if (list[6] != null && !list[6].equals(""))
                homeCatAsset.setCa_asset_sub_cat(list[6]);

            if (list[7] != null && !list[7].equals(""))
                homeCatAsset.setPack_code(list[7]);

            if (list[8] != null && !list[8].equals(""))
                homeCatAsset.setCa_rate(list[8]);

            if (list[9] != null && !list[9].equals(""))
                homeCatAsset.setCa_views(list[9]);

            if (list[10] != null && !list[10].equals(""))
                homeCatAsset.setCa_des(list[10]);

            if (list[11] != null && !list[11].equals(""))
                homeCatAsset.setCa_status(list[11]);

            if (list[12] != null && !list[12].equals(""))
                homeCatAsset.setCa_order(list[12]);

            if (list[13] != null && !list[13].equals(""))
                homeCatAsset.setCa_rate_count(list[13]);

            if (list[14] != null && !list[14].equals(""))
                homeCatAsset.setCa_type(list[14]);

            if (list[15] != null && !list[15].equals(""))
                homeCatAsset.setCa_previewImg(list[15]);

            System.out.println("home category asset ::: icon url :: " + homeCatAsset.getCa_icon());

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return homeCatAsset;
    }

    /**
     * Builds one VODMetaData per row from the joined row string. An empty result or any failure
     * returns the rows collected so far, possibly none, with no logging.
     */
    public ArrayList<VODMetaData> getDataForVods(String query) {
        ArrayList<VODMetaData> vodDataList = new ArrayList<VODMetaData>();
        Cursor cursor = null;
        try {
            if (!db.isOpen()) {
                db.openReadOnlyDB();
            }
            cursor = db.executeQueryThatReturnData(query);
            cursor.moveToFirst();
            do {

                String data = "";
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String temp = "";
                    if (i < cursor.getColumnCount() - 1) {
                        temp += cursor.getString(i) + splitter;
                    } else {
                        temp += cursor.getString(i);
                    }
                    data += temp;

                }
                vodDataList.add(convertStringToVod(data));
            } while (cursor.moveToNext());

        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return vodDataList;
    }

    /**
     * moveToFirst runs before the count check, but the do-while runs only when the count is
     * positive. An empty result therefore returns an empty list without reading any column.
     */
    public ArrayList<VODCategoryMetadata> getDataForVodCates(String query) {
        ArrayList<VODCategoryMetadata> vodCatelist = new ArrayList<VODCategoryMetadata>();
        Cursor cursor = null;
        try {
            if (!db.isOpen()) {
                db.openReadOnlyDB();
            }
            cursor = db.executeQueryThatReturnData(query);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {

                do {
                    String data = "";
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        String temp = "";
                        if (i < cursor.getColumnCount() - 1) {
                            temp += cursor.getString(i) + splitter;
                        } else {
                            temp += cursor.getString(i);
                        }
                        data += temp;
                    }
                    vodCatelist.add(convertStringToVodCate(data));

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return vodCatelist;
    }

    /**
     * Expects fourteen positional fields, assigned to the setters below in index order.
     */
    private VODMetaData convertStringToVod(String row) {
        String[] list = row.split(splitter);

        VODMetaData data = new VODMetaData();
        try {
            data.setVod_id(list[0]);
            data.setVod_desc(list[1]);
            data.setVod_open_dt(list[2]);
            data.setVod_opr(list[3]);
            data.setVod_cls_dt(list[4]);
            data.setVod_type(list[5]);
            data.setVod_language_name(list[6]);
            data.setVod_status(list[7]);
            data.setVod_icon(list[8]);
            data.setVod_prevImg(list[9]);
            data.setPkg_code(list[10]);
            data.setD_order(list[11]);
            data.setCat_id(list[12]);

            // When the last column is empty, split drops it and list holds only thirteen elements,
            // so this access throws. The catch logs it, the sub-category stays unset, and the
            // thirteen fields already set remain.
            if (list[13] == null || (list[13].equals(""))) {
                list[13] = "";
            }

            data.setSub_cat_id(list[13]);
        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
        }
        return data;
    }

    /**
     * Maps six positional fields in setter order. A shorter row stops at the first missing index,
     * and the partly filled object is still returned.
     */
    private VODCategoryMetadata convertStringToVodCate(String row) {
        String[] list = row.split(splitter);
        VODCategoryMetadata vcdata = new VODCategoryMetadata();
        try {
            vcdata.setCat_id(list[0]);
            vcdata.setCat_desc(list[1]);
            vcdata.setCat_type(list[2]);
            vcdata.setCat_icon(list[3]);
            vcdata.setDisplay_order(list[4]);
            vcdata.setCat_version(list[5]);

        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
        }
        return vcdata;
    }

    /**
     * Collects packages from the query and skips those the converter rejects as expired. The
     * converter reads fields outside its own try, so a short row throws into the catch here. That
     * ends the loop and returns the packages gathered before it.
     */
    public ArrayList<PackageMetadata> getDataForPackage(String query) {
        ArrayList<PackageMetadata> packagelist = new ArrayList<PackageMetadata>();
        Cursor cursor = null;
        try {
            if (!db.isOpen()) {
                db.openReadOnlyDB();
            }
            cursor = db.executeQueryThatReturnData(query);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {

                    String data = "";
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        String temp = "";
                        if (i < cursor.getColumnCount() - 1) {
                            temp += cursor.getString(i) + splitter;
                        } else {
                            temp += cursor.getString(i);
                        }
                        data += temp;
                    }
                    PackageMetadata packs = convertStringToObjectForPackages(data);
                    if (packs != null)
                        packagelist.add(packs);
                    cursor.moveToNext();

                }

            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return packagelist;
    }

    /**
     * Runs a parameterized query, binding args to its placeholders, and returns the values of
     * every row in one string. Each value, including the last of each row, is followed by the
     * separator. Two one-column rows x and y give xsplitterysplitter, and an empty result or a
     * failure gives the empty string.
     */
    public String getDataForPackageValidity(String query, String... args) {
        String data = "";
        Cursor cursor = null;
        try {

            if (!db.isOpen()) {
                db.openReadOnlyDB();
            }
            cursor = db.executeQueryThatReturnData(query, args);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {

                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        String temp = "";
                        if (i < cursor.getColumnCount()) {
                            temp += cursor.getString(i) + splitter;
                        } else {
                            temp += cursor.getString(i);
                        }
                        data += temp;
                    }
                    cursor.moveToNext();

                }

            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        System.out.println("getDataForPackageValidity data=========================" + data);
        return data;
    }

    /**
     * Maps thirteen positional fields. The last two go through Boolean.valueOf, which gives true
     * only for the text true in any letter case, so a stored null or any other text becomes false.
     */
    private ChannelMetadata convertStringToObject(String row) {
        String[] list = row.split(splitter);
        ChannelMetadata data = new ChannelMetadata();
        try {
            data.setCh_id(list[0]);
            data.setCh_name(list[1]);
            data.setCh_icon(list[2]);
            data.setCh_prevImg(list[3]);
            if (list[4] != null && !(list[4].equals(""))) {
                data.setCh_language_name(list[4]);
            }
            data.setCh_type(list[5]);
            data.setCh_status(list[6]);
            data.setCh_cat_name(list[7]);
            data.setCh_displayOrder(list[8]);
            data.setCh_pkg_code(list[9]);
            data.setCh_play_ad(list[10]);
            data.setActive(Boolean.valueOf(list[11]));
            data.setFavourite(Boolean.valueOf(list[12]));

        } catch (Exception ex) {
            System.out.println("error in creating  ::: " + ex.getMessage());
        }
        return data;
    }

    /**
     * Returns null to drop a package whose date in field 5 is not after the current time. A
     * missing, empty or null-text date, or one that fails to parse, keeps the package without that
     * date. A new formatter is made on each call, using the default locale.
     */
    private PackageMetadata convertStringToObjectForPackages(String row) {
        final SimpleDateFormat simpleDate = new SimpleDateFormat(DATE_FORMAT_NOW);

        String[] list = row.split(splitter);
        PackageMetadata data = new PackageMetadata();

        // Fields 0 to 4 and 6 to 7 are read outside the try. A row with fewer fields throws
        // ArrayIndexOutOfBoundsException up to getDataForPackage.
        data.setPkgCode(list[0]);
        data.setPkgDes(list[1]);
        data.setPkgVali(list[2]);
        data.setPkgOperator(list[3]);
        if (list[4] != null && !(list[4].equals(""))) {
            data.setPkgDetail(list[4]);
        }
        try {
            // The text null is checked here because a database NULL reaches this method as that
            // word after the row is joined.
            if (list[5] != null && !(list[5].equals("")) && !(list[5].equals("null"))) {
                Date cdate = simpleDate.parse(list[5]);
                Date now = new Date();
                // after is strict, so a date equal to the current time counts as expired. For
                // example, a package dated one minute ahead is kept, and one dated one minute ago
                // returns null.
                if (cdate.after(now)) {
                    data.setPkgCdate(list[5]);
                } else {
                    // expired packages are skipped
                    return null;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        if (list[6] != null && !(list[6].equals(""))) {
            data.setPkgType(list[6]);
        }
        if (list[7] != null && !(list[7].equals(""))) {
            data.setPkgPrice(list[7]);
        }


        return data;
    }

}
