CREATE TABLE IF NOT EXISTS cdss_history (app_id TEXT, app_type TEXT, app_hiswords TEXT,
    app_hisdate TEXT DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')));
CREATE TABLE IF NOT EXISTS cdss_hotwords (app_id TEXT, app_type TEXT, app_hotwords TEXT);
CREATE TABLE IF NOT EXISTS fuyaotixi_detail_info (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT,
    yaopin_name TEXT, chongfu_day TEXT, cishu TEXT, kaiishishijian TEXT, istixing TEXT, updatetime TEXT);
CREATE TABLE IF NOT EXISTS tuidao_class (class_id TEXT, name TEXT);
CREATE TABLE IF NOT EXISTS tuidao_page (page_id TEXT, class_id TEXT, name TEXT);
CREATE TABLE IF NOT EXISTS tuidao_symptom (page_id TEXT, name TEXT, py_first TEXT);
CREATE TABLE IF NOT EXISTS tuidao_drug_page (page_id TEXT, name TEXT);
CREATE TABLE IF NOT EXISTS tuidao_drug_symptom (symptom_id TEXT, name TEXT, type TEXT);
CREATE TABLE IF NOT EXISTS tuidao_drug_page_symptom (page_id TEXT, symptom_id TEXT);
CREATE TABLE IF NOT EXISTS NOTE_ZAN (note_id TEXT);
CREATE TABLE IF NOT EXISTS TABLE_KNOWLEDGE_MINING (id INTEGER PRIMARY KEY);
CREATE TABLE IF NOT EXISTS deducetable (deducdate TEXT);
CREATE TABLE IF NOT EXISTS tool_table (tool_name TEXT);
CREATE TABLE IF NOT EXISTS history_table (historyname TEXT, appid TEXT, historystrdatatime TEXT);
CREATE TABLE IF NOT EXISTS apply_table (id INTEGER PRIMARY KEY);
CREATE TABLE IF NOT EXISTS apptooltable (apptooldate TEXT);
