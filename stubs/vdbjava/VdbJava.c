/*
 * Stand-in for the native library VdbJava, the link of no.dranorix.pro.dakat.client2.Vdb to
 * the road data bank (VDB) and its FTP server, which can't be had here. Every call answers that
 * there is no contact (0; the real library answers 1 on success), so Vdb reports the failure
 * and stops its transfer.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_no_dranorix_pro_dakat_client2_Vdb_testParam(JNIEnv *env, jclass c, jobjectArray param) { return 0; }
JNIEXPORT jint JNICALL Java_no_dranorix_pro_dakat_client2_Vdb_connectVdb(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint JNICALL Java_no_dranorix_pro_dakat_client2_Vdb_disconnectVdb(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint JNICALL Java_no_dranorix_pro_dakat_client2_Vdb_sendTilVdb(JNIEnv *env, jclass c, jstring appnavn,
    jstring brukernavn, jstring kategori, jstring type, jstring melding, jstring prioritet, jstring klasse,
    jobjectArray returParam) { return 0; }
JNIEXPORT jint JNICALL Java_no_dranorix_pro_dakat_client2_Vdb_startFtp(JNIEnv *env, jclass c, jstring brukernavn, jstring passord) { return 0; }
JNIEXPORT jint JNICALL Java_no_dranorix_pro_dakat_client2_Vdb_stoppFtp(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint JNICALL Java_no_dranorix_pro_dakat_client2_Vdb_filFraVdb(JNIEnv *env, jclass c, jstring vdbNavn, jstring lokaltNavn, jstring modus, jstring kode) { return 0; }
JNIEXPORT jint JNICALL Java_no_dranorix_pro_dakat_client2_Vdb_filTilVdb(JNIEnv *env, jclass c, jstring lokaltNavn, jstring vdbNavn, jstring modus, jstring kode) { return 0; }
