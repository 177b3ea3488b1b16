/*
 * Wraps one SQLite database taken from a shared helper and offers generic calls (raw SQL, query,
 * insert, update, delete, table creation) plus bulk loaders, one per metadata type. Each bulk
 * loader builds an insert statement from the caller's table name, column list and placeholder
 * list, and compiles it once. It then binds each list item's fields by position and executes the
 * statement per item, all inside one transaction, so a list is stored whole or not at all. The
 * handle is opened in the constructor and reopened by open or openReadOnlyDB after close; every
 * other method assumes it is open.
 */
package com.zalmevex.pockettv.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.zalmevex.pockettv.metadata.ChannelMetadata;
import com.zalmevex.pockettv.metadata.Channel_CategoriesMetadata;
import com.zalmevex.pockettv.metadata.Channel_program;
import com.zalmevex.pockettv.metadata.HomeCateAssetMetadata;
import com.zalmevex.pockettv.metadata.HomeCategoryMetaData;
import com.zalmevex.pockettv.metadata.PackageMetadata;
import com.zalmevex.pockettv.metadata.Program;
import com.zalmevex.pockettv.metadata.VODCategoryMetadata;
import com.zalmevex.pockettv.metadata.VODMetaData;
import com.zalmevex.pockettv.metadata.VodSubCateMetadata;

import java.util.ArrayList;

public class DbAdapter {

    /**
     * Current connection; replaced only when null or closed, so one adapter keeps reusing the same
     * handle.
     */
    private SQLiteDatabase database;
    /**
     * Comes from MySQLiteHelper.getInstance, so every adapter shares one helper and the name and
     * version given on its first call.
     */
    private MySQLiteHelper dbHelper;
    /**
     * Set anew on each createMethod call; no other method reads it.
     */
    private  CreateCommands cd = null;

    /**
     * A new instance has no handle yet, so the check always passes here and a writable connection
     * is opened at once; dbName and version only matter if no helper exists yet.
     */
    public DbAdapter(Context context, String dbName, int version) {
        dbHelper = MySQLiteHelper.getInstance(context,dbName,version);
        if (database==null || !database.isOpen())
            database = dbHelper.getWritableDatabase();
    }

    /**
     * Reopens a writable handle after close; if the current handle is still open it is returned as
     * is.
     */
    public DbAdapter open() throws SQLException {

        if (database==null || !database.isOpen())
            database = dbHelper.getWritableDatabase();

        return this;
    }

    /**
     * Because an open handle is kept, calling this on an adapter that is still open keeps the
     * writable connection from the constructor; a readable one is only requested after close.
     */
    public DbAdapter openReadOnlyDB() throws SQLException {

        if (database==null || !database.isOpen())
            database = dbHelper.getReadableDatabase();

        return this;
    }

    /**
     * Closes the shared helper and with it its database, so handles held by other adapters close
     * too; open must run before this adapter is used again.
     */
    public void close() {
        dbHelper.close();
    }


    /**
     * The id argument is the whole WHERE clause with no bound arguments, so it must be a full
     * condition; null updates every row of the table.
     */
    public void update(String tablename , ContentValues cv,String id){

        database.update(tablename, cv, id, null);
    }

    /**
     * Returns true only when the generated statement runs without throwing; a failure is logged
     * under the tag "Error" and reported as false, so the caller never sees the exception.
     */
    public boolean createMethod(String tableName, String[] arguments, String[] argTypes) {
        boolean bool = false;

        cd = new CreateCommands();

        final String CREATE_ENTRY = cd.createCommand(tableName, arguments, argTypes);

        try {


            executeRawQuery(CREATE_ENTRY);
            bool = true;

        } catch (Exception e) {

            Log.e("Error",e.getMessage());
        }

        return bool;
    }
    /**
     * For statements that return no rows; SQL errors reach the caller as SQLException.
     */
    public void executeRawQuery(String sqlQuery) {

        database.execSQL(sqlQuery);
    }

    public boolean isOpen(){

        return database.isOpen();
    }


    /**
     * Each ? in query is filled from args in order; the caller owns the returned cursor and must
     * close it.
     */
    public Cursor executeQueryThatReturnData(String query, String... args) {

        return database.rawQuery(query, args);

    }

    /**
     * A null WHERE clause removes every row but keeps the table.
     */
    public void deleteAllData(String tableName) {

        database.delete(tableName, null, null);
    }

