/*
 * A switchable logger: each message can go to logcat, to a file, to both or to neither, depending
 * on two static flags. `init` turns the flags on when a marker file exists on external storage or
 * when stored preferences ask for it. `start` and `close` force the flags first and then run
 * `init`. File output is handed to one background thread, which opens, appends to and closes the
 * target file once per message. `bFeedback` chooses between a file under the app's files directory
 * and a per-day file on external storage.
 */
package cn.jj.common.log;

import android.Manifest;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;

import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JJLog {
	/**
	 * Lazily created by `getInstance`. Every logging member is static, so the instance carries no
	 * logging state.
	 */
	public static JJLog m_Instance = null;

	public static final String TAG = "JJLog-Java";
	/**
	 * Gates logcat output in `i`, `d` and `e`.
	 */
	public static boolean DEBUG_ON      = false;
	/**
	 * Gates the `WriteToFile` calls in `i`, `d` and `e`. `WriteToFile` clears it when storage
	 * permission is missing, which turns file logging off until something sets it again.
	 */
	public static boolean DEBUG_MODE_FILE  = false;

	/**
	 * When true, file lines go to `upload/log/android_log.txt` under the activity's files
	 * directory instead of the dated external file.
	 */
	public static boolean bFeedback = false ;
	/**
	 * A single worker thread, so queued writes run one at a time in submission order. Lines from
	 * different threads therefore never interleave inside the file.
	 */
	public static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

	public static JJLog getInstance()
	{
		if ( m_Instance == null ) {
			m_Instance = new JJLog();
		}
		return m_Instance;
	}

	/**
	 * Can only switch flags on, never off. Either the marker file or a true preference sets the
	 * matching flag; otherwise the current value is kept. Any exception, such as preferences not
	 * being readable yet, is printed and swallowed.
	 */
	public static void init() {
		try {
			String jjLogFilePath = Environment.getExternalStorageDirectory().toString() + "/JJLogConfig.txt";
			Log.i(TAG, "filePath=" + jjLogFilePath);

			File logStrategyFile = new File(jjLogFilePath);
			if (logStrategyFile.exists()) {
				DEBUG_ON = true;
				DEBUG_MODE_FILE = true;
			}

			boolean isLogOutPutToConsole = SharedPreferencesUtil.getBoolForKey("log_output", false);
			boolean isLogWriteToFile = SharedPreferencesUtil.getBoolForKey("log_write_file", false);
			Log.i(TAG, "debugOn = " + isLogOutPutToConsole + "  debugWriteFile = " + isLogWriteToFile);

			if (isLogOutPutToConsole) {
				DEBUG_ON = true;
			}
			if (isLogWriteToFile) {
				DEBUG_MODE_FILE = true;
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void start() {
		bFeedback = true;
		DEBUG_ON = true;
		DEBUG_MODE_FILE = true;

		// Because `init` never clears flags, the values forced above always survive this call.
		JJLog.init();
	}

	public static void close() {
		bFeedback = false;
		DEBUG_ON = false;
		DEBUG_MODE_FILE = false;

		// `init` may switch `DEBUG_ON` and `DEBUG_MODE_FILE` back on if the marker file or the
		// preferences enable them, so output can continue after `close`; `bFeedback` stays false.
		JJLog.init();
	}

	public static final boolean isDebugOn(){
		return DEBUG_ON ;
	}

	public static void i(String tag, String msg) {
		// A null tag or message drops the call for both outputs. Logcat lines always use the fixed
		// `TAG`, with the caller's tag moved into the text. For tag `Net` on thread 12, the file
		// line is `Net\t[12][INFO]connected\n`.
		if( tag == null || msg == null ) return ;

		if( DEBUG_ON ) {
			Log.i(TAG, "[" +Thread.currentThread().getId() + "]" +  tag + "\t" + msg);
		}

		if( DEBUG_MODE_FILE ){
			WriteToFile(tag + "\t[" +Thread.currentThread().getId() + "]" + "[INFO]" + msg + "\n");
		}
	}
	
	public static void d(String tag, String msg) {
		if( tag == null || msg == null ) return ;

		if( DEBUG_ON ) {
			Log.d(TAG, "[" +Thread.currentThread().getId() + "]" + tag + "\t" + msg);
		}

		if( DEBUG_MODE_FILE ){
			WriteToFile(tag + "\t[" +Thread.currentThread().getId() + "]" + "[DEBUG]" + msg + "\n");
		}
	}

	public static void e(String tag, String msg) {
		if( tag == null || msg == null ) return ;

		if( DEBUG_ON ) {
			Log.e(TAG, "[" +Thread.currentThread().getId() + "]" + tag + "\t" + msg);
		}

		if( DEBUG_MODE_FILE ){
			WriteToFile(tag + "\t[" +Thread.currentThread().getId() + "]" + "[ERROR]" + msg + "\n");
		}
	}

	/**
	 * The permission check runs on the caller's thread. On API 23 and above, a result other than 0
	 * (`PERMISSION_GRANTED`) drops this message and disables all later file writes.
	 */
	public static void WriteToFile(final String msg) {
		// Without storage permission, file logging is switched off
		if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(CommonUtil.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
			DEBUG_MODE_FILE = false;
			return;
		}

		singleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The time is read when the task runs, not when the message was logged. A
					// backlog near midnight can therefore land in the next day's file.
					long tick = System.currentTimeMillis();
					Calendar ca = Calendar.getInstance();
					ca.setTimeInMillis(tick);
					String logFileName = null;

					if (bFeedback) {
						logFileName = CommonUtil.getActivity().getFilesDir().getAbsolutePath() + "/upload/log/android_log.txt";
					} else {
						// Calendar months are zero-based, hence +1. For example, 7 March gives
						// `jjlog_android_0307.log`. There is one file per month and day, with no
						// year, so a later year appends to the same file.
						logFileName = Environment.getExternalStorageDirectory().toString() + "/" +
								String.format(Locale.ENGLISH, "jjlog_android_%02d%02d.log",
										ca.get(Calendar.MONTH)+1,
										ca.get(Calendar.DAY_OF_MONTH)
								);
					}

					File file = new File(logFileName);
					// `canWrite` is false for a missing file, so the file is created first. Parent
					// directories are not created here, so a missing folder throws, and the
					// exception is printed by the catch below.
					if (!file.canWrite()) {
						file.createNewFile();
					}

					FileWriter fw = new FileWriter(logFileName, true);
					try {
						ca.setTimeInMillis(System.currentTimeMillis());
						String szTimeStamp = ""+(ca.get(Calendar.MONTH)+1)+"-"+ca.get(Calendar.DAY_OF_MONTH)+" "+
								ca.get(Calendar.HOUR_OF_DAY)+"."+ca.get(Calendar.MINUTE)+"."+ca.get(Calendar.SECOND)+
								"."+ca.get(Calendar.MILLISECOND)+"    ";
						fw.write(szTimeStamp+msg);
						fw.flush();
					} finally {
						// Closing in `finally` releases the file even if `write` or `flush`
						// throws.
						fw.close();
					}
				}catch (Exception e )
				{
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Multiplying by 10 before the 20-bit right shift (dividing by 1,048,576) keeps one decimal
	 * place. For example, 157,286,400 bytes × 10 >> 20 = 1500, which prints as 150.0 MB. The line
	 * is logged through `i`, so the same flags apply.
	 */
	public static void traceMemory() {
		String trace = "";
		Runtime rt = Runtime.getRuntime();
		long totalMemory = rt.totalMemory();
		long freeMemory = rt.freeMemory();
		long maxMemoryM = rt.maxMemory() * 10 >> 20;
		long totalMemoryM = totalMemory * 10 >> 20;
		long usedMemoryM = (totalMemory - freeMemory) * 10 >> 20;
		trace = usedMemoryM/10.0f + " of " + totalMemoryM/10.0f + " MB, Max: " + maxMemoryM/10.0f + " MB";
		i(TAG, "traceMemory | " + trace);
	}
}
