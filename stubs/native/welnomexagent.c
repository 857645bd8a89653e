/*
 * Stands in for the product's native JVM agent (loaded with -agentpath:).
 * It implements the native methods of ProbeController, PSStatusThread,
 * ProbePMI, MethodLevelModule and PerfSummaryImpl with plain state, and
 * reads PerfSummaryImpl's figures from /proc, statvfs and sysconf.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#include <sys/statvfs.h>

static volatile int started = 0;
static volatile int mod_level = 1000;  /* level 1000 (off) until setModLevel */
static int include_count = 0;
static int exclude_count = 0;
static char gps_mask[256] = "";
static long class_count = 0;
static long method_id_count = 0;
static long before_count = 0;
static long after_count = 0;

static void say(const char *fmt, ...)
{
    va_list ap;

    va_start(ap, fmt);
    fputs("[native] ", stdout);
    vprintf(fmt, ap);
    fputc('\n', stdout);
    fflush(stdout);
    va_end(ap);
}

/* Prints "label: a, b, c" for a String[] (null: "(none)"); returns its length. */
static int say_list(JNIEnv *env, const char *label, jobjectArray list)
{
    char line[1024];
    size_t used = 0;
    int n = 0;
    int i;

    line[0] = '\0';
    if (list != NULL) {
        n = (*env)->GetArrayLength(env, list);
    }
    for (i = 0; i < n; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, list, i);
        const char *c = s == NULL ? NULL : (*env)->GetStringUTFChars(env, s, NULL);

        if (used < sizeof(line)) {
            used += snprintf(line + used, sizeof(line) - used, "%s%s", i ? ", " : "", c ? c : "null");
        }
        if (c != NULL) {
            (*env)->ReleaseStringUTFChars(env, s, c);
        }
        if (s != NULL) {
            (*env)->DeleteLocalRef(env, s);
        }
    }
    say("%s: %s", label, list == NULL ? "(none)" : line);
    return n;
}