    /**
     * Columns and values pair by index: arguments {"a","b"} with values {"1","2"} give a=1, b=2.
     * Values shorter than arguments throws ArrayIndexOutOfBoundsException and extra values are
     * ignored. The result is the new row id, or -1 if the insert fails.
     */
    public long insertData(String tableName, String[] arguments, String[] values){

        ContentValues value = new ContentValues();
        for (int i=0; i< arguments.length; i++){
            value.put(arguments[i], values[i]);
        }
        return database.insert(tableName, null, value);
    }

    /**
     * Returns all columns of all rows of the table in no set order; the caller closes the cursor.
     */
    public Cursor fetchAllComments(String table) {

        return database.query(table, null, null, null, null, null, null);
    }

    /**
     * Unlike deleteAllData this removes the table itself, and a table that does not exist makes
     * execSQL throw.
     */
    public void deleteTable(String tableName){
        database.execSQL("DROP TABLE " + tableName);

    }

    /**
     * whereColumnName is a full WHERE clause whose ? marks are filled from whereEqualsTo, e.g.
     * "cat_id = ?" with {"3"}; passing null for any clause leaves that clause out.
     */
    public Cursor selectOnWhereCondition(String tableName, String[]columnsToSelect, String whereColumnName, String[] whereEqualsTo,
                                         String groupBy, String having, String orderBy) {

        return database.query(tableName, columnsToSelect, whereColumnName, whereEqualsTo, groupBy, having, orderBy);

    }


    public void insertAlData(String label,String temp[],ArrayList<String>values)
    {

    }

    /**
     * columns and values are pasted into the SQL as given: "channels", "(id,name)" and "(?,?)"
     * give "insert into channels (id,name) values (?,?)". Here values must hold 13 placeholders in
     * the order the binds below use.
     */
    public void insertChannelData(String tableName,String columns,String values,ArrayList<ChannelMetadata>channelsArr)
    {

        // One transaction for the whole list avoids a commit per row and lets any failure undo
        // every row of the list.
        database.beginTransaction();
        try{
            SQLiteStatement insert = null;
            {
                // The statement is compiled once and run again for each row, so the bound values
                // are cleared before each row.
                String sql = "insert into "+tableName+" "+columns +" values " + values;
                insert = database.compileStatement(sql);

                for(ChannelMetadata temp : channelsArr) {
                    insert.clearBindings();

                    // A null field is not bound, so it is stored as NULL.
                    if(temp.getCh_id() !=null)
                        insert.bindString(1, temp.getCh_id());
                    if(temp.getCh_name() !=null)
                        insert.bindString(2, temp.getCh_name());
                    if(temp.getCh_icon() !=null)
                        insert.bindString(3, temp.getCh_icon());
                    if(temp.getCh_prevImg() !=null)
                        insert.bindString(4, temp.getCh_prevImg());
                    if(temp.getCh_language_name() !=null)
                        insert.bindString(5, temp.getCh_language_name());
                    if(temp.getCh_type() !=null)
                        insert.bindString(6, temp.getCh_type());
                    if(temp.getCh_status()!=null)
                        insert.bindString(7, temp.getCh_status());
                    if(temp.getCh_cat_name() !=null)
                        insert.bindString(8, temp.getCh_cat_name());
                    // Display order is bound as an integer; a value that is not a decimal int
                    // throws NumberFormatException, and the rollback then drops every channel of
                    // this list.
                    if(temp.getCh_displayOrder() !=null)
                        insert.bindLong(9, Integer.parseInt(temp.getCh_displayOrder()));
                    if(temp.getCh_pkg_code() !=null)
                        insert.bindString(10, temp.getCh_pkg_code());
                    if(temp.getCh_play_ad() !=null)
                        insert.bindString(11, temp.getCh_play_ad());

                    // Flags are stored as the text "true" or "false", not 1 or 0, so queries must
                    // compare against those strings.
                    if(temp.isActive()) {
                        insert.bindString(12, "true");
                    }else {
                        insert.bindString(12, "false");
                    }
                    if(temp.isFavourite()) {
                        insert.bindString(13, "true");
                    }else {
                        insert.bindString(13, "false");
                    }
                    insert.execute();
                }
            }
            // Reached only after every row ran; without this call endTransaction rolls the whole
            // batch back.
            database.setTransactionSuccessful();
            if(insert !=null)
                insert.close();
        }finally {
            // Runs even when a bind or execute throws, committing or rolling back the batch and
            // ending the transaction.
            database.endTransaction();
        }
    }


