/*
 * Reads and writes the app's local SQLite database: search history, hot words, medicine reminders,
 * liked note ids and symptom-to-page lookups. Most methods open the database through the helper,
 * run one query or statement, copy the rows into lists, maps or model objects, and close the
 * database afterwards, usually in a finally block. The Cursor getters and some delete methods
 * leave it open. History rows share one table, cdss_history, and are told apart by an app_type
 * code or, for per-page entries, by app_id, so the writer and reader for a screen must use the
 * same code. The two symptom searches build INTERSECT queries so that only pages carrying every
 * chosen symptom come back, then page through those pages with Limit and Offset.
 */
package com.melvelin.gclass;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.melvelin.guidetodeduce.ClassItem;
import com.melvelin.guidetodeduce.DeduceResult;
import com.melvelin.guidetodeduce.SymptomItem;
import com.melvelin.knowledgemining.HistoryEntry;
import com.melvelin.yongyaotixing.MedicineReminder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Opens "cdss.db" at schema version 21. onCreate and onUpgrade are empty, so this class never
 * creates or migrates a table, and every table it names must already exist in the file. The
 * cdss_history app_type codes used here are "0" for per-page entries whose app_id is the page id,
 * "1", "2" and "3" written by saveHistory, "4" and "6" for comma-joined word lists, and "5" for
 * single words whose date is refreshed.
 */
public final class CdssDatabaseHelper extends SQLiteOpenHelper {
    public CdssDatabaseHelper(Context context) {
        // SQLiteOpenHelper compares 21 with the version stored in the file and calls onUpgrade
        // when the file is older. Because onUpgrade does nothing, raising this number only changes
        // the stored version.
        super(context, "cdss.db", null, 21);
    }

    /**
     * Returns the ids of pages that have a tuidao_symptom row for every name in the list. One
     * select per symptom is joined with INTERSECT, so ["a","b"] becomes "select ... =? INTERSECT
     * select ... =?" with args {"a","b"}. Each id is stored as both key and value, and
     * searchPagesByClass reads only the key set. Errors are swallowed and yield the ids read so
     * far.
     */
    private HashMap queryPageIdsBySymptoms(List symptomList) {
        HashMap resultMap = new HashMap<String, String>();
        SQLiteDatabase database = getReadableDatabase();
        StringBuffer queryBuffer = new StringBuffer(100000);
        String[] queryArgs = new String[symptomList.size()];
        for (int i = 0; i < symptomList.size(); i++) {
            queryBuffer.append("select page_id from tuidao_symptom as ts  where ts.[name]=?");
            // The cast picks String.valueOf(Object), so a null element is searched for as the text
            // "null".
            queryArgs[i] = String.valueOf((String) symptomList.get(i));
            if (i != symptomList.size() - 1) {
                queryBuffer.append(" INTERSECT ");
            }
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(queryBuffer.toString(), queryArgs);
            while (cursor.moveToNext()) {
                resultMap.put(cursor.getString(cursor.getColumnIndex("page_id")),
                        cursor.getString(cursor.getColumnIndex("page_id")));
            }
        } catch (Exception ex) {
        } finally {
            cursor.close();
            database.close();
        }
        return resultMap;
    }

    /**
     * Stamps DateUtil.getCurrentDate() into app_hisdate on every type "5" row with these exact
     * words, which refreshes the date that getType5History sorts on. execute() reports no row
     * count, so true only means the statement ran, not that any row changed.
     */
    private Boolean updateHistoryDate(String hisWords) {
        SQLiteDatabase database = getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("update  cdss_history  set  app_hisdate=? where app_hiswords=? and app_type='5'");
        try {
            statement.bindString(1, DateUtil.getCurrentDate());
            statement.bindString(2, hisWords);
            statement.execute();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            database.close();
        }
    }

