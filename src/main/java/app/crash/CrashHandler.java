/*
 * Installs itself as the process default uncaught-exception handler and, through reflection, as
 * the callback of the main thread's ActivityThread Handler. Throwables from main-thread message
 * dispatch or from the looper are then caught instead of ending the process. Each caught throwable
 * is logged, written asynchronously to a timestamped file in a crash-log directory, and passed to
 * the static CrashListener. After the first main-thread crash, loopForever re-enters the main
 * looper forever, and inLooper switches later reports from onUncaught to onCrash. A
 * version-specific MessageRecovery, chosen before the hook is installed, receives the failed
 * lifecycle message. Calling setListener creates the singleton and sets all of this up.
 */
package app.crash;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import app.task.AppExecutor;

import recovery.Android24MessageRecovery;
import recovery.Android26MessageRecovery;
import recovery.Android28MessageRecovery;
import recovery.LegacyMessageRecovery;
import recovery.MessageRecovery;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import lib.core.StoragePaths;
import lib.core.utils.AppUtil;
import lib.core.utils.DebugLog;
import lib.core.utils.FileUtils;
import lib.core.utils.StringUtils;

/**
 * 实现uncaughtExceptionHandler接口，捕捉程序的异常;
 * 在捕捉到未捕获的异常后
 * 保存该异常信息到日志文件。
 */