    public void insertVodCateData(String tableName,String columns,String values,ArrayList<VODCategoryMetadata>vodCateArr)
    {
        String query = "Select * from vodcategory";
        Cursor cursor = null;
        try{
            cursor = database.rawQuery(query, null);
            cursor.moveToFirst();
            cursor.close();
        }catch(Exception e){
        }finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        database.beginTransaction();
        try{
            SQLiteStatement insert = null;
            {
                String sql = "insert into "+tableName+" "+columns +" values " + values;
                insert = database.compileStatement(sql);

                // Each of the six positions is bound again on every row, so no value from the
                // previous row survives even without clearBindings; unlike the channel loader,
                // fields are bound without null checks.
                for(VODCategoryMetadata vodcat : vodCateArr) {
                    insert.bindString(1, vodcat.getCat_id());
                    insert.bindString(2, vodcat.getCat_desc());
                    insert.bindString(3, vodcat.getCat_type());
                    insert.bindString(4, vodcat.getCat_icon());
                    insert.bindString(5, vodcat.getDisplay_order());
                    insert.bindString(6, vodcat.getCat_version());
                    insert.execute();
                }
            }
            database.setTransactionSuccessful();
            if(insert !=null)
                insert.close();
        }finally {
            database.endTransaction();
        }
    }

    public void insertPackage(String tableName,String columns,String values,ArrayList<PackageMetadata>pkgArr)
    {
        database.beginTransaction();
        try{
            SQLiteStatement insert = null;
            {
                String sql = "insert into "+tableName+" "+columns +" values " + values;
                insert = database.compileStatement(sql);

                // values needs eight placeholders, one for each position bound per package.
                for(PackageMetadata temp : pkgArr) {
                    insert.bindString(1, temp.getPkgCode());
                    insert.bindString(2, temp.getPkgDes());
                    insert.bindString(3, temp.getPkgVali());
                    insert.bindString(4, temp.getPkgOperator());
                    insert.bindString(5, temp.getPkgDetail());
                    insert.bindString(6, temp.getPkgCdate());
                    insert.bindString(7, temp.getPkgType());
                    insert.bindString(8, temp.getPkgPrice());
                    insert.execute();
                }
            }
            database.setTransactionSuccessful();
            if(insert !=null)
                insert.close();
        }finally {
            database.endTransaction();
        }
    }

    public void insertHomeCate(String tableName,String columns,String values,ArrayList<HomeCategoryMetaData> homeCateArr)
    {
        database.beginTransaction();
        try{
            SQLiteStatement insert = null;
            {
                String sql = "insert into "+tableName+" "+columns +" values " + values;
                insert = database.compileStatement(sql);

                // values needs six placeholders, one for each position bound per category.
                for(HomeCategoryMetaData homeCate : homeCateArr) {
                    insert.bindString(1, homeCate.getHome_cat_id());
                    insert.bindString(2, homeCate.getHome_Cat_Name());
                    insert.bindString(3, homeCate.getIcon());
                    insert.bindString(4, homeCate.getIconHover());
                    insert.bindString(5, homeCate.getStatus());;
                    insert.bindString(6, homeCate.getOrder());
                    insert.execute();
                }
            }
            database.setTransactionSuccessful();
            if(insert !=null)
                insert.close();
        }finally {
            database.endTransaction();
        }
    }

    public void insertHomeCateAsset(String tableName,String columns,String values,ArrayList<HomeCateAssetMetadata> homeCateAssetArr)
    {
        database.beginTransaction();
        try{
            SQLiteStatement insert = null;
            {
                String sql = "insert into "+tableName+" "+columns +" values " + values;
                insert = database.compileStatement(sql);

                // values needs sixteen placeholders, matching the positions bound below in order.
                for(HomeCateAssetMetadata homeCateAsset : homeCateAssetArr) {
                    insert.bindString(1, homeCateAsset.getCa_code());
                    insert.bindString(2, homeCateAsset.getCa_cat_id());
                    insert.bindString(3, homeCateAsset.getCa_name());
                    insert.bindString(4, homeCateAsset.getCa_op());
                    insert.bindString(5, homeCateAsset.getCa_icon());
                    insert.bindString(6, homeCateAsset.getCa_asset_cat());
                    insert.bindString(7, homeCateAsset.getCa_asset_sub_cat());
                    insert.bindString(8, homeCateAsset.getPack_code());
                    insert.bindString(9, homeCateAsset.getCa_rate());
                    insert.bindString(10, homeCateAsset.getCa_views());
                    insert.bindString(11, homeCateAsset.getCa_des());
                    insert.bindString(12, homeCateAsset.getCa_status());
                    insert.bindString(13, homeCateAsset.getCa_order());
                    insert.bindString(14, homeCateAsset.getCa_rate_count());
                    insert.bindString(15, homeCateAsset.getCa_type());
                    insert.bindString(16, homeCateAsset.getCa_previewImg());
                    insert.execute();
                }
            }
            database.setTransactionSuccessful();
            if(insert !=null)
                insert.close();
        }finally {
            database.endTransaction();
        }
    }


