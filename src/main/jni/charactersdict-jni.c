/*
 * Native side of com.dradator.common.engine.JSQLiteLoader: reads the dictionary database through
 * SQLite. One database and one query are open at a time.
 */
#include <jni.h>
#include <sqlite3.h>
#include <stddef.h>

static sqlite3 *db = NULL;
static sqlite3_stmt *stmt = NULL;
static const jchar empty[1] = { 0 };

static void finish_query(void)
{
	if (stmt != NULL) {
		sqlite3_finalize(stmt);
		stmt = NULL;
	}
}

static void close_db(void)
{
	finish_query();
	if (db != NULL) {
		sqlite3_close(db);
		db = NULL;
	}
}

JNIEXPORT jboolean JNICALL
Java_com_dradator_common_engine_JSQLiteLoader_initJniInf(JNIEnv *env, jobject self)
{
	return sqlite3_threadsafe() ? JNI_TRUE : JNI_FALSE;
}

/* Opens the file read-only; false when it is missing or is not a dictionary. */
JNIEXPORT jboolean JNICALL
Java_com_dradator_common_engine_JSQLiteLoader_openDatabase(JNIEnv *env, jobject self, jstring name)
{
	const char *path;
	int rc;

	close_db();
	if (name == NULL) {
		return JNI_FALSE;
	}
	path = (*env)->GetStringUTFChars(env, name, NULL);
	rc = sqlite3_open_v2(path, &db, SQLITE_OPEN_READONLY, NULL);
	(*env)->ReleaseStringUTFChars(env, name, path);
	if (rc == SQLITE_OK) {
		rc = sqlite3_exec(db, "SELECT 1 FROM detail LIMIT 1;", NULL, NULL, NULL);
	}
	if (rc != SQLITE_OK) {
		close_db();
		return JNI_FALSE;
	}
	return JNI_TRUE;
}

/* Runs the query and returns how many rows it gives; nextRecord then reads them in order. */
JNIEXPORT jint JNICALL
Java_com_dradator_common_engine_JSQLiteLoader_executeQuery(JNIEnv *env, jobject self, jstring sql)
{
	const jchar *text;
	jsize len;
	int rc, count = 0;

	finish_query();
	if (db == NULL || sql == NULL) {
		return 0;
	}
	text = (*env)->GetStringChars(env, sql, NULL);
	len = (*env)->GetStringLength(env, sql);
	rc = sqlite3_prepare16_v2(db, text, len * (int)sizeof(jchar), &stmt, NULL);
	(*env)->ReleaseStringChars(env, sql, text);
	if (rc != SQLITE_OK) {
		finish_query();
		return 0;
	}
	while ((rc = sqlite3_step(stmt)) == SQLITE_ROW) {
		count++;
	}
	sqlite3_reset(stmt);
	if (rc != SQLITE_DONE) {
		finish_query();
		return 0;
	}
	return count;
}

/* One row's columns as strings (NULL as ""), or null after the last row. */
JNIEXPORT jobjectArray JNICALL
Java_com_dradator_common_engine_JSQLiteLoader_nextRecord(JNIEnv *env, jobject self)
{
	jclass stringClass;
	jobjectArray row;
	int i, n;

	if (stmt == NULL || sqlite3_step(stmt) != SQLITE_ROW) {
		finish_query();
		return NULL;
	}
	n = sqlite3_column_count(stmt);
	stringClass = (*env)->FindClass(env, "java/lang/String");
	row = (*env)->NewObjectArray(env, n, stringClass, NULL);
	for (i = 0; i < n; i++) {
		const void *value = sqlite3_column_text16(stmt, i);
		int bytes = sqlite3_column_bytes16(stmt, i);
		jstring s = (*env)->NewString(env, value != NULL ? (const jchar *)value : empty,
				value != NULL ? bytes / (int)sizeof(jchar) : 0);
		(*env)->SetObjectArrayElement(env, row, i, s);
		(*env)->DeleteLocalRef(env, s);
	}
	return row;
}

JNIEXPORT void JNICALL
Java_com_dradator_common_engine_JSQLiteLoader_closeDatabase(JNIEnv *env, jobject self)
{
	close_db();
}