@SuppressLint("DefaultLocale")
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 单例
     */
    private static class SingletonHolder {
        /**
         * Holder idiom: the instance, and with it the handler installation in the constructor, is
         * created only when setListener first touches this class.
         */
        private final static CrashHandler instance = new CrashHandler();
    }


    /**
     * Cached by getLogDir; it stays null while resolving fails, so each later call tries again.
     */
    private File logDir = null;
    /**
     * Set once loopForever starts and never cleared; handleCrash reads it to choose which listener
     * callback to fire.
     */
    private boolean inLooper;
    private static CrashListener listener;

    /**
     * Read by the hook callback, so setupRecovery assigns it before installing the hook.
     */
    private static MessageRecovery recovery;

    /**
     * 设置异常监听器
     */
    public static final CrashHandler setListener(CrashListener listener){
        // Static, so a later call replaces the listener for every report; each call returns the
        // same singleton.
        CrashHandler.listener = listener;
        return CrashHandler.SingletonHolder.instance;
    }

    /**
     * Probes external storage by making sure a check.tmp file exists in the external cache dir,
     * recording its path in StoragePaths.defaultPath. If the cache dir is empty or the probe file
     * still does not exist, logs go to crashLog under the internal files dir; otherwise they go to
     * the external files dir's crashLog. Any exception leaves the field null, so null is returned.
     */
    private File getLogDir() {
        if(logDir==null){
            try{
                File file = AppUtil.getAppContext().getExternalCacheDir();
                if(!StringUtils.isEmpty(file)){
                    StoragePaths.defaultPath = file.getAbsolutePath() + "/check.tmp";

                    if (!FileUtils.getInstance().existsOnExternalStorage(StoragePaths.defaultPath)) {
                        try {
                            // A failed create is only printed; the existence check below then
                            // sends logs to internal storage.
                            new File(StoragePaths.defaultPath).createNewFile();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                if(StringUtils.isEmpty(file) || !FileUtils.getInstance().existsOnExternalStorage(StoragePaths.defaultPath)){
                    String packageName=AppUtil.getAppContext().getFilesDir().getAbsolutePath();
                    logDir=new File(packageName +File.separator+"crashLog");

                }else {
                    logDir=new File(AppUtil.getAppContext().getExternalFilesDir("crashLog").getAbsolutePath());
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        return logDir;
    }

    @SuppressLint("SimpleDateFormat")
    private String createLogFileName() {
        // Second resolution, so two crashes in the same second share a name and, because the
        // writer appends, the same file.
        final String dateString = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
        return dateString + ".txt";
    }

    /**
     *
     * hook主线程Handler(mH)的mCallback
     */
    private void hookMessageHandler() throws Exception{
        // Reads the private ActivityThread singleton and its mH Handler by reflection; any missing
        // member throws, which setupRecovery catches and prints.
        Class<?> cl = Class.forName("android.app.ActivityThread");
        Method currentActivityThreadMethod = cl.getDeclaredMethod("currentActivityThread");
        Object activityThread = currentActivityThreadMethod.invoke(null);
        Field field = cl.getDeclaredField("mH");
        field.setAccessible(true);
        final Handler handler = (Handler) field.get(activityThread);

        // Handler.dispatchMessage consults mCallback first and skips handleMessage when it returns
        // true. Each wrapped case therefore calls handler.handleMessage itself inside try and
        // returns true, while returning false lets other messages run as usual.
        Field target = Handler.class.getDeclaredField("mCallback");
        target.setAccessible(true);
        target.set(handler, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // On API 28 and later only message 159 is wrapped; its recovery and logging sit in
                // their own try, so a failure there is printed instead of escaping.
                if (Build.VERSION.SDK_INT >= 28){
                    switch (msg.what) {
                        case 159: // EXECUTE_TRANSACTION
                            try {
                                // Wrap the callback handler with another handler which catches
                                // the exception.
                                handler.handleMessage(msg);
                            } catch (Throwable t) {
                                try {
                                    recovery.recoverFirst(msg);;
                                    handleCrash(t);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                            return true;
                        default:
                            return false;
                    }
                }
               // Older versions wrap each listed message code and pass the failed message to the
               // recovery method paired with that code; 109 is logged without recovery.
               switch (msg.what) {
                    case 100: // LAUNCH_ACTIVITY

                        try {
                            handler.handleMessage(msg);
                        } catch (Throwable t) {
                            recovery.recoverFirst(msg);;
                            handleCrash(t);
                        }
                        return true;

                    case 101: // PAUSE_ACTIVITY
                        try {
                            handler.handleMessage(msg);
                        } catch (Throwable t) {
                            recovery.recoverThird(msg);
                            handleCrash(t);
                        }
                        return true;
                    case 102: // PAUSE_ACTIVITY_FINISHING
                        try {
                            handler.handleMessage(msg);
                        } catch (Throwable t) {
                            recovery.recoverThird(msg);
                            handleCrash(t);
                        }
                        return true;
                    case 104: // STOP_ACTIVITY_HIDE
                        try {
                            handler.handleMessage(msg);
                        } catch (Throwable t) {
                            recovery.recoverFourth(msg);
                            handleCrash(t);
                        }
                        return true;
                    case 107: // RESUME_ACTIVITY
                        try {
                            handler.handleMessage(msg);
                        } catch (Throwable t) {
                            recovery.recoverSecond(msg);
                            handleCrash(t);
                        }
                        return true;
                    case 109: // DESTROY_ACTIVITY
                        try {
                            handler.handleMessage(msg);
                        } catch (Throwable t) {
                            handleCrash(t);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private void setupRecovery() {
        // The branches cover every API level (up to 23, 24–25, 26–27, and 28 and later), so
        // recovery is never left null.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            recovery = new LegacyMessageRecovery();
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            recovery = new Android24MessageRecovery();
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            recovery = new Android26MessageRecovery();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            recovery = new Android28MessageRecovery();
        }
        try {
            // A hook failure is printed and ignored; the default uncaught handler set in the
            // constructor still works.
            hookMessageHandler();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 手动循环主线程Looper，崩溃后继续运行
     */
    private void loopForever(){
        // Set before looping so handleCrash, called from messages dispatched by this nested loop,
        // reports onCrash instead of starting another loop.
        inLooper = true;
        while (true) {
            try {
                // Each throwable escaping Looper.loop goes to onCrash and the loop is re-entered,
                // so this method never returns and the main thread keeps handling messages.
                Looper.loop();
            } catch (Throwable ex) {
                killIfChoreographerStall(ex);
                if (listener != null) {
                    listener.onCrash(ex);
                }
            }
        }
    }

    private static void killIfChoreographerStall(Throwable e) {
        // Only kill the app if a Choreographer exception is the cause.
        if (e == null) {
            return;

        }
        StackTraceElement[] stack = e.getStackTrace();
        if (stack == null) {
            return;
        }
        // Walks from the last stack element toward the first and stops after 20 elements; with 50
        // elements, indices 49 down to 30 are checked.
        for (int n = stack.length - 1; n > -1; n--) {
            if (stack.length - n > 20) {
                return;
            }
            StackTraceElement stackTraceElement = stack[n];
            if ("android.view.Choreographer".equals(stackTraceElement.getClassName())
                    && "Choreographer.java".equals(stackTraceElement.getFileName())
                    && "doFrame".equals(stackTraceElement.getMethodName())) {

                // Ending the process here means the loop is not re-entered for this error.
                Process.killProcess(Process.myPid());
                return;
            }
        }
    }

    private boolean isInLooper(){
        return inLooper;
    }

    /**
     * Called from the hook callback on the main thread. The first time, it notifies onUncaught and
     * starts loopForever inside the callback, so that call does not return; once inLooper is set,
     * it only notifies onCrash.
     */
    private void handleCrash(Throwable ex){
        Thread thread  = Looper.getMainLooper().getThread();
        reportCrash(thread, ex);
        if(isInLooper()){
            if(listener!=null){
                listener.onCrash(ex);
            }
        }else{
            if(listener!=null){
                listener.onUncaught(Looper.getMainLooper().getThread(), ex);
            }
            loopForever();
        }
    }


    private void reportCrash(final Thread thread,final Throwable ex) {
        if(ex!=null){
            // The file is written on AppExecutor, while the stack trace goes to DebugLog right
            // away.
            AppExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    writeCrashLog(thread, ex);
                }
            });
            DebugLog.logError(Log.getStackTraceString(ex));
        }
    }

    /**
     * 将异常信息记录到日志文件中
     */
    @SuppressLint("DefaultLocale")
    public File writeCrashLog(final Thread thread,final Throwable throwable) {
        // Returns the written file, or null when no log dir is found or writing fails.
        File logDir = getLogDir();
        if(logDir==null){
            return null;
        }
        if (logDir.exists()) {
            // Removes files older than 7 days (7*24*60*60*1000 = 604,800,000 ms). If what remains
            // still exceeds 10 MB (10,485,760 bytes), the whole directory is deleted, and mkdirs
            // below recreates it.
            FileUtils.getInstance().deleteFilesOlderThan(logDir, 7 * 24 * 60 * 60 * 1000);
            long size = FileUtils.getInstance().getDirectorySize(logDir);
            if (size > 1024 * 1024 * 10) {
                FileUtils.getInstance().deleteRecursively(logDir);
            }
        }

        logDir.mkdirs();

        final File file = new File(logDir.getAbsolutePath() +File.separator +createLogFileName());
        PrintWriter printWriter = null;
        try {
            // Any exception from opening, the package lookup or formatting returns null, and
            // finally closes the writer in every case.
            printWriter = new PrintWriter(new FileWriter(file, true));
            final PackageInfo packageInfo = AppUtil.getAppContext().getPackageManager().getPackageInfo(AppUtil.getAppContext().getPackageName(), 0);
            // Heap Size is maxMemory in whole MB by integer division; for example, 268,435,456
            // bytes gives 256.
            printWriter.print(String.format("%s\r\n\r\n" +

                            "Thread: %d\r\n\r\n" +

                            "Message: %s\r\n\r\n" +

                            "Manufacturer: %s\r\n" +
                            "Model: %s\r\n" +
                            "Product: %s\r\n\r\n" +

                            "Android Version: %s\r\n" +
                            "API Level: %d\r\n" +
                            "Heap Size: %sMB\r\n\r\n" +

                            "Version Code: %s\r\n" +
                            "Version Name: %s\r\n\r\n" +

                            "Stack Trace:\r\n\r\n" +
                            "%s",

                    new Date(),
                    thread.getId(),
                    throwable.getMessage(),

                    Build.MANUFACTURER,
                    Build.MODEL,
                    Build.PRODUCT,

                    Build.VERSION.RELEASE,
                    Build.VERSION.SDK_INT,
                    Runtime.getRuntime().maxMemory() / 1024 / 1024,

                    packageInfo.versionCode,
                    packageInfo.versionName,

                    Log.getStackTraceString(throwable)));
            printWriter.print("\n\n---------------------------------------------------------------------------\n\n");


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
        return file;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Runs on the thread that threw. Every thread's throwable is reported and sent to
        // onUncaught, and other threads then end as usual.
        reportCrash(thread, ex);
        if(listener!=null){
            listener.onUncaught(thread, ex);
        }
        // For the main thread, a Choreographer doFrame failure ends the process; otherwise
        // loopForever restarts message handling on this thread.
        if(thread == Looper.getMainLooper().getThread()){
            killIfChoreographerStall(ex);
            loopForever();
        }
    }


    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
        // Recovery and the hook are set up before this instance becomes the default handler.
        setupRecovery();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
}
