/*
 * Wraps an SQLite database with three tables, mark, icon and category, and turns their rows into
 * MarkerInfo, Icon and Category objects. Every query and write goes through mydb, which is only
 * set when the framework calls onCreate or onOpen. A getReadableDatabase or getWritableDatabase
 * call on this helper must therefore come before any other method. This class never removes marks
 * or categories: delete and removeCategory set disabled to 1, and each mark and category read
 * filters on disabled = 0. Reads take columns by their position in the column arrays, and tel is
 * stored with a trailing full-width space that the list-building mark readers strip again.
 */
package sensor.sports.co.jp.markmap.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DataOpenHelper extends SQLiteOpenHelper {

    /**
     * File name passed to SQLiteOpenHelper; the framework opens or creates the database under this
     * name.
     */
    static final String DATABASE_NAME = "playlist.db";
    /**
     * Raising this makes the framework call onUpgrade on existing databases, with their stored
     * version as oldVersion; fresh installs go straight to onCreate.
     */
    private static final int DB_VERSION = 2;

    /**
     * Stays null until the framework opens the database through this helper; onCreate and onOpen
     * assign it.
     */
    public SQLiteDatabase mydb;

    /**
     * Order matters because getIcon reads by index: 0 is id, 1 name, 2 size and 3 drawable.
     */
    final String[] icon_columns = {"id", "name", "size", "drawable"};
    /**
     * Projection for every mark query. The readers use fixed indexes into it, e.g. 13 is
     * category_id_1, 14 category_id_2 and 16 tel, so inserting a name in the middle shifts every
     * getInt and getString index below.
     */
    final String[] mark_columns = {
            "id",
            "lat",
            "lng",
            "title",
            "img_path1",
            "comment",
            "icon_id",
            "disabled",
            "create_date",
            "address",
            "url",
            "img_path2",
            "img_path3",
            "category_id_1",
            "category_id_2",
            "category_id_3",
            "tel"};

    /**
     * Projection for category queries: getCategories reads indexes 0 to 4, getCategory reads 1 and
     * duplicateCategoryCheck reads 0.
     */
    final String[] category_columns = {
            "id",
            "name",
            "parent_id",
            "disabled",
            "create_date"
    };

    public DataOpenHelper(Context context) {
        // No cursor factory is given, so queries return the default cursor type.
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Refreshed on every open, so mydb follows the handle the framework currently holds.
        mydb = db;
        super.onOpen(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Must come first, because savedIcon below inserts through mydb rather than through db.
        mydb = db;
        // Reads pass mark_columns as the projection, so cursor indexes come from that array and
        // not from the column order written here.
        db.execSQL("create table mark(" +
                " id integer primary key autoincrement," +
                " lat REAL," +
                " lng REAL," +
                " title STRING," +
                " img_path1 STRING," +
                " comment STRING," +
                " icon_id integer," +
                " disabled integer," +
                " create_date STRING," +
                " address STRING," +
                " url STRING," +
                " img_path2 STRING," +
                " img_path3 STRING," +
                " category_id_1 integer," +
                " category_id_2 integer," +
                " category_id_3 integer," +
                " tel STRING" +
                ");");

        db.execSQL("create table icon(id integer primary key autoincrement,name STRING,size integer,drawable STRING);");
        // category gets no seed rows; categories only appear through saveCategory.
        db.execSQL("create table category(id integer primary key autoincrement,name STRING,parent_id integer,disabled integer,create_date STRING);");

        // One Icon object is reused for all 41 seed rows. savedIcon copies its fields into fresh
        // ContentValues and inserts them at once, so changing the fields afterwards does not touch
        // rows already written.
        Icon icon = new Icon();

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "mark";
        savedIcon(icon);

        icon.name = "電車";
        icon.size = 50;
        icon.drawable = "train";
        savedIcon(icon);

        icon.name = "コーヒー";
        icon.size = 50;
        icon.drawable = "coffee";
        savedIcon(icon);

        icon.name = "医者";
        icon.size = 50;
        icon.drawable = "docter";
        savedIcon(icon);

        icon.name = "コンビニ";
        icon.size = 50;
        icon.drawable = "convini";
        savedIcon(icon);

        icon.name = "銀行";
        icon.size = 50;
        icon.drawable = "bank";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "bike";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "moterbike";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "car";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "beer";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "picture";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "camera";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "pin";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "flag";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "money";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "dog";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "cat";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "time";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "baby";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "girl";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "boy";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "bisinessman";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "house";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "cafe";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "ryokou";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "dust";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "water";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "heart";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "present";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "king";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "pc";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "bill";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "note";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "dinner";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "candy";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "calender";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "yuenchi";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "message";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "shopping";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "leaf";
        savedIcon(icon);

        icon.name = "自転車";
        icon.size = 50;
        icon.drawable = "business";
        savedIcon(icon);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        /**
         * Upgrade Version 1 → 2
         */
        if (oldVersion == 1 && newVersion == 2) {
            // Adds tel to version 1 files; onCreate already includes the column for fresh
            // installs.
            db.execSQL("alter table mark add tel String");
        }
    }

    /**
     * Builds the icon list from every icon row in query order. The first row read is followed by
     * four extra entries with the same id, name and size but with drawable black, blue, purple and
     * green. With the 41 seeded rows the list holds 45 entries, and list positions no longer line
     * up with row ids.
     */
    public List<Icon> getIcon() {
        List<Icon> result = new ArrayList<>();
        Icon icon;
        Cursor cursor =  this.getIconCursor();
        // On an empty table getCount is 0, so the loop never runs and an empty list is returned.
        cursor.moveToFirst();

        for(int i = 0; i < cursor.getCount(); i++) {
            icon = new Icon();
            icon.id = cursor.getInt(0);
            icon.name = cursor.getString(1);
            icon.size = cursor.getInt(2);
            icon.drawable = cursor.getString(3);

            result.add(icon);

            //先頭のアイコンは色違いを複数追加
            if(i == 0){
                // A new Icon for each variant; reusing one object would make all four list entries
                // the same reference.
                icon = new Icon();
                icon.id = cursor.getInt(0);
                icon.name = cursor.getString(1);
                icon.size = cursor.getInt(2);
                icon.drawable = "black";
                result.add(icon);

                icon = new Icon();
                icon.id = cursor.getInt(0);
                icon.name = cursor.getString(1);
                icon.size = cursor.getInt(2);
                icon.drawable = "blue";
                result.add(icon);

                icon = new Icon();
                icon.id = cursor.getInt(0);
                icon.name = cursor.getString(1);
                icon.size = cursor.getInt(2);
                icon.drawable = "purple";
                result.add(icon);

                icon = new Icon();
                icon.id = cursor.getInt(0);
                icon.name = cursor.getString(1);
                icon.size = cursor.getInt(2);
                icon.drawable = "green";
                result.add(icon);
            }

            // i counts passes while the cursor advances separately, so i == 0 always means the
            // first row returned.
            cursor.moveToNext();
        }
        cursor.close();

        return result;
    }

    public Cursor getIconCursor() {
        // No selection or ordering: every icon row, in whatever order SQLite returns it.
        return mydb.query("icon", this.icon_columns, null, null, null, null, null);
    }

    public Cursor getMarkCursor() {
        // Raw cursor of enabled marks, unsorted and with tel still carrying its trailing space;
        // the caller must close it.
        return mydb.query("mark", this.mark_columns, "disabled = 0", null, null, null, null);
    }

    /**
     * Matches category_id_1 only and sorts by title. Like getMarkers, it leaves disabled at its
     * default and gives tel without the full-width space.
     */
    public List<MarkerInfo> カテゴリIDからマーカーを取得(int category_id){
        List<MarkerInfo> result = new ArrayList<>();
        MarkerInfo markInfo;

        String query_order = "title ASC";

        // The int is bound as text, and SQLite applies the integer column's affinity, so it still
        // compares numerically.
        Cursor cursor = mydb.query("mark", this.mark_columns, "disabled = 0 and category_id_1 = ? " , new String[]{String.valueOf(category_id)}, null, null, query_order);
        cursor.moveToFirst();

        for(int i = 0; i < cursor.getCount(); i++) {

            markInfo = new MarkerInfo();

            markInfo.id = cursor.getInt(0);
            markInfo.lat = cursor.getDouble(1);
            markInfo.lng = cursor.getDouble(2);
            markInfo.title = cursor.getString(3);
            markInfo.img_path = cursor.getString(4);
            markInfo.comment = cursor.getString(5);
            markInfo.icon_id = cursor.getInt(6);
            markInfo.create_date = cursor.getString(8);
            markInfo.address = cursor.getString(9);
            markInfo.url = cursor.getString(10);
            markInfo.category_id = cursor.getInt(13);
            // Index 14 is category_id_2, the column savedMark and editMark use to store
            // isLabelShow.
            markInfo.isLabelShow = cursor.getInt(14);
            markInfo.tel = cursor.getString(16).replace("\u3000", "");

            result.add(markInfo);

            cursor.moveToNext();
        }

        cursor.close();

        return result;
    }

    /**
     * Enabled categories in query order with all five columns copied; rows soft-deleted by
     * removeCategory are skipped.
     */
    public ArrayList<Category> getCategories(){
        ArrayList<Category> categoryList = new ArrayList<Category>();
        Category category;
        Cursor cursor = mydb.query("category", this.category_columns, "disabled = 0", null, null, null, null);
        cursor.moveToFirst();

        for(int i = 0; i < cursor.getCount(); i++) {

            category = new Category();

            category.id = cursor.getInt(0);
            category.name = cursor.getString(1);
            category.parent_id = cursor.getInt(2);
            category.disabled = cursor.getInt(3);
            category.create_date = cursor.getString(4);

            categoryList.add(category);

            cursor.moveToNext();
        }

        cursor.close();

        return categoryList;
    }

    /**
     * Looks up one enabled category name by id. id is the primary key, so at most one row matches,
     * and the empty string is returned when the id is unknown or the category was removed.
     */
    public String getCategory(int category_id){
        String category_name = "";
        Cursor cursor = mydb.query("category", this.category_columns, "id = ? and disabled = 0", new String[]{String.valueOf(category_id)}, null, null, null);
        cursor.moveToFirst();

        for(int i = 0; i < cursor.getCount(); i++) {
            category_name = cursor.getString(1);
        }

        cursor.close();

        return category_name;
    }

    /**
     * Enabled marks in query order. Indexes 7, 11, 12 and 15 are not read. 14 becomes isLabelShow,
     * and tel (16) loses the full-width space savedMark and editMark append.
     */
    public List<MarkerInfo> getMarkers() {

        List<MarkerInfo> result = new ArrayList<MarkerInfo>();
        MarkerInfo markInfo;

        // getMarkCursor supplies the same projection and disabled = 0 filter, with no ordering.
        Cursor cursor =  this.getMarkCursor();
        cursor.moveToFirst();

        for(int i = 0; i < cursor.getCount(); i++) {

            markInfo = new MarkerInfo();

            markInfo.id = cursor.getInt(0);
            markInfo.lat = cursor.getDouble(1);
            markInfo.lng = cursor.getDouble(2);
            markInfo.title = cursor.getString(3);
            markInfo.img_path = cursor.getString(4);
            markInfo.comment = cursor.getString(5);
            markInfo.icon_id = cursor.getInt(6);
            markInfo.create_date = cursor.getString(8);
            markInfo.address = cursor.getString(9);
            markInfo.url = cursor.getString(10);
            markInfo.category_id = cursor.getInt(13);
            markInfo.isLabelShow = cursor.getInt(14);
            markInfo.tel = cursor.getString(16).replace("\u3000", "");

            result.add(markInfo);

            cursor.moveToNext();
        }
        cursor.close();

        return result;
    }

    /**
     * Same row mapping as getMarkers but sorted by title. title ASC uses SQLite's default binary
     * collation, so order follows code points, e.g. "B" sorts before "a".
     */
    public List<MarkerInfo> getMarkersList() {

        List<MarkerInfo> result = new ArrayList<>();
        MarkerInfo markInfo;

        String query_order = "title ASC";

        Cursor cursor = mydb.query("mark", this.mark_columns, "disabled = 0", null, null, null, query_order);
        cursor.moveToFirst();

        for(int i = 0; i < cursor.getCount(); i++) {

            markInfo = new MarkerInfo();

            markInfo.id = cursor.getInt(0);
            markInfo.lat = cursor.getDouble(1);
            markInfo.lng = cursor.getDouble(2);
            markInfo.title = cursor.getString(3);
            markInfo.img_path = cursor.getString(4);
            markInfo.comment = cursor.getString(5);
            markInfo.icon_id = cursor.getInt(6);
            markInfo.create_date = cursor.getString(8);
            markInfo.address = cursor.getString(9);
            markInfo.url = cursor.getString(10);
            markInfo.category_id = cursor.getInt(13);
            markInfo.isLabelShow = cursor.getInt(14);
            markInfo.tel = cursor.getString(16).replace("\u3000", "");

            result.add(markInfo);

            cursor.moveToNext();
        }
        cursor.close();

        return result;
    }

    /**
     * Builds a WHERE clause from the non-empty filters, appending each fragment with a trailing
     * "and " and its argument to column in the same order. address, tel, title and comment must be
     * non-null, since they are tested with equals. Example: address "Tokyo", icon_id 3,
     * category_id 0 and every other string empty give "address like ? and icon_id = ? and disabled
     * = 0" with arguments ["%Tokyo%", "3"].
     */
    public List<MarkerInfo> search(String address, String title, String comment, String start, String end, int icon_id, int category_id, String tel) {
        List<MarkerInfo> result = new ArrayList<MarkerInfo>();
        MarkerInfo markInfo;

        ArrayList<String> column = new ArrayList<String>();

        String query = "";

        if(!address.equals("")){
            // The surrounding % let LIKE match the text anywhere in the column, ignoring case for
            // ASCII letters.
            column.add("%" + address + "%");
            query = "address like ? and ";
        }

        if(!tel.equals("")){
            // 保存時と同じく全角スペースを付けて比較する
            tel = tel + "　";
            Timber.tag("ほほほ");
            Timber.d(tel + "_");
            // Exact comparison, so the entered number must equal the stored one apart from the
            // appended space.
            column.add(tel);
            query += "tel = ? and ";
        }


        if(!title.equals("")) {
            column.add("%" + title + "%");
            query += "title like ? and ";
        }

        if(!comment.equals("")){
            column.add("%" + comment + "%");
            query += "comment like ? and ";
        }

        // A range is added only when both bounds are given. isEmpty also accepts null here, unlike
        // the equals checks above, and create_date is compared as text, inclusive at both ends.
        if(!isEmpty(start) && !isEmpty(end)){
            query +="create_date >= ? and create_date <= ? and ";
            column.add(start);
            column.add(end);
        }

        // 999 means no icon filter; any other value, 0 included, is matched exactly.
        if(icon_id != 999){
            query += "icon_id = ? and ";
            column.add(String.valueOf(icon_id));
        }

        // 0 means any category, and only category_id_1 is compared.
        if(category_id != 0){
            query += "category_id_1 = ? and ";
            column.add(String.valueOf(category_id));
        }

        // Appended last so every earlier "and" has a right operand, and a search with no filters
        // still gives a valid clause.
        query += "disabled = 0";

        Timber.d(query);

        // Argument order equals the order in which the ? marks were appended above.
        String[] query_arr = column.toArray(new String[0]);

        Cursor cursor = mydb.query("mark", this.mark_columns, query, query_arr, null, null, null);
        cursor.moveToFirst();

        for(int i = 0; i < cursor.getCount(); i++) {

            markInfo = new MarkerInfo();

            markInfo.id = cursor.getInt(0);
            markInfo.lat = cursor.getDouble(1);
            markInfo.lng = cursor.getDouble(2);
            markInfo.title = cursor.getString(3);
            markInfo.img_path = cursor.getString(4);
            markInfo.comment = cursor.getString(5);
            markInfo.icon_id = cursor.getInt(6);
            markInfo.create_date = cursor.getString(8);
            markInfo.address = cursor.getString(9);
            markInfo.url = cursor.getString(10);
            markInfo.category_id = cursor.getInt(13);
            markInfo.isLabelShow = cursor.getInt(14);
            markInfo.tel = cursor.getString(16).replace("\u3000", "");

            result.add(markInfo);

            cursor.moveToNext();
        }
        cursor.close();

        return result;
    }

    /**
     * True for null or ""; a string of spaces counts as non-empty.
     */
    public boolean isEmpty(String value){
        if(value == null || value.length() == 0){
            return true;
        }

        return false;
    }

    /**
     * Soft delete: the row stays in the table, but every mark read here filters it out. An unknown
     * id updates no rows.
     */
    public void delete(int id){
        ContentValues cv = new ContentValues();
        cv.put("disabled",1);

        String[] whereArgs = { String.valueOf(id) };
        mydb.update("mark", cv, "id = ?", whereArgs);
    }

    /**
     * Rewrites the editable fields of row mark.id and leaves lat, lng and disabled alone. tel gets
     * back the full-width space the readers stripped, so reading and then editing stores the same
     * value. isLabelShow goes into category_id_2, as in savedMark.
     */
    public void editMark(MarkerInfo mark){
        ContentValues cv = new ContentValues();
        cv.put("create_date",mark.create_date);
        cv.put("title",mark.title);
        cv.put("comment",mark.comment);
        cv.put("img_path1",mark.img_path);
        cv.put("icon_id",mark.icon_id);
        cv.put("url",mark.url);
        cv.put("address",mark.address);
        cv.put("tel",mark.tel + "　");
        cv.put("category_id_1",mark.category_id);
        cv.put("category_id_2",mark.isLabelShow);

        String[] whereArgs = { String.valueOf(mark.id) };
        mydb.update("mark", cv, "id = ?", whereArgs);
    }

    /**
     * Changes only position and address, leaving every field editMark writes untouched.
     */
    public void moveMark(MarkerInfo mark){
        ContentValues cv = new ContentValues();
        cv.put("lat",mark.lat);
        cv.put("lng",mark.lng);
        cv.put("address",mark.address);

        String[] whereArgs = { String.valueOf(mark.id) };
        mydb.update("mark", cv, "id = ?", whereArgs);
    }

    /**
     * Returns the id of an enabled category with the same name if one exists; otherwise it inserts
     * a row and returns the new id. insert yields -1 on failure, which passes through to the
     * caller. A removed category with the same name does not block a new row.
     */
    public int saveCategory(Category category){
        int category_id = this.duplicateCategoryCheck(category.name);

        if(category_id == -1){
            ContentValues values = new ContentValues();

            values.put("name",category.name);
            values.put("create_date",category.create_date);
            values.put("parent_id",category.parent_id);
            values.put("disabled",category.disabled);
            category_id = (int)mydb.insert("category", null, values);
        }

        return category_id;
    }

    /**
     * Soft delete. Returns the update count: 1 for an existing id and 0 otherwise. Marks keep
     * their category_id_1 value.
     */
    public int removeCategory(Category category){
        ContentValues cv = new ContentValues();
        cv.put("disabled", 1);

        String[] whereArgs = { String.valueOf(category.id) };
        return mydb.update("category", cv, "id = ?", whereArgs);
    }

    /**
     * Exact, case-sensitive name match against enabled categories only. Returns the id of the
     * first row SQLite yields, or -1 when none match.
     */
    public int duplicateCategoryCheck(String name){
        int category_id = -1;

        String query = "disabled = ? and name = ?";

        String[] query_arr = {"0",name};

        Cursor cursor = mydb.query("category", this.category_columns, query, query_arr, null, null, null);
        cursor.moveToFirst();

        int count = cursor.getCount();

        if(count == 0){
            cursor.close();
        }else{
            category_id = cursor.getInt(0);
            cursor.close();
        }

        return category_id;
    }

    /**
     * Used by onCreate, so it relies on mydb having been set there. The id comes from
     * autoincrement, and height and width are not stored.
     */
    public void savedIcon(Icon icon) {
        ContentValues values = new ContentValues();

        values.put("name",icon.name);
        values.put("drawable",icon.drawable);
        values.put("size",icon.size);
        mydb.insert("icon", null, values);
    }

    /**
     * Inserts a new mark and returns its row id, or -1 if insert fails. tel gets the trailing
     * full-width space that search adds to its argument and the readers strip. isLabelShow goes
     * into category_id_2, while img_path2, img_path3 and category_id_3 are left NULL.
     */
    public int savedMark(MarkerInfo mark) {
        Timber.d(mark.tel);

        ContentValues values = new ContentValues();
        values.put("lat",mark.lat);
        values.put("lng",mark.lng);
        values.put("tel",mark.tel + "　");
        values.put("icon_id",mark.icon_id);
        values.put("img_path1",mark.img_path);
        values.put("comment",mark.comment);
        values.put("title",mark.title);
        values.put("disabled",mark.disabled);
        values.put("create_date",mark.create_date);
        values.put("address",mark.address);
        values.put("url",mark.url);
        values.put("category_id_1",mark.category_id);
        values.put("category_id_2",mark.isLabelShow);
        return (int)mydb.insert("mark", null, values);
    }
}
