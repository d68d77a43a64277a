/*
 * Exercises CdssDatabaseHelper against the schema under Robolectric, where the application's
 * onCreate has already created the tables. Each test writes rows, either through the helper or
 * directly through insert, then checks what the helper's queries return. The tests cover search
 * history, hot words, reminders, knowledge-mining and symptom histories, guide and drug deduction,
 * note likes and the plain table cursors. The names and column helpers turn results into string
 * lists, so the assertions compare whole lists in order.
 */
package com.melvelin.gclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.melvelin.guidetodeduce.ClassItem;
import com.melvelin.guidetodeduce.DeduceResult;
import com.melvelin.guidetodeduce.SymptomItem;
import com.melvelin.knowledgemining.HistoryEntry;
import com.melvelin.yongyaotixing.MedicineReminder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CdssDatabaseHelperTest {
    /**
     * The markup the tests expect around a chosen symptom's name in a deduction result.
     */
    private static final String RED = "<font color=#CC0000>%s</font>";
    private CdssDatabaseHelper helper;

    @Before
    public void setUp() {
        // The tables come from MyApplication, which the test run starts as the app does.
        helper = new CdssDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Arguments alternate column and value, so an odd count would index past the end; insert
     * returns -1 on failure, which the assertion catches.
     */
    private void insert(String table, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        assertTrue(helper.getWritableDatabase().insert(table, null, values) > 0);
    }

    /**
     * Reads the name key of each map the helper returns, keeping their order.
     */
    private static List<String> names(List maps) {
        List<String> names = new ArrayList<>();
        for (Object map : maps) {
            names.add((String) ((Map) map).get("name"));
        }
        return names;
    }

    /**
     * Closes the cursor after draining it, so each call needs a fresh cursor.
     */
    private static List<String> column(Cursor cursor, String column) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndex(column)));
        }
        cursor.close();
        return values;
    }

    /** Keeps the dates of rows saved one after another apart. */
    private static void nextMoment() throws InterruptedException {
        // Five milliseconds give a later save a larger millisecond timestamp from DateUtil, so the
        // newest-first order is decided.
        Thread.sleep(5);
    }

    @Test
    public void schemaShipsWithTheAppAndStartingAgainChangesNothing() {
        // sqlite_master lists every table, and all sixteen must exist after startup.
        List<String> tables = column(helper.getReadableDatabase().rawQuery("select name from sqlite_master where type='table'", null), "name");
        for (String table : new String[]{"cdss_history", "cdss_hotwords", "fuyaotixi_detail_info", "tuidao_class", "tuidao_page",
                "tuidao_symptom", "tuidao_drug_page", "tuidao_drug_symptom", "tuidao_drug_page_symptom", "NOTE_ZAN",
                "TABLE_KNOWLEDGE_MINING", "deducetable", "tool_table", "history_table", "apply_table", "apptooltable"}) {
            assertTrue(table, tables.contains(table));
        }
        assertTrue(helper.saveHistory("感冒", "pharmace", "", ""));
        // Running onCreate again reruns the schema, and the saved history must survive it.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(Arrays.asList("感冒"), names(helper.getHistoryList("pharmace", "", "")));
    }

    @Test
    public void remindersAreInsertedReadUpdatedAndDeleted() {
        MedicineReminder reminder = new MedicineReminder();
        reminder.username = "张三";
        reminder.yaopinName = "阿司匹林";
        reminder.chongfuDay = "每天";
        reminder.cishu = Arrays.asList("08:00", "12:00");
        reminder.isTixing = "1";
        reminder.updateTime = "2026-12-01";
        // id and kaishiTime are left unset, and the helper fills them in.
        assertTrue(helper.insertReminder(reminder));
        reminder.yaopinName = "维生素C";
        // An empty cishu list must read back as an empty list.
        reminder.cishu = new ArrayList();
        assertTrue(helper.insertReminder(reminder));

        List reminders = helper.getReminders();
        assertEquals(2, reminders.size());
        MedicineReminder first = (MedicineReminder) reminders.get(0);
        MedicineReminder second = (MedicineReminder) reminders.get(1);
        // The order of getReminders is not relied on, so each reminder is picked out by its
        // medicine name.
        MedicineReminder aspirin = first.yaopinName.equals("阿司匹林") ? first : second;
        MedicineReminder vitamin = aspirin == first ? second : first;
        assertEquals(Arrays.asList("08:00", "12:00"), aspirin.cishu);
        assertEquals(Collections.emptyList(), vitamin.cishu);
        // kaishiTime defaults to today as yyyy-MM-dd, the first ten characters of DateUtil's form.
        assertEquals(DateUtil.getCurrentDate().substring(0, 10), aspirin.kaishiTime);

        // Only id, yaopinName and cishu are set; the update must leave other columns, such as
        // username, as they were stored.
        MedicineReminder change = new MedicineReminder();
        change.id = aspirin.id;
        change.yaopinName = "布洛芬";
        change.cishu = Arrays.asList("09:00");
        assertTrue(helper.updateReminder(change));
        for (Object read : helper.getReminders()) {
            MedicineReminder updated = (MedicineReminder) read;
            if (updated.id.equals(aspirin.id)) {
                assertEquals("布洛芬", updated.yaopinName);
                assertEquals(Arrays.asList("09:00"), updated.cishu);
                assertEquals("张三", updated.username);
            }
        }

        assertTrue(helper.deleteReminder(aspirin.id));
        assertEquals(1, helper.getReminders().size());
        // A null id deletes every remaining reminder, as the count then drops to zero.
        assertTrue(helper.deleteReminder(null));
        assertEquals(0, helper.getReminders().size());
    }

    @Test
    public void historyIsSavedListedNewestFirstAndDeletedByPageType() throws Exception {
        helper.saveHistory("书1", "book", "B1", "1");
        nextMoment();
        // The later save must be listed first.
        helper.saveHistory("书2", "book", "B1", "3");
        assertEquals(Arrays.asList("书2", "书1"), names(helper.getHistoryList("book", "B1", "")));
        helper.deleteHistoryByType("book", "B1", "");
        assertEquals(0, helper.getHistoryList("book", "B1", "").size());

        // With a type 3 and a type 1 entry under icd C7, a query with 1 returns the type 3 entry
        // and a query with 7 returns the type 1 entry, so the last argument selects one of two
        // groups instead of matching the stored type.
        helper.saveHistory("全部", "icd", "C7", "3");
        helper.saveHistory("分类", "icd", "C7", "1");
        assertEquals(Arrays.asList("全部"), names(helper.getHistoryList("icd", "C7", "1")));
        assertEquals(Arrays.asList("分类"), names(helper.getHistoryList("icd", "C7", "7")));
        // Each delete is checked against its query: deleting with type 1 empties what the query
        // with 7 listed, and deleting with an empty id and type 3 empties what an empty id with 1
        // lists.
        helper.deleteHistoryByType("icd", "C7", "1");
        assertEquals(0, helper.getHistoryList("icd", "C7", "7").size());
        helper.deleteHistoryByType("icd", "", "3");
        assertEquals(0, helper.getHistoryList("icd", "", "1").size());

        helper.saveHistory("药", "pharmace", "", "");
        assertEquals(Arrays.asList("药"), names(helper.getHistoryList("pharmace", "", "")));
        helper.deleteHistoryByType("pharmace", "", "");
        assertEquals(0, helper.getHistoryList("pharmace", "", "").size());

        // Page type 2 follows the same two-group rule as icd, with 9 in place of 7.
        helper.saveHistory("全部2", "2", "D9", "3");
        helper.saveHistory("分类2", "2", "D9", "1");
        assertEquals(Arrays.asList("全部2"), names(helper.getHistoryList("2", "D9", "1")));
        assertEquals(Arrays.asList("分类2"), names(helper.getHistoryList("2", "D9", "9")));
        helper.deleteHistoryByType("2", "D9", "1");
        helper.deleteHistoryByType("2", "", "3");
        assertEquals(0, helper.getHistoryList("2", "D9", "9").size() + helper.getHistoryList("2", "", "1").size());
        // An unknown page type gives an empty list rather than an error.
        assertEquals(0, helper.getHistoryList("unknown", "", "").size());
    }

    @Test
    public void savingTheSameWordsAgainReplacesTheirEarlierEntry() {
        // Saving the same words under another page type replaces the earlier row, so the history
        // holds each words only once across all types.
        helper.saveHistory("发热", "book", "B1", "1");
        helper.saveHistory("发热", "pharmace", "", "");
        assertEquals(0, helper.getHistoryList("book", "B1", "").size());
        assertEquals(Arrays.asList("发热"), names(helper.getHistoryList("pharmace", "", "")));
    }

    @Test
    public void hotWordsAreReadByPageTypeWithSpacesRemoved() {
        // The assertions give the mapping from page type to app_type: book reads 0 with its own
        // app_id, icd reads 2, pharmace and 服药提醒 read 3, and page type 2 reads 1.
        insert("cdss_hotwords", "app_id", "B1", "app_type", "0", "app_hotwords", "黄帝 内经");
        insert("cdss_hotwords", "app_id", "0", "app_type", "1", "app_hotwords", " 发热 ");
        insert("cdss_hotwords", "app_id", "0", "app_type", "2", "app_hotwords", "肺 炎");
        insert("cdss_hotwords", "app_id", "0", "app_type", "3", "app_hotwords", "阿莫西林");
        insert("cdss_hotwords", "app_id", "0", "app_type", "5", "app_hotwords", "糖尿病");
        insert("cdss_hotwords", "app_id", "0", "app_type", "5", "app_hotwords", "");
        // Spaces inside and around the words are removed, so 黄帝 内经 reads back as 黄帝内经.
        assertEquals(Arrays.asList("黄帝内经"), names(helper.getHotWords("book", "B1")));
        assertEquals(Arrays.asList("肺炎"), names(helper.getHotWords("icd", "")));
        assertEquals(Arrays.asList("阿莫西林"), names(helper.getHotWords("pharmace", "")));
        assertEquals(Arrays.asList("发热"), names(helper.getHotWords("2", "")));
        assertEquals(Arrays.asList("阿莫西林"), names(helper.getHotWords("服药提醒", "")));
        assertEquals(0, helper.getHotWords("unknown", "").size());
        // getHotWordsType5 returns plain strings and leaves out the empty app_type 5 row.
        assertEquals(Arrays.asList("糖尿病"), helper.getHotWordsType5());
    }

    @Test
    public void knowledgeMiningHistoryKeepsOneEntryPerWordsNewestFirst() throws Exception {
        // Saving 高血压 again moves it to the front instead of adding a second entry.
        assertTrue(helper.saveHistoryEntry("高血压"));
        nextMoment();
        assertTrue(helper.saveHistoryEntry("糖尿病"));
        nextMoment();
        assertTrue(helper.saveHistoryEntry("高血压"));
        List entries = helper.getType5History();
        assertEquals(2, entries.size());
        assertEquals("高血压", ((HistoryEntry) entries.get(0)).hisWords);
        assertEquals("糖尿病", ((HistoryEntry) entries.get(1)).hisWords);
        assertTrue(helper.clearType5History());
        assertEquals(0, helper.getType5History().size());
        // A book history row with the same words does not block the new entry, which then leads
        // the list.
        helper.saveHistory("黄帝内经", "book", "B1", "1");
        assertTrue(helper.saveHistoryEntry("黄帝内经"));
        assertEquals("黄帝内经", ((HistoryEntry) helper.getType5History().get(0)).hisWords);

        // A row of default values gives clearKnowledgeMining something to delete.
        helper.getWritableDatabase().execSQL("insert into TABLE_KNOWLEDGE_MINING default values");
        assertTrue(helper.clearKnowledgeMining());
        assertEquals(0, column(helper.getReadableDatabase().rawQuery("select id from TABLE_KNOWLEDGE_MINING", null), "id").size());
    }

    @Test
    public void symptomCombinationsAreSavedOncePerTypeAndCleared() throws Exception {
        // Symptom lists are stored joined by commas; saving 发热,咳嗽 again leaves one row, now ahead
        // of 头痛.
        assertTrue(helper.saveType4History(Arrays.asList("发热", "咳嗽")));
        nextMoment();
        assertTrue(helper.saveType4History(Arrays.asList("头痛")));
        nextMoment();
        assertTrue(helper.saveType4History(Arrays.asList("发热", "咳嗽")));
        assertEquals(Arrays.asList("发热,咳嗽", "头痛"), names(helper.getType4History()));
        // Page type 4 in deleteHistoryByType clears this history.
        helper.deleteHistoryByType("4", "", "");
        assertEquals(0, helper.getType4History().size());

        assertTrue(helper.saveType6History(Arrays.asList("乏力", "消瘦")));
        assertTrue(helper.saveType6History(Arrays.asList("乏力", "消瘦")));
        assertEquals(Arrays.asList("乏力,消瘦"), names(helper.getType6History()));
        // getType6Entries wraps the same rows as SymptomItem, with name holding the joined text.
        List entries = helper.getType6Entries();
        assertEquals(1, entries.size());
        assertEquals("乏力,消瘦", ((SymptomItem) entries.get(0)).name);
        assertTrue(helper.clearType6History());
        assertEquals(0, helper.getType6History().size());
    }

    @Test
    public void guideDeductionFindsPagesHoldingAllChosenSymptomsOfTheClass() {
        // getClasses must skip the row without class_id and list class 1 before class 2, although
        // 2 was inserted first.
        insert("tuidao_class", "class_id", "2", "name", "外科");
        insert("tuidao_class", "class_id", "1", "name", "内科");
        insert("tuidao_class", "name", "无编号");
        insert("tuidao_page", "page_id", "p1", "class_id", "1", "name", "内科-呼吸--感冒");
        insert("tuidao_page", "page_id", "p2", "class_id", "1", "name", "肺炎");
        insert("tuidao_page", "page_id", "p3", "class_id", "2", "name", "外科-阑尾炎");
        insert("tuidao_symptom", "page_id", "p1", "name", "头痛", "py_first", "tt");
        insert("tuidao_symptom", "page_id", "p1", "name", "发热", "py_first", "fr");
        insert("tuidao_symptom", "page_id", "p1", "name", "咳嗽", "py_first", "ks");
        insert("tuidao_symptom", "page_id", "p2", "name", "发热", "py_first", "fr");
        insert("tuidao_symptom", "page_id", "p2", "name", "咳嗽", "py_first", "ks");
        insert("tuidao_symptom", "page_id", "p2", "name", "无拼音", "py_first", "");
        insert("tuidao_symptom", "page_id", "p3", "name", "发热", "py_first", "fr");
        insert("tuidao_symptom", "page_id", "p3", "name", "咳嗽", "py_first", "ks");

        List classes = helper.getClasses();
        assertEquals(2, classes.size());
        assertEquals("1", ((ClassItem) classes.get(0)).classId);
        assertEquals("内科", ((ClassItem) classes.get(0)).name);
        // Pages p1 and p2 of class 1 give 发热 and 咳嗽 twice, plus 头痛 and 无拼音. Three results mean
        // duplicates are merged and the symptom with an empty py_first is left out, ordered by
        // pinyin initials as fr, ks, tt.
        List symptoms = helper.getSymptomsByClass("1");
        assertEquals(3, symptoms.size());
        assertEquals("fr", ((SymptomItem) symptoms.get(0)).pyFirst);
        assertEquals("头痛", ((SymptomItem) symptoms.get(2)).name);

        List chosen = Arrays.asList("发热", "咳嗽");
        // The last two arguments act as page number and page size: page 1 of size 10 holds both
        // hits, and page 2 of size 1 holds the second.
        List results = helper.searchPagesByClass(new String[]{"1"}, chosen, 1, 10);
        assertEquals(2, results.size());
        for (Object found : results) {
            DeduceResult result = (DeduceResult) found;
            // For 内科-呼吸--感冒 the title is the part after the last dash, and symptoms lists every
            // symptom of the page with the chosen ones in red; p3 is in class 2 and is left out.
            if (result.pageName.equals("内科-呼吸--感冒")) {
                assertEquals("感冒", result.title);
                assertEquals("头痛,"
                        + String.format(RED, "发热") + "," + String.format(RED, "咳嗽"), result.symptoms);
            } else {
                assertEquals("肺炎", result.pageName);
                assertEquals("肺炎", result.title);
            }
        }
        assertEquals(1, helper.searchPagesByClass(new String[]{"1"}, chosen, 2, 1).size());
        // No page of class 1 holds both 头痛 and 腹痛, so every chosen symptom must be present for a
        // match.
        assertEquals(0, helper.searchPagesByClass(new String[]{"1"}, Arrays.asList("头痛", "腹痛"), 1, 10).size());
    }

    @Test
    public void drugDeductionFindsPagesHoldingAllChosenSyzSymptoms() {
        // A page matches only when every chosen symptom is linked to it through
        // tuidao_drug_page_symptom.
        insert("tuidao_drug_page", "page_id", "d1", "name", "抗生素-头孢");
        insert("tuidao_drug_page", "page_id", "d2", "name", "阿莫西林");
        insert("tuidao_drug_symptom", "symptom_id", "s1", "name", "发热", "type", "SYZ");
        insert("tuidao_drug_symptom", "symptom_id", "s2", "name", "咳嗽", "type", "SYZ");
        insert("tuidao_drug_symptom", "symptom_id", "s3", "name", "皮疹", "type", "ADR");
        insert("tuidao_drug_page_symptom", "page_id", "d1", "symptom_id", "s1");
        insert("tuidao_drug_page_symptom", "page_id", "d1", "symptom_id", "s2");
        insert("tuidao_drug_page_symptom", "page_id", "d1", "symptom_id", "s3");
        insert("tuidao_drug_page_symptom", "page_id", "d2", "symptom_id", "s1");
        insert("tuidao_drug_page_symptom", "page_id", "d2", "symptom_id", "s3");

        // getDrugSymptoms offers only SYZ rows, so 皮疹 of type ADR is left out and 咳嗽 comes second.
        List symptoms = helper.getDrugSymptoms();
        assertEquals(2, symptoms.size());
        assertEquals("咳嗽", ((SymptomItem) symptoms.get(1)).name);

        List results = helper.searchPages(Arrays.asList("发热", "咳嗽"), 1, 10);
        assertEquals(1, results.size());
        DeduceResult result = (DeduceResult) results.get(0);
        assertEquals("头孢", result.title);
        // The result lists every linked symptom of d1, the ADR one included, with the chosen ones
        // in red; the title is the part after the dash.
        assertEquals(String.format(RED, "发热") + "," + String.format(RED, "咳嗽") + ",皮疹", result.symptoms);
        assertEquals(2, helper.searchPages(Arrays.asList("发热"), 1, 10).size());
        assertEquals(1, helper.searchPages(Arrays.asList("发热"), 2, 1).size());
        assertEquals(0, helper.searchPages(Arrays.asList("发热"), 3, 1).size());
        // Choosing the ADR symptom 皮疹 finds nothing, since matching uses SYZ symptoms only.
        assertEquals(0, helper.searchPages(Arrays.asList("皮疹"), 1, 10).size());
    }

    @Test
    public void noteLikesAreAddedListedAndRemoved() {
        helper.addNoteZan("n1");
        helper.addNoteZan("n2");
        // Likes read back in the order they were added.
        assertEquals(Arrays.asList("n1", "n2"), helper.getNoteZanIds());
        helper.deleteNoteZan("n1");
        assertEquals(Arrays.asList("n2"), helper.getNoteZanIds());
    }

    @Test
    public void tableCursorsReadAndDeletesActOnTheirTables() {
        insert("deducetable", "deducdate", "2026-01-01");
        insert("deducetable", "deducdate", "2026-02-01");
        // Each cursor lists its rows with the latest date first.
        assertEquals(Arrays.asList("2026-02-01", "2026-01-01"), column(helper.getDeduceCursor(), "deducdate"));
        insert("apptooltable", "apptooldate", "2026-01-01");
        insert("apptooltable", "apptooldate", "2026-03-01");
        assertEquals(Arrays.asList("2026-03-01", "2026-01-01"), column(helper.getAppToolCursor(), "apptooldate"));

        insert("tool_table", "tool_name", "体重指数");
        insert("tool_table", "tool_name", "预产期");
        // deleteTool removes rows by tool_name.
        helper.deleteTool("体重指数");
        assertEquals(Arrays.asList("预产期"), column(helper.getToolCursor(), "tool_name"));

        insert("history_table", "historyname", "h1", "appid", "a1", "historystrdatatime", "2026-01-01");
        insert("history_table", "historyname", "h2", "appid", "a1", "historystrdatatime", "2026-02-01");
        insert("history_table", "historyname", "h1", "appid", "a2", "historystrdatatime", "2026-03-01");
        assertEquals(Arrays.asList("h2", "h1"), column(helper.getHistoryCursor("a1"), "historyname"));
        // deleteHistory returns the number of rows removed, so the second call gives 0; it matches
        // name and appid together, so h1 of a2 remains.
        assertEquals(1, helper.deleteHistory("h1", "a1"));
        assertEquals(0, helper.deleteHistory("h1", "a1"));
        assertEquals(Arrays.asList("h1"), column(helper.getHistoryCursor("a2"), "historyname"));

        // A default row gives clearApply something to remove.
        helper.getWritableDatabase().execSQL("insert into apply_table default values");
        assertEquals(1, column(helper.getApplyCursor(), "id").size());
        helper.clearApply();
        assertEquals(0, column(helper.getApplyCursor(), "id").size());
    }

    @Test
    public void executeStatementsRunsInOrderAndKeepsWhatRanBeforeAFailure() {
        try {
            // The third statement names a table that does not exist; the first two are not rolled
            // back, and the fourth never runs.
            helper.executeStatements(Arrays.asList("create table t (x integer)", "insert into t values (1)",
                    "insert into missing_table values (2)", "insert into t values (3)"));
            fail("a failing statement throws");
        } catch (SQLException expected) {
            assertEquals(Arrays.asList("1"), column(helper.getReadableDatabase().rawQuery("select x from t", null), "x"));
        }
    }
}
