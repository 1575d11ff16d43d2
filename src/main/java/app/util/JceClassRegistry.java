/*
 * Maps a JceStruct's className(), or its Java class name when that is empty, to the Java class
 * name, so resolveClassName can look a class up by struct name; unknown keys give null.
 */
package app.util;

import com.qq.taf.jce.JceStruct;

import java.util.HashMap;

public class JceClassRegistry {

		private static HashMap<String,String> structNames = new HashMap();

		public static String resolveClassName(String keyName)
		{
				return structNames.get(keyName);
		}

		public static <T extends JceStruct> void register(Class<T> structClass)
		{
				try { 
						// Needs an accessible no-arg constructor; on failure the exception is
						// printed and nothing is registered, and a repeated key overwrites the
						// earlier entry.
						T tInstance = structClass.newInstance();
						if (tInstance != null) {
						    String className = tInstance.className();
									className = "".equals(className) ? structClass.getName() : className ; 
									structNames.put(className,structClass.getName());
						}
				}catch (InstantiationException | IllegalAccessException e) 
				{  
						e.printStackTrace();
				}
		}
}
