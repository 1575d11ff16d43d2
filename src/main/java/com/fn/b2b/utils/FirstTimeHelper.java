/*
 * Keeps a first-use timestamp, as a string of milliseconds since the epoch, in a static field
 * shared by the whole process. The constructor fills it at most once, looking first in private
 * preferences, then in a hidden file on external storage, and otherwise creating it from the
 * current time and writing it to both. repair writes the preference value back out when the
 * external file is gone.
 */
package com.fn.b2b.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class FirstTimeHelper {
	protected static final String DEVICE_UUID_FILE_NAME = ".FnLoginTime.txt";
	protected static volatile String firstTime;
	public FirstTimeHelper(Context context) {
		 
			if (firstTime == null) {
				// Double-checked locking: the volatile field lets later callers skip the lock once
				// a value has been published.
				synchronized (FirstTimeHelper.class) {
					if (firstTime == null) {
						final SharedPreferences prefs = context.getSharedPreferences("FNB2B", Context.MODE_PRIVATE);
						final String id = prefs.getString("PREFERENCES_FIRST_TIME", null );
						if (id != null) {
							// Use the value previously stored in the
							// prefs file
							firstTime = id;
							
						} else {
							
							// A value found only on external storage is used but not copied into
							// preferences.
							if(recoverFromSD()!=null){
								firstTime = recoverFromSD();
								
							}else{
								// Use the current time as the first time
										String uuid =  ""+System.currentTimeMillis();
									firstTime = uuid;
									saveToSD(uuid);
									// Write the value out to the prefs file
									prefs.edit().putString("PREFERENCES_FIRST_TIME", uuid).commit();
									
								
							}
						}
					}
			}
			
		}
	}
	
	public static void repair(Context context) {
		
				final SharedPreferences prefs = context.getSharedPreferences("FNB2B", Context.MODE_PRIVATE);
				final String id = prefs.getString("PREFERENCES_FIRST_TIME", null );
				if (id != null) {
					// Restore the external copy from the prefs value if it is missing
					if(recoverFromSD() == null){
						saveToSD(id);
					}
					
				}
	}
	
	private static String recoverFromSD() {
		String result = null;
		try {
				final String pathName = Environment.getExternalStorageDirectory().getAbsolutePath();
				final File dir = new File(pathName);
				final File uuidFile = new File(dir, DEVICE_UUID_FILE_NAME);
				if (dir.exists() && uuidFile.exists()) {
					
					FileReader fileReader = new FileReader(uuidFile);
					try {
					char[] buffer = new char[100];
					StringBuilder sb = new StringBuilder();
					int readCount = -1;
					// read returns -1 at end of file, so the loop appends 100-character chunks
					// until then and keeps the whole file text as the result.
					while ((readCount = fileReader.read(buffer)) > 0) {
						sb.append(buffer, 0, readCount);
					}
					result = sb.toString();
					} finally {
						fileReader.close();
					}
				}
				
		} catch (Exception e) {
			// Any failure, such as unreadable storage, leaves result null, which callers treat the
			// same as a missing file.
			e.printStackTrace();
		}
		return result;
	}
	
	private static void saveToSD(String uuid) {
			String pathName = Environment.getExternalStorageDirectory().getAbsolutePath();
			File dir = new File(pathName);
			File targetFile = new File(dir, DEVICE_UUID_FILE_NAME);
			// An existing file is never overwritten, so the first value written there stays.
			if (targetFile != null && !targetFile.exists()) {
				try {
					OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(targetFile),"utf-8");
					
						osw.write(uuid);
					
					osw.flush();
					osw.close();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
	}
	
	/**
	 * Returns null until a constructor call has set the value.
	 */
	public static String getFirstTime(){
		return firstTime;
	}
}