    public void insertChannelCategories(String tableName,String columns,String values,ArrayList<Channel_CategoriesMetadata>categoriesArr)
    {
        database.beginTransaction();
        try{
            SQLiteStatement insert = null;
            {
                String sql = "insert into "+tableName+" "+columns +" values " + values;
                insert = database.compileStatement(sql);

                // Only the category name is bound, so values holds a single placeholder.
                for(Channel_CategoriesMetadata temp : categoriesArr) {
                    insert.bindString(1, temp.getCat_name());
                    insert.execute();
                }
            }
            database.setTransactionSuccessful();
            if(insert !=null)
                insert.close();
        }finally {
            database.endTransaction();
        }
    }


    public void insertEpgList(String tableName,String columns,String values,ArrayList<Channel_program>channel_progArr)
    {
        database.beginTransaction();
        try {

            SQLiteStatement insert = null;
            {
                String sql = "insert into "+tableName+" "+columns +" values " + values;
                insert = database.compileStatement(sql);

                // Writes one row per program, repeating the channel's service id in each; a
                // channel with a null or empty program list adds no rows.
                for (Channel_program temp : channel_progArr) {
                    if (temp.getPrograms() != null && temp.getPrograms().size() > 0) {
                        for (Program pagramTemp : temp.getPrograms()) {
                            insert.bindString(1, temp.getService_id());
                            insert.bindString(2, pagramTemp.getProgram_name());
                            insert.bindString(3, pagramTemp.getProgram_description());
                            insert.bindString(4, pagramTemp.getProgram_date());
                            insert.bindString(5, pagramTemp.getProgram_starttime());
                            insert.bindString(6, pagramTemp.getProgram_endtime());
                            insert.execute();
                        }
                    }

                }
            }
            database.setTransactionSuccessful();
            if(insert !=null)
                insert.close();
        }catch (Exception ex){
            ex.printStackTrace();
            throw ex;
        }finally {
            database.endTransaction();
        }
    }


    public void insertVods(String tableName,String columns,String values,ArrayList<VODMetaData>vodArr)
    {
        database.beginTransaction();
        try{
            SQLiteStatement insert = null;
            {
                String sql = "insert into "+tableName+" "+columns +" values " + values;
                insert = database.compileStatement(sql);

                // values needs fourteen placeholders, matching the positions bound below in order.
                for(VODMetaData temp : vodArr) {
                    insert.bindString(1, temp.getVod_id());
                    insert.bindString(2, temp.getVod_desc());
                    insert.bindString(3, temp.getVod_open_dt());
                    insert.bindString(4, temp.getVod_opr());
                    insert.bindString(5, temp.getVod_cls_dt());
                    insert.bindString(6, temp.getVod_type());
                    insert.bindString(7, temp.getVod_language_name());
                    insert.bindString(8, temp.getVod_status());
                    insert.bindString(9, temp.getVod_icon());
                    insert.bindString(10, temp.getVod_prevImg());
                    insert.bindString(11, temp.getPkg_code());
                    insert.bindString(12, temp.getD_order());
                    insert.bindString(13, temp.getCat_id());
                    insert.bindString(14, temp.getSub_cat_id());
                    insert.execute();
                }
            }
            database.setTransactionSuccessful();
            if(insert !=null)
                insert.close();
        }finally {
            database.endTransaction();
        }
    }

    public void insertVodSubCat(String tableName,String columns,String values,ArrayList<VodSubCateMetadata>vodArr)
    {
        database.beginTransaction();
        try{
            SQLiteStatement insert = null;
            {
                String sql = "insert into "+tableName+" "+columns +" values " + values;
                insert = database.compileStatement(sql);

                // values needs four placeholders; position 4 holds the parent category id.
                for(VodSubCateMetadata vodsubCat : vodArr) {
                    insert.bindString(1, vodsubCat.getScat_id());
                    insert.bindString(2, vodsubCat.getScat_desc());
                    insert.bindString(3, vodsubCat.getScat_icon());
                    insert.bindString(4, vodsubCat.getCat_id());
                    insert.execute();
                }
            }
            database.setTransactionSuccessful();
            if(insert !=null)
                insert.close();
        }finally {
            database.endTransaction();
        }
    }


}