    /**
     * True if an app_type '5' cdss_history row has these exact words.
     */
    private Boolean historyExists(String hisWords) {
        Boolean exists = false;
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT app_id FROM  cdss_history  where app_hiswords =? and app_type='5'", new String[]{hisWords});
            // moveToFirst succeeds when at least one row matched. If the query throws, the initial
            // false is returned.
            if (cursor.moveToFirst()) {
                exists = true;
            } else {
                exists = false;
            }
        } catch (Exception ex) {
            return exists;
        } finally {
            cursor.close();
            database.close();
        }
        return exists;
    }

    /**
     * Stores one reminder row and returns false if any bind or the insert throws, including for a
     * null field, which bindString rejects. cishu is flattened with "|" between items, so
     * ["08:00","20:00"] becomes "08:00|20:00", the form that getReminders splits back. The start
     * column kaiishishijian is filled with today's date, not with reminder.kaishiTime.
     */
    public final Boolean insertReminder(MedicineReminder reminder) {
        SQLiteDatabase database = getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(
                "insert into fuyaotixi_detail_info  (username,yaopin_name,chongfu_day,cishu,kaiishishijian,istixing,updatetime)  values(?,?,?,?,?,?,?)");
        try {
            StringBuffer cishuBuffer = new StringBuffer();
            for (int i = 0; i < reminder.cishu.size(); i++) {
                if (i != reminder.cishu.size() - 1) {
                    cishuBuffer.append((String) reminder.cishu.get(i) + "|");
                } else {
                    cishuBuffer.append((String) reminder.cishu.get(i));
                }
            }
            statement.bindString(1, reminder.username);
            statement.bindString(2, reminder.yaopinName);
            statement.bindString(3, reminder.chongfuDay);
            statement.bindString(4, cishuBuffer.toString());
            // The yyyy-MM-dd form sorts as text in date order, which the descending order in
            // getReminders depends on.
            statement.bindString(5, new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
            statement.bindString(6, reminder.isTixing);
            statement.bindString(7, reminder.updateTime);
            statement.executeInsert();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            database.close();
        }
        return true;
    }

    /**
     * A non-null id deletes that one reminder, and null deletes the whole table. True means no
     * exception was thrown, even when no row had that id.
     */
    public final Boolean deleteReminder(String id) {
        Boolean deleted = false;
        SQLiteDatabase database = getWritableDatabase();
        try {
            if (id != null) {
                database.execSQL("delete from fuyaotixi_detail_info where id = ?", new Object[]{id});
            } else {
                database.delete("fuyaotixi_detail_info", null, null);
            }
            return true;
        } catch (Exception ex) {
            return deleted;
        } finally {
            database.close();
        }
    }

    /**
     * Records a search term in cdss_history. Any row with the same words is deleted first,
     * whatever its type, so the term is not stored twice. The row written depends on type and
     * pageType: "book" gives (pageId, "0"); "icd" gives ("0", "2") when pageType is "3", else
     * (pageId, "0"); "pharmace" gives ("0", "3"); "2" gives ("0", "1") when pageType is "3", else
     * (pageId, "0"). Any other type inserts nothing and still returns true. app_hisdate is not
     * among the inserted columns.
     */
    public final Boolean saveHistory(String hisWords, String type, String pageId, String pageType) {
        Cursor cursor = null;
        SQLiteDatabase database = getWritableDatabase();
        try {
            cursor = database.rawQuery("SELECT * FROM  cdss_history  where app_hiswords =?", new String[]{hisWords});
            if (cursor != null && cursor.moveToNext()) {
                database.delete("cdss_history", "app_hiswords=?", new String[]{hisWords});
            }
        } catch (Exception ex) {

        } finally {
            cursor.close();
            database.close();
        }
        // The first handle is closed by this point, so a fresh one is opened for the insert. The
        // statement is compiled once and bound in whichever branch matches.
        SQLiteDatabase database2 = getWritableDatabase();
        SQLiteStatement statement = database2.compileStatement("insert into cdss_history (app_id,app_type,app_hiswords) values(?,?,?)");
        // Both "book" branches bind the same values, so pageType has no effect for books.
        if (type.equals("book") && !pageType.equals("3")) {
            try {
                statement.bindString(1, pageId);
                statement.bindString(2, "0");
                statement.bindString(3, hisWords);
                statement.executeInsert();
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            } finally {
                database2.close();
            }
        } else if (type.equals("book")) {
            try {
                statement.bindString(1, pageId);
                statement.bindString(2, "0");
                statement.bindString(3, hisWords);
                statement.executeInsert();
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            } finally {
                database2.close();
            }
        } else if (type.equals("icd")) {
            // These codes match the readers: getHistoryList reads "icd" rows by type "2" and "2"
            // rows by type "1", and reads rows keyed by pageId through its app_id queries.
            if (pageType.equals("3")) {
                try {
                    statement.bindString(1, "0");
                    statement.bindString(2, "2");
                    statement.bindString(3, hisWords);
                    statement.executeInsert();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                } finally {
                    database2.close();
                }
            } else {
                try {
                    statement.bindString(1, pageId);
                    statement.bindString(2, "0");
                    statement.bindString(3, hisWords);
                    statement.executeInsert();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                } finally {
                    database2.close();
                }
            }
        } else if (type.equals("pharmace")) {
            try {
                statement.bindString(1, "0");
                statement.bindString(2, "3");
                statement.bindString(3, hisWords);
                statement.executeInsert();
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            } finally {
                database2.close();
            }
        } else if (type.equals("2")) {
            if (pageType.equals("3")) {
                try {
                    statement.bindString(1, "0");
                    statement.bindString(2, "1");
                    statement.bindString(3, hisWords);
                    statement.executeInsert();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                } finally {
                    database2.close();
                }
            } else {
                try {
                    statement.bindString(1, pageId);
                    statement.bindString(2, "0");
                    statement.bindString(3, hisWords);
                    statement.executeInsert();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                } finally {
                    database2.close();
                }
            }
        }
        return true;
    }

    /**
     * Loads all reminders, latest start date first. cishu is split back on "|", escaped because
     * split takes a regex, so "08:00|20:00" gives two items, and a null or empty column gives an
     * empty list rather than [""]. On an error the reminders read so far are returned.
     */
    public final List getReminders() {
        List reminders = new ArrayList();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from fuyaotixi_detail_info order by kaiishishijian desc", null);
            while (cursor.moveToNext()) {
                MedicineReminder reminder = new MedicineReminder();
                reminder.id = cursor.getString(cursor.getColumnIndex("id"));
                reminder.username = cursor.getString(cursor.getColumnIndex("username"));
                reminder.yaopinName = cursor.getString(cursor.getColumnIndex("yaopin_name"));
                reminder.chongfuDay = cursor.getString(cursor.getColumnIndex("chongfu_day"));
                String cishuStr = cursor.getString(cursor.getColumnIndex("cishu"));
                reminder.cishu = new ArrayList();
                if (cishuStr != null && cishuStr.length() > 0) {
                    String[] split = cishuStr.split("\\|");
                    reminder.cishu.addAll(Arrays.asList(split));
                }
                reminder.kaishiTime = cursor.getString(cursor.getColumnIndex("kaiishishijian"));
                reminder.isTixing = cursor.getString(cursor.getColumnIndex("istixing"));
                reminder.updateTime = cursor.getString(cursor.getColumnIndex("updatetime"));
                reminders.add(reminder);
            }
        } catch (Exception ex) {
            return reminders;
        } finally {
            cursor.close();
            database.close();
        }
        return reminders;
    }

    /**
     * Builds a list of {"name": word} maps from cdss_hotwords. pageType picks the filter: "book"
     * matches app_id = classId, "icd" matches type "2", "pharmace" and "服药提醒" both match type "3",
     * and "2" matches type "1". Any other value leaves cursor null, so an empty list comes back.
     */
    public final List getHotWords(String pageType, String classId) {
        List hotWordsList = new ArrayList();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        try {
            if (pageType.equals("book")) {
                cursor = database.rawQuery("select * from cdss_hotwords where app_id=?", new String[]{classId});
            } else if (pageType.equals("icd")) {
                cursor = database.rawQuery("select * from cdss_hotwords where app_type=?", new String[]{"2"});
            } else if (pageType.equals("pharmace")) {
                cursor = database.rawQuery("select * from cdss_hotwords where app_type=?", new String[]{"3"});
            } else if (pageType.equals("2")) {
                cursor = database.rawQuery("select * from cdss_hotwords where app_type=?", new String[]{"1"});
            } else if (pageType.equals("服药提醒")) {
                cursor = database.rawQuery("select * from cdss_hotwords where app_type=?", new String[]{"3"});
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String hotWord = cursor.getString(cursor.getColumnIndex("app_hotwords"));
                    Map hotWordMap = new HashMap();
                    // Only plain ASCII spaces are stripped. A null word throws here, and the catch
                    // returns the maps built before it.
                    hotWordMap.put("name", hotWord.replace(" ", ""));
                    hotWordsList.add(hotWordMap);
                }
            }
        } catch (Exception ex) {
            ex.getStackTrace();
            return hotWordsList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        return hotWordsList;
    }

    /**
     * Returns at most 15 entries, newest app_hisdate first. Under "icd" with class "7" and under
     * "2" with class "9", rows are matched by app_id instead of by type. An unknown pageType
     * returns an empty list.
     */
    public final List getHistoryList(String pageType, String sBookId, String sClassName) {
        List historyList = new ArrayList();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        try {
            if (pageType.equals("book")) {
                cursor = database.rawQuery("select * from cdss_history where app_id=? order by app_hisdate desc limit 15",
                        new String[]{sBookId});
            } else if (pageType.equals("icd")) {
                // Class "7" switches "icd" to the per-page rows that saveHistory writes with
                // app_id = pageId.
                if (sClassName.equals("7")) {
                    cursor = database.rawQuery("select * from cdss_history where app_id=? order by app_hisdate desc limit 15",
                            new String[]{sBookId});
                } else {
                    cursor = database.rawQuery("select * from cdss_history where app_type=? order by app_hisdate desc limit 15",
                            new String[]{"2"});
                }
            } else if (pageType.equals("pharmace")) {
                cursor = database.rawQuery("select * from cdss_history where app_type=? order by app_hisdate desc limit 15",
                        new String[]{"3"});
            } else if (pageType.equals("2")) {
                if (sClassName.equals("9")) {
                    cursor = database.rawQuery("select * from cdss_history where app_id=? order by app_hisdate desc limit 15",
                            new String[]{sBookId});
                } else {
                    cursor = database.rawQuery("select * from cdss_history where app_type=? order by app_hisdate desc limit 15",
                            new String[]{"1"});
                }
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Each map carries "name" and "app_hisdate", the same shape that
                    // getType4History and getType6History return.
                    String hisWords = cursor.getString(cursor.getColumnIndex("app_hiswords"));
                    Map hisWordMap = new HashMap();
                    hisWordMap.put("name", hisWords);
                    hisWordMap.put("app_hisdate", cursor.getString(cursor.getColumnIndex("app_hisdate")));
                    historyList.add(hisWordMap);
                }
            }
        } catch (Exception ex) {
            ex.getStackTrace();
            return historyList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        return historyList;
    }

    /**
     * Finds pages whose drug-symptom set contains every name in symptomList, counting only type
     * 'SYZ' symptoms, and returns one DeduceResult per page built from the page name, a comma list
     * of its symptoms and a short title. The inner INTERSECT chain yields the matching page ids.
     * Limit and Offset apply to those ids, so one result page holds up to pageSize pages, not
     * rows. The outer query lists every symptom of those pages, resolving names through correlated
     * subqueries. Errors are swallowed and give an empty or partial list.
     */
    public final List searchPages(List symptomList, int pageCount, int pageSize) {
        List resultList = new ArrayList();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        try {
            StringBuilder queryBuilder = new StringBuilder();
            List<String> queryArgs = new ArrayList<>();
            queryBuilder.append("select (select name from tuidao_drug_page as tdp  where tdp.page_id=zztz.page_id) as pagename, (select name from tuidao_drug_symptom as tds  where tds.symptom_id=zztz.symptom_id) as name  from  tuidao_drug_page_symptom as zztz where page_id in ( select page_id from ( ");
            // Each symptom adds one select, followed by INTERSECT for all but the last, and its
            // name is bound to that select's ?. For example, ["x","y"] yields two selects with
            // args {"x","y"}.
            for (int i = 0; i < symptomList.size(); i++) {
                if (symptomList.size() - 1 != i) {
                    queryBuilder.append(
                            "select page_id from tuidao_drug_page_symptom where symptom_id in (select tds.[symptom_id] from tuidao_drug_symptom as tds where name =?  and type='SYZ' ) INTERSECT ");
                } else {
                    queryBuilder.append(
                            "select page_id from tuidao_drug_page_symptom where symptom_id in (select tds.[symptom_id] from tuidao_drug_symptom as tds where name =?  and type='SYZ' ) ");

                }
                queryArgs.add(String.valueOf((String) symptomList.get(i)));
            }
            // pageCount is 1-based: pageCount 3 with pageSize 10 gives "Limit 10 Offset 20", which
            // is ids 21 to 30. The closing ")" ends the "page_id in (" opened at the start of the
            // query.
            cursor = database.rawQuery(queryBuilder.append(" )  Limit " + pageSize + " Offset  " + (pageSize * (pageCount - 1)) + ")")
                    .toString(), queryArgs.toArray(new String[0]));
            // page name -> distinct symptom names of that page
            HashMap map = new HashMap();
            // A symptom is added to a page's list only if it is not already there, so duplicate
            // rows collapse to one name.
            while (cursor.moveToNext()) {
                String pageName = cursor.getString(cursor.getColumnIndex("pagename"));
                String symptomName = cursor.getString(cursor.getColumnIndex("name"));
                if (map.containsKey(pageName)) {
                    if (!((List) map.get(pageName)).contains(symptomName)) {
                        ((List) map.get(pageName)).add(symptomName);
                    }
                } else {
                    map.put(pageName, new ArrayList());
                    if (!((List) map.get(pageName)).contains(symptomName)) {
                        ((List) map.get(pageName)).add(symptomName);
                    }
                }
            }
            // HashMap key order is unspecified, so results are not in SQL order. Symptoms the user
            // chose are wrapped in a red font tag and the others are left plain, all joined with
            // commas. For example, chosen "a" on a page with symptoms a and b gives "<font
            // color=#CC0000>a</font>,b".
            for (String pageName : (Set<String>) map.keySet()) {

                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < ((List) map.get(pageName)).size(); i++) {
                    String keyword;
                    if (symptomList.contains(((List) map.get(pageName)).get(i))) {
                        keyword = "<font color=#CC0000>" + ((List) map.get(pageName)).get(i) + "</font>";
                    } else {
                        keyword = (String) ((List) map.get(pageName)).get(i);
                    }
                    if (((List) map.get(pageName)).size() - 1 != i) {
                        stringBuffer.append(keyword + ",");
                    } else {
                        stringBuffer.append(keyword);
                    }
                }
                // The title is the last "-" separated part once "--" is collapsed, so "A--B-C"
                // becomes "A-B-C" and then "C". A name with no "-" is its own title.
                String[] valueName = pageName.replace("--", "-").split("\\-");
                String titleName = valueName[valueName.length - 1];
                resultList.add(new DeduceResult(pageName, stringBuffer.toString(), titleName));
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        return resultList;
    }

    /**
     * Finds pages in class classId[0] that carry every symptom in symptomList, using tuidao_page
     * and tuidao_symptom rather than the drug tables that searchPages uses. queryPageIdsBySymptoms
     * runs first and opens and closes its own handle before this method opens one. Only classId[0]
     * is read.
     */
    @SuppressLint({"NewApi"})
    public final List searchPagesByClass(String[] classId, List symptomList, int pageCount, int pageSize) {
        HashMap mapPageId = queryPageIdsBySymptoms(symptomList);
        List resultsList = new ArrayList();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        try {
            StringBuffer queryBuffer = new StringBuffer(500000);
            // The ids are written into the SQL as quoted literals, so ids p1 and p2 give
            // "'p1','p2'" once the trailing comma is cut. The class id is the only bound argument.
            for (String pageId : (Set<String>) mapPageId.keySet()) {
                queryBuffer.append("'" + pageId + "',");
            }
            String queryPageIds = queryBuffer.toString();
            if (!queryPageIds.isEmpty()) {
                queryPageIds = queryPageIds.substring(0, queryPageIds.length() - 1);
            }
            // The class half takes the names of class pages that have at least one symptom row,
            // then selects every page with one of those names. INTERSECT keeps only the ids also
            // found by the symptom search. Limit and Offset page through these ids with the same
            // 1-based pageCount as searchPages.
            cursor = database.rawQuery(
                    " select (select tp.name from tuidao_page as tp where tp.[page_id]=ts.[page_id]) as pagename, ts.[name] from tuidao_symptom ts  where ts.[page_id] in  ( select * from(  (select page_id from tuidao_page where name in(select distinct  pagename from  (select (select name from tuidao_page where page_id=ts.page_id) as pagename  from tuidao_symptom as ts where page_id in ( select page_id from tuidao_page where  class_id in (?))))  INTERSECT " + " select page_id from tuidao_page where page_id in (" + queryPageIds +
                            ")) ) Limit " + pageSize + "  Offset " + (pageSize * (pageCount - 1)) + ")" ,

                    new String[]{String.valueOf(classId[0])});
            HashMap columnMap = new HashMap();
            // Unlike searchPages, symptom names are not deduplicated here, so a name that repeats
            // in tuidao_symptom for a page appears repeatedly in that page's list.
            while (cursor.moveToNext()) {
                String pageName = cursor.getString(cursor.getColumnIndex("pagename"));
                String symptomName = cursor.getString(cursor.getColumnIndex("name"));
                if (columnMap.containsKey(pageName)) {
                    ((List) columnMap.get(pageName)).add(symptomName);
                } else {
                    columnMap.put(pageName, new ArrayList());
                    ((List) columnMap.get(pageName)).add(symptomName);
                }
            }
            // Highlighting, comma joining and title extraction follow the same steps as in
            // searchPages.
            for (String pageName : (Set<String>) columnMap.keySet()) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < ((List) columnMap.get(pageName)).size(); i++) {
                    String keyword;
                    if (symptomList.contains(((List) columnMap.get(pageName)).get(i))) {
                        keyword = "<font color=#CC0000>" + ((List) columnMap.get(pageName)).get(i) + "</font>";
                    } else {
                        keyword = (String) ((List) columnMap.get(pageName)).get(i);
                    }
                    if (((List) columnMap.get(pageName)).size() - 1 != i) {
                        stringBuffer.append(keyword + ",");
                    } else {
                        stringBuffer.append(keyword);
                    }
                }
                String[] valueName = pageName.replace("--", "-").split("\\-");
                String titleName = valueName[valueName.length - 1];
                resultsList.add(new DeduceResult(pageName, stringBuffer.toString(), titleName));
            }
        } catch (Exception ex) {
        } finally {
            cursor.close();
            database.close();
        }
        return resultsList;
    }

    /**
     * SQLiteOpenHelper calls this only when cdss.db does not yet exist. It creates nothing, so
     * such a database has none of the tables the other methods query.
     */
    @Override
    public final void onCreate(SQLiteDatabase database) {
    }

    @Override
    public final void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
        database.isReadOnly();
    }

    /**
     * Empty, so a version change leaves tables and rows as they are.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Saves a list of words as one type "4" history row. The words are joined with commas, so
     * ["a","b","c"] gives "a,b,c", and existing type "4" rows equal to that string are deleted
     * first so the list is stored once. The delete filters only on app_hiswords, so a row of
     * another type with the same text is removed too. Errors in the delete step are swallowed, and
     * the result reports only the insert.
     */
    public final boolean saveType4History(List hisWordList) {
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM  cdss_history  where app_type =?", new String[]{"4"});
            if (cursor != null) {
                StringBuilder queryBuilder = new StringBuilder();
                for (int i = 0; i < hisWordList.size(); i++) {
                    if (i == hisWordList.size() - 1) {
                        queryBuilder.append((String) hisWordList.get(i));
                    } else {
                        queryBuilder.append((String) hisWordList.get(i) + ",");
                    }
                }
                // Rows with null or empty words are never deleted here.
                while (cursor.moveToNext()) {
                    String hisWords = cursor.getString(cursor.getColumnIndex("app_hiswords"));
                    if (hisWords != null) {
                        if (!hisWords.equals("") &&
                                hisWords.equals(queryBuilder.toString())) {
                            database.delete("cdss_history", "app_hiswords=?", new String[]{hisWords});
                        }
                    }
                }
            }
        } catch (Exception ex) {
        } finally {
            cursor.close();
            database.close();
        }
        SQLiteDatabase database2 = getWritableDatabase();
        SQLiteStatement statement = database2.compileStatement("insert into cdss_history (app_id,app_type,app_hiswords) values(?,?,?)");
        try {
            statement.bindString(1, "0");
            statement.bindString(2, "4");
            StringBuilder queryBuilder = new StringBuilder();
            // Parameter 3 is rebound on every pass with the growing prefix, so only the last
            // binding, the full joined string, reaches the insert. With an empty list it is never
            // bound, and SQLite treats an unbound parameter as NULL.
            for (int i = 0; i < hisWordList.size(); i++) {
                if (i == hisWordList.size() - 1) {
                    queryBuilder.append((String) hisWordList.get(i));
                } else {
                    queryBuilder.append((String) hisWordList.get(i) + ",");
                }
                statement.bindString(3, queryBuilder.toString());
            }
            statement.executeInsert();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            database2.close();
        }
        return true;
    }

    /**
     * The Cursor getters below return an open cursor on a handle they do not close, and the caller
     * must close the cursor. deducetable rows are sorted by deducdate, descending.
     */
    public final Cursor getDeduceCursor() {
        return getReadableDatabase().query("deducetable", null, null, null, null, null, "deducdate desc");
    }

    public final Cursor getToolCursor() {
        return getReadableDatabase().query("tool_table", null, null, null, null, null, null);
    }

    public final void deleteTool(String name) {
        getWritableDatabase().delete("tool_table", "tool_name = ?", new String[]{name});
    }

    /**
     * Deletes the history_table rows that match both historyname and appid, and returns the number
     * removed as SQLiteDatabase.delete reports it.
     */
    public final int deleteHistory(String historyName, String allName) {
        return getWritableDatabase().delete("history_table", "historyname = ? and appid=?",
                new String[]{historyName, allName});
    }

    public final Cursor getApplyCursor() {
        return getReadableDatabase().query("apply_table", null, null, null, null, null, null);
    }

    /**
     * Returns the rows for one appid, sorted by historystrdatatime descending.
     */
    public final Cursor getHistoryCursor(String allNames) {
        return getReadableDatabase().query("history_table", null, "appid=?", new String[]{allNames}, null, null,
                "historystrdatatime desc");
    }

    /**
     * Removes every row of apply_table.
     */
    public final void clearApply() {
        getWritableDatabase().delete("apply_table", null, null);
    }

    public final Cursor getAppToolCursor() {
        return getReadableDatabase().query("apptooltable", null, null, null, null, null, "apptooldate desc");
    }

    /**
     * Changes only the reminder columns whose fields are non-null. The SET list opens with "id= "
     * + reminder.id so that each optional column can be appended with a leading comma, and each
     * appended ? gets its value in the same order. For example, id 7 with only username and
     * isTixing set gives "set id= 7 ,username=? ,istixing=? where id=7", bound to those two
     * values. updateTime is never written here, and true means the statement ran, not that row 7
     * existed.
     */
    public final Boolean updateReminder(MedicineReminder reminder) {
        SQLiteDatabase database = getWritableDatabase();
        StringBuffer updateBuffer = new StringBuffer();
        try {
            List<String> bindArgs = new ArrayList<>();
            updateBuffer.append("update  fuyaotixi_detail_info  set id= " + reminder.id);
            if (reminder.username != null) {
                updateBuffer.append(" ,username=?");
                bindArgs.add(reminder.username);
            }
            if (reminder.yaopinName != null) {
                updateBuffer.append(" ,yaopin_name= ?");
                bindArgs.add(reminder.yaopinName);
            }
            if (reminder.chongfuDay != null) {
                updateBuffer.append(" ,chongfu_day= ?");
                bindArgs.add(reminder.chongfuDay);
            }
            // A non-null cishu is joined with "|" as in insertReminder, and an empty list stores
            // an empty string.
            if (reminder.cishu != null) {
                StringBuffer cishuBuffer = new StringBuffer();
                for (int i = 0; i < reminder.cishu.size(); i++) {
                    if (i != reminder.cishu.size() - 1) {
                        cishuBuffer.append((String) reminder.cishu.get(i) + "|");
                    } else {
                        cishuBuffer.append((String) reminder.cishu.get(i));
                    }
                }
                updateBuffer.append(" ,cishu=?");
                bindArgs.add(cishuBuffer.toString());
            }
            if (reminder.kaishiTime != null) {
                updateBuffer.append(" ,kaiishishijian=?");
                bindArgs.add(reminder.kaishiTime);
            }
            if (reminder.isTixing != null) {
                updateBuffer.append(" ,istixing=?");
                bindArgs.add(reminder.isTixing);
            }
            SQLiteStatement statement = database.compileStatement(updateBuffer.append(" where id=" + reminder.id).toString());
            for (int i = 0; i < bindArgs.size(); i++) {
                statement.bindString(i + 1, bindArgs.get(i));
            }
            statement.execute();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            database.close();
        }
    }

    /**
     * Returns each tuidao_class row that has both class_id and name as an unselected ClassItem,
     * ordered by class_id. Errors give the items read so far.
     */
    public final List getClasses() {
        List classes = new ArrayList();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from tuidao_class order by class_id", null);
            while (cursor.moveToNext()) {
                String classId = cursor.getString(cursor.getColumnIndex("class_id"));
                String className = cursor.getString(cursor.getColumnIndex("name"));
                if (classId != null && className != null) {
                    classes.add(new ClassItem(className, classId, false));
                }
            }
        } catch (Exception ex) {
        } finally {
            cursor.close();
            database.close();
        }
        return classes;
    }

    /**
     * Lists distinct (name, py_first) pairs for the symptoms on pages of the given class, sorted
     * by py_first ascending. The limit of 200 is applied in SQL before rows with an empty name or
     * py_first are dropped, so fewer than 200 items can come back even when more symptoms exist.
     */
    public final List getSymptomsByClass(String classId) {
        List symptoms = new ArrayList();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(
                    "select distinct  name,py_first from tuidao_symptom ts where ts.[page_id] in ( select tp.[page_id] from tuidao_page tp where tp.[class_id]=? ) order by  ts.py_first asc limit 200",
                    new String[]{String.valueOf(classId)});
            while (cursor.moveToNext()) {
                String pyFirst = cursor.getString(cursor.getColumnIndex("py_first"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                if (pyFirst != null && name != null) {
                    if (!name.equals("") && !pyFirst.equals("")) {
                        symptoms.add(new SymptomItem(name, pyFirst, false));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }
        return symptoms;
    }

    /**
     * Under "icd" and "2", class "3" clears the whole app_type (2 or 1); any other class deletes
     * only rows with app_id = sBookId. An unknown pageType deletes nothing.
     */
    public final void deleteHistoryByType(String pageType, String sBookId, String sClassId) {
        SQLiteDatabase database = getWritableDatabase();
        // "book" deletes the per-page rows that saveHistory writes with app_id = pageId. "4"
        // clears the rows written by saveType4History, while types 5 and 6 have their own clear
        // methods.
        if (pageType.equals("book")) {
            database.delete("cdss_history", "app_id=?", new String[]{sBookId});
        } else if (pageType.equals("icd")) {
            if (sClassId.equals("3")) {
                database.delete("cdss_history", "app_type=?", new String[]{"2"});
            } else {
                database.delete("cdss_history", "app_id=?", new String[]{sBookId});
            }
        } else if (pageType.equals("2")) {
            if (sClassId.equals("3")) {
                database.delete("cdss_history", "app_type=?", new String[]{"1"});
            } else {
                database.delete("cdss_history", "app_id=?", new String[]{sBookId});
            }
        } else if (pageType.equals("pharmace")) {
            database.delete("cdss_history", "app_type=?", new String[]{"3"});
        } else if (pageType.equals("4")) {
            database.delete("cdss_history", "app_type=?", new String[]{"4"});
        }
    }

    /**
     * Returns up to 15 type "4" rows, newest app_hisdate first, as maps with "name" (the
     * comma-joined words) and "app_hisdate".
     */
    public final List getType4History() {
        List resultList = new ArrayList();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from cdss_history where app_type=? order by app_hisdate desc limit 15",
                    new String[]{"4"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String hisWords = cursor.getString(cursor.getColumnIndex("app_hiswords"));
                    Map hisWordsMap = new HashMap();
                    hisWordsMap.put("name", hisWords);
                    hisWordsMap.put("app_hisdate", cursor.getString(cursor.getColumnIndex("app_hisdate")));
                    resultList.add(hisWordsMap);
                }
            }
        } catch (Exception ex) {
            ex.getStackTrace();
            return resultList;
        } finally {
            cursor.close();
            database.close();
        }
        return resultList;
    }

    /**
     * Lists each drug symptom of type SYZ, the same filter that searchPages matches on, as a
     * SymptomItem with an empty py_first. Rows are neither sorted nor deduplicated.
     */
    public final List getDrugSymptoms() {
        List symptoms = new ArrayList();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select name from tuidao_drug_symptom m  where m.type=?",
                    new String[]{"SYZ"});
            while (cursor.moveToNext()) {
                String symptomName = cursor.getString(cursor.getColumnIndex("name"));
                symptoms.add(new SymptomItem(symptomName, "", false));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        return symptoms;
    }

    /**
     * Deletes all rows of TABLE_KNOWLEDGE_MINING. True means the delete did not throw.
     */
    public final Boolean clearKnowledgeMining() {
        Boolean cleared = false;
        SQLiteDatabase database = getWritableDatabase();
        try {
            database.delete("TABLE_KNOWLEDGE_MINING", null, null);
            return true;
        } catch (Exception ex) {
            return cleared;
        } finally {
            database.close();
        }
    }

    /**
     * Records a single word as type "5" history. historyExists opens and closes its own handle
     * first. If a row exists, updateHistoryDate refreshes its date and its result is returned;
     * otherwise a new row with app_id "0" is inserted and true is returned on success. The insert
     * path does not set app_hisdate, while the update path does.
     */
    public final Boolean saveHistoryEntry(String hisWords) {
        Boolean saved = historyExists(hisWords);
        SQLiteDatabase database = getWritableDatabase();
        if (saved) {
            saved = updateHistoryDate(hisWords);
        } else {
            SQLiteStatement statement = database.compileStatement(
                    "insert into cdss_history(app_id,app_type,app_hiswords) values(?,?,?)");
            try {
                statement.bindString(1, "0");
                statement.bindString(2, "5");
                statement.bindString(3, hisWords);
                statement.executeInsert();
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                saved = false;
            } finally {
                database.close();
            }
        }
        return saved;
    }

    /**
     * Follows the same steps as saveType4History for type "6", except that the delete also
     * requires app_type=6, so rows of other types with the same text are kept. Errors in the
     * delete step are swallowed, and the result reports only the insert.
     */
    public final boolean saveType6History(List hisWordList) {
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM  cdss_history  where app_type =?", new String[]{"6"});
            if (cursor != null) {
                StringBuilder queryBuilder = new StringBuilder();
                for (int i = 0; i < hisWordList.size(); i++) {
                    if (i == hisWordList.size() - 1) {
                        queryBuilder.append((String) hisWordList.get(i));
                    } else {
                        queryBuilder.append((String) hisWordList.get(i) + ",");
                    }
                }
                while (cursor.moveToNext()) {
                    String hisWords = cursor.getString(cursor.getColumnIndex("app_hiswords"));
                    if (hisWords != null) {
                        if (!hisWords.equals("") &&
                                hisWords.equals(queryBuilder.toString())) {
                            database.delete("cdss_history", "app_hiswords=? and app_type=6", new String[]{hisWords});
                        }
                    }
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        SQLiteDatabase database2 = getWritableDatabase();
        SQLiteStatement statement = database2.compileStatement("insert into cdss_history (app_id,app_type,app_hiswords) values(?,?,?)");
        try {
            statement.bindString(1, "0");
            statement.bindString(2, "6");
            StringBuilder queryBuilder = new StringBuilder();
            for (int i = 0; i < hisWordList.size(); i++) {
                if (i == hisWordList.size() - 1) {
                    queryBuilder.append((String) hisWordList.get(i));
                } else {
                    queryBuilder.append((String) hisWordList.get(i) + ",");
                }
                // As in saveType4History, only the final full string is bound when the insert
                // runs.
                statement.bindString(3, queryBuilder.toString());
            }
            statement.executeInsert();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            database2.close();
        }
        return true;
    }

    /**
     * Adds one NOTE_ZAN row for the note id without checking for an existing row, then closes the
     * handle.
     */
    public final void addNoteZan(String noteId) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("note_id", noteId);
        database.insert("NOTE_ZAN", null, contentValues);
        database.close();
    }

    /**
     * Removes every NOTE_ZAN row with this id. Errors are ignored.
     */
    public final void deleteNoteZan(String noteId) {
        SQLiteDatabase database = getWritableDatabase();
        try {
            database.delete("NOTE_ZAN", "note_id=?", new String[]{noteId});
        } catch (Exception ex) {

        }
    }

    /**
     * Returns the note_id of every NOTE_ZAN row, in the order the table yields them.
     */
    public final List getNoteZanIds() {
        Cursor cursor = null;
        SQLiteDatabase database = getReadableDatabase();
        List noteZanIds = new ArrayList();
        try {
            cursor = database.rawQuery("select note_id from NOTE_ZAN", null);
            while (cursor.moveToNext()) {
                noteZanIds.add(cursor.getString(cursor.getColumnIndex("note_id")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return noteZanIds;
        } finally {
            cursor.close();
            database.close();
        }
        return noteZanIds;
    }

    /**
     * Returns type "5" hot words as plain strings, skipping null and empty ones. Unlike
     * getHotWords, spaces are kept and no maps are built.
     */
    public final List getHotWordsType5() {
        List hotWordList = new ArrayList();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select app_hotwords from cdss_hotwords where app_type=?",
                    new String[]{"5"});
            while (cursor.moveToNext()) {
                String hotWord = cursor.getString(cursor.getColumnIndex("app_hotwords"));
                if (hotWord != null) {
                    if (!hotWord.equals("")) {
                        hotWordList.add(hotWord);
                    }
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        return hotWordList;
    }

    /**
     * Returns up to 15 type "5" rows as HistoryEntry objects, newest app_hisdate first. These are
     * the rows that saveHistoryEntry writes.
     */
    public final List getType5History() {
        List resultList = new ArrayList();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from cdss_history where app_type=? order by app_hisdate desc limit 15",
                    new String[]{"5"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    HistoryEntry historyEntry = new HistoryEntry();
                    historyEntry.hisWords = cursor.getString(cursor.getColumnIndex("app_hiswords"));
                    historyEntry.hisDate = cursor.getString(cursor.getColumnIndex("app_hisdate"));
                    resultList.add(historyEntry);
                }
            }
        } catch (Exception ex) {
            ex.getStackTrace();
            return resultList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        return resultList;
    }

    /**
     * Deletes all type "5" history. True means the delete ran without throwing, even if nothing
     * was removed.
     */
    public final Boolean clearType5History() {
        Boolean cleared = false;
        SQLiteDatabase database = getWritableDatabase();
        try {
            database.delete("cdss_history", "app_type=?", new String[]{"5"});
            return true;
        } catch (Exception ex) {
            return cleared;
        } finally {
            database.close();
        }
    }

    /**
     * Works like clearType5History for type "6". The result is set before the finally block and
     * returned after it.
     */
    public final boolean clearType6History() {
        Boolean cleared = false;
        SQLiteDatabase database = getWritableDatabase();
        try {
            database.delete("cdss_history", "app_type=?", new String[]{"6"});
            cleared = true;
        } catch (Exception ex) {
            return cleared;
        } finally {
            database.close();
        }
        return cleared;
    }

    /**
     * Returns up to 15 type "6" rows, newest first, as maps with "name" and "app_hisdate".
     */
    public final List getType6History() {
        List resultList = new ArrayList();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from cdss_history where app_type=? order by app_hisdate desc limit 15",
                    new String[]{"6"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String hisWords = cursor.getString(cursor.getColumnIndex("app_hiswords"));
                    Map hisWordsMap = new HashMap();
                    hisWordsMap.put("name", hisWords);
                    hisWordsMap.put("app_hisdate", cursor.getString(cursor.getColumnIndex("app_hisdate")));
                    resultList.add(hisWordsMap);
                }
            }
        } catch (Exception ex) {
            ex.getStackTrace();
            return resultList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        return resultList;
    }

    /**
     * Returns every type "6" row, with no limit or order, wrapping each stored string as a
     * SymptomItem. Because saveType6History stores comma-joined lists, one item's name can be a
     * whole list such as "a,b".
     */
    public final List getType6Entries() {
        List symptoms = new ArrayList();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from cdss_history where app_type=?", new String[]{"6"});
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("app_hiswords"));
                symptoms.add(new SymptomItem(name, "", false));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        return symptoms;
    }

    /**
     * Runs each string through execSQL in list order, one statement per call, with no transaction.
     * If one throws, the exception leaves this method and the statements before it stay applied.
     */
    public final void executeStatements(List sqlStatements) {
        SQLiteDatabase database = getWritableDatabase();
        for (int i = 0; i < sqlStatements.size(); i++) {
            database.execSQL((String) sqlStatements.get(i));
        }
        database.close();
    }
}