static void copy_string(JNIEnv *env, jstring s, char *buf, size_t size)
{
    const char *c;

    buf[0] = '\0';
    if (s == NULL) {
        return;
    }
    c = (*env)->GetStringUTFChars(env, s, NULL);
    if (c != NULL) {
        snprintf(buf, size, "%s", c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
}

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved)
{
    say("welnomex agent stand-in loaded%s%s", options ? ", options " : "", options ? options : "");
    return JNI_OK;
}

/* ---- com.welnomex.probe.ProbeController ---- */

JNIEXPORT void JNICALL Java_com_welnomex_probe_ProbeController_startNativeProbe(JNIEnv *env, jobject self)
{
    started = 1;
    say("native probe started");
}

JNIEXPORT void JNICALL Java_com_welnomex_probe_ProbeController_stopNativeProbe(JNIEnv *env, jobject self)
{
    started = 0;
    say("native probe stopped (%ld beforeMethod, %ld afterMethod calls)",
        __atomic_load_n(&before_count, __ATOMIC_RELAXED), __atomic_load_n(&after_count, __ATOMIC_RELAXED));
}

JNIEXPORT void JNICALL Java_com_welnomex_probe_ProbeController_setIncludeExcludeList(JNIEnv *env, jobject self,
    jobjectArray includeList, jobjectArray excludeList)
{
    include_count = say_list(env, "include list", includeList);
    exclude_count = say_list(env, "exclude list", excludeList);
}

JNIEXPORT jint JNICALL Java_com_welnomex_probe_ProbeController_getMonitoringLevel(JNIEnv *env, jobject self)
{
    return mod_level;
}

JNIEXPORT jboolean JNICALL Java_com_welnomex_probe_ProbeController_setModLevel(JNIEnv *env, jobject self, jint newLevel)
{
    say("monitoring level %d -> %d", mod_level, (int) newLevel);
    mod_level = newLevel;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_welnomex_probe_ProbeController_restartOnToFromL1(JNIEnv *env, jobject self)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get;
    jstring key;
    jstring value;
    char buf[16];

    if (sys == NULL) {
        return JNI_FALSE;
    }
    get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    key = (*env)->NewStringUTF(env, "probe.restartOnToFromL1");
    if (get == NULL || key == NULL) {
        return JNI_FALSE;
    }
    value = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, key);
    if ((*env)->ExceptionCheck(env)) {
        return JNI_FALSE;
    }
    copy_string(env, value, buf, sizeof(buf));
    return strcmp(buf, "true") == 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_welnomex_probe_ProbeController_isNativeProbeEnabled(JNIEnv *env, jobject self)
{
    return started ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_welnomex_probe_ProbeController_setupGps(JNIEnv *env, jobject self, jstring mask)
{
    copy_string(env, mask, gps_mask, sizeof(gps_mask));
    say("GPS mask: %s", gps_mask);
}

/* ---- com.welnomex.probe.PSStatusThread ---- */

JNIEXPORT void JNICALL Java_com_welnomex_probe_PSStatusThread_sendStatusEvent(JNIEnv *env, jobject self, jstring filename)
{
    char file[512];

    copy_string(env, filename, file, sizeof(file));
    say("status event: started=%d level=%d include=%d exclude=%d classes=%ld methods=%ld before=%ld after=%ld file=%s",
        started, mod_level, include_count, exclude_count,
        __atomic_load_n(&class_count, __ATOMIC_RELAXED), __atomic_load_n(&method_id_count, __ATOMIC_RELAXED),
        __atomic_load_n(&before_count, __ATOMIC_RELAXED), __atomic_load_n(&after_count, __ATOMIC_RELAXED),
        filename == NULL ? "(none)" : file);
}

/* ---- com.welnomex.probe.ProbePMI ---- */

JNIEXPORT void JNICALL Java_com_welnomex_probe_ProbePMI_initializeProbe(JNIEnv *env, jclass cls)
{
    say("PMI probe initialized");
}

/* ---- com.welnomex.command.MethodLevelModule ---- */

JNIEXPORT void JNICALL Java_com_welnomex_command_MethodLevelModule_initializeClass(JNIEnv *env, jclass cls,
    jstring className, jintArray autoIds, jobjectArray methodNames, jobjectArray methodSignatures)
{
    char name[512];
    int ids = autoIds == NULL ? 0 : (*env)->GetArrayLength(env, autoIds);

    copy_string(env, className, name, sizeof(name));
    __atomic_add_fetch(&class_count, 1, __ATOMIC_RELAXED);
    __atomic_add_fetch(&method_id_count, ids, __ATOMIC_RELAXED);
    say("class %s initialized with %d method ids, %d names, %d signatures", name, ids,
        methodNames == NULL ? 0 : (int) (*env)->GetArrayLength(env, methodNames),
        methodSignatures == NULL ? 0 : (int) (*env)->GetArrayLength(env, methodSignatures));
}

JNIEXPORT void JNICALL Java_com_welnomex_command_MethodLevelModule_unloadClass(JNIEnv *env, jclass cls, jstring className)
{
    char name[512];

    copy_string(env, className, name, sizeof(name));
    __atomic_sub_fetch(&class_count, 1, __ATOMIC_RELAXED);
    say("class %s unloaded (%ld beforeMethod, %ld afterMethod calls so far)", name,
        __atomic_load_n(&before_count, __ATOMIC_RELAXED), __atomic_load_n(&after_count, __ATOMIC_RELAXED));
}

JNIEXPORT void JNICALL Java_com_welnomex_command_MethodLevelModule_beforeMethod(JNIEnv *env, jclass cls, jint autoId)
{
    __atomic_add_fetch(&before_count, 1, __ATOMIC_RELAXED);
}

JNIEXPORT void JNICALL Java_com_welnomex_command_MethodLevelModule_afterMethod(JNIEnv *env, jclass cls, jint autoId)
{
    __atomic_add_fetch(&after_count, 1, __ATOMIC_RELAXED);
}

/* ---- com.welnomex.command.monitoring.PerfSummaryImpl ---- */

/* Sum of the named counters in /proc/vmstat, -1 if unreadable. */
static long long vmstat_sum(const char *a, const char *b)
{
    FILE *f = fopen("/proc/vmstat", "r");
    char key[64];
    long long value;
    long long sum = 0;

    if (f == NULL) {
        return -1;
    }
    while (fscanf(f, "%63s %lld", key, &value) == 2) {
        if (strcmp(key, a) == 0 || strcmp(key, b) == 0) {
            sum += value;
        }
    }
    fclose(f);
    return sum;
}

/* Pages paged in and out (pgpgin + pgpgout) per second, measured over interval ms. */
JNIEXPORT jlong JNICALL Java_com_welnomex_command_monitoring_PerfSummaryImpl_getPagingRate(JNIEnv *env, jclass cls, jint interval)
{
    struct timespec pause;
    long long first;
    long long second;

    if (interval <= 0) {
        interval = 1000;
    }
    pause.tv_sec = interval / 1000;
    pause.tv_nsec = (long) (interval % 1000) * 1000000L;
    first = vmstat_sum("pgpgin", "pgpgout");
    nanosleep(&pause, NULL);
    second = vmstat_sum("pgpgin", "pgpgout");
    if (first < 0 || second < 0) {
        return -1;
    }
    return (jlong) ((second - first) * 1000 / interval);
}

/* Free bytes available on the root file system. */
JNIEXPORT jlong JNICALL Java_com_welnomex_command_monitoring_PerfSummaryImpl_getDiskSpace(JNIEnv *env, jclass cls)
{
    struct statvfs fs;

    if (statvfs("/", &fs) != 0) {
        return -1;
    }
    return (jlong) fs.f_bavail * (jlong) fs.f_frsize;
}

/* Bytes read and written by the whole disks since boot (/proc/diskstats sectors are 512 bytes). */
JNIEXPORT jlong JNICALL Java_com_welnomex_command_monitoring_PerfSummaryImpl_getDiskIO(JNIEnv *env, jclass cls)
{
    FILE *f = fopen("/proc/diskstats", "r");
    char line[512];
    char name[64];
    char path[96];
    unsigned long long rd;
    unsigned long long wr;
    unsigned long long skip;
    long long total = 0;

    if (f == NULL) {
        return -1;
    }
    while (fgets(line, sizeof(line), f) != NULL) {
        if (sscanf(line, "%*u %*u %63s %llu %llu %llu %llu %llu %llu %llu",
                   name, &skip, &skip, &rd, &skip, &skip, &skip, &wr) != 8) {
            continue;
        }
        snprintf(path, sizeof(path), "/sys/block/%s", name);
        if (access(path, F_OK) != 0 || strncmp(name, "loop", 4) == 0
            || strncmp(name, "ram", 3) == 0 || strncmp(name, "dm-", 3) == 0) {
            continue;   /* partitions and virtual devices would count twice */
        }
        total += (long long) (rd + wr) * 512;
    }
    fclose(f);
    return (jlong) total;
}

/* Bytes received and sent by all interfaces but loopback since boot. */
JNIEXPORT jlong JNICALL Java_com_welnomex_command_monitoring_PerfSummaryImpl_getNetworkIO(JNIEnv *env, jclass cls)
{
    FILE *f = fopen("/proc/net/dev", "r");
    char line[512];
    char *colon;
    char *name;
    unsigned long long rx;
    unsigned long long tx;
    long long total = 0;

    if (f == NULL) {
        return -1;
    }
    while (fgets(line, sizeof(line), f) != NULL) {
        colon = strchr(line, ':');
        if (colon == NULL) {
            continue;   /* the two header lines */
        }
        *colon = '\0';
        for (name = line; *name == ' '; name++) {
        }
        if (strcmp(name, "lo") == 0) {
            continue;
        }
        if (sscanf(colon + 1, "%llu %*u %*u %*u %*u %*u %*u %*u %llu", &rx, &tx) == 2) {
            total += (long long) (rx + tx);
        }
    }
    fclose(f);
    return (jlong) total;
}

/* Physical memory of the machine in bytes. */
JNIEXPORT jlong JNICALL Java_com_welnomex_command_monitoring_PerfSummaryImpl_getTotalPhysicalMemory(JNIEnv *env, jclass cls)
{
    long pages = sysconf(_SC_PHYS_PAGES);
    long size = sysconf(_SC_PAGESIZE);

    if (pages < 0 || size < 0) {
        return -1;
    }
    return (jlong) pages * (jlong) size;
}
