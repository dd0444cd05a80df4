/*
 * Writes text both to a log file and to standard output, but only when the message level is at or
 * below the static threshold log_debug_level. Both constructors create the target directory if
 * needed and open the file for overwriting; if opening fails, file output is discarded. The
 * threshold and level constants are static, so they are shared by every Logger, and the
 * two-argument constructor resets the threshold for all of them.
 */
package util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

public class Logger {
	private PrintWriter nLog = null;

	private String name;
	private boolean active=false;
	
	public static boolean LOG_DEBUG = false;
	
	/**
	 * Messages pass when their level is at most this value; at 2, ERROR_LEVEL 0 prints but
	 * FINE_LEVEL 3 does not.
	 */
	public static int log_debug_level = 2;
	public static int ERROR_LEVEL = 0;
	public static int INFO_LEVEL = 4;
	public static int LEVEL_TRACE_MESSAGE = 2;
	public static int FINE_LEVEL = 3;
	public static int LEVEL_TRACE_FUNCTION_1 = 4;
	public static int LEVEL_TRACE_FUNCTION_2 = 5;
	public static int DEFAULT_LEVEL = 3;

	public Logger(String fname)
	{
		name = fname;
		String path = "."+File.separator;
		try{
			File f = new File(path + "logs");
			if(!f.exists()) {
				f.mkdir();
			} 
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		try {
			// One command per platform; the other fails and is ignored. FileWriter truncates the
			// file anyway. Each is waited for, so it cannot remove the file opened below.
			Runtime.getRuntime().exec(new String[] {"del", path + "logs" + File.separator + fname}).waitFor();
			Runtime.getRuntime().exec(new String[] {"rm", path + "logs" + File.separator + fname}).waitFor();
		} catch (Exception e) {
		}
		
		try
		{
			FileWriter ffile = new FileWriter(path + "logs" + File.separator + fname);
			nLog = new PrintWriter(ffile);
		} catch(IOException e)
		{
			System.err.println("Error opening " + path + "logs" + File.separator + fname);
			// The text then goes to the console only.
			nLog = new PrintWriter(Writer.nullWriter());
		}
	}
	
	public Logger(String directory, String fname)
	{
		name = fname;
		// Resets the shared threshold to 3, which also changes what every other Logger prints.
		Logger.log_debug_level = Logger.DEFAULT_LEVEL;
		String path = directory;
		if(!path.endsWith(File.separator))
			path += File.separator;
		try{
			File f = new File(path);
			if(!f.exists()) {
				f.mkdir();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try
		{
			FileWriter ffile = new FileWriter(path + File.separator + fname, false);
			nLog = new PrintWriter(ffile, true);
		} catch(IOException ee) {
			System.err.println(path + File.separator + fname);
			ee.printStackTrace();
			nLog = new PrintWriter(Writer.nullWriter());
		}
	}
	
	public synchronized void printToLog(String s, int level)
	{
		// Prints when level is at or below the threshold, as printToLogln does.
		if(level <= Logger.log_debug_level) {
				nLog.print(s);
				nLog.flush();
			System.out.print(s);
		}
	}
	public synchronized void printToLog(String s)
	{
		// DEFAULT_LEVEL is 3, so with the initial threshold of 2 these calls print nothing until
		// the threshold is raised.
		printToLog(s, Logger.DEFAULT_LEVEL);
	}
	
	public synchronized void printToLogln(String s)
	{
		printToLogln(s, Logger.DEFAULT_LEVEL);
	}
	
	public synchronized void printToLogln(String s, int level)
	{
		if(level <= Logger.log_debug_level) {
				nLog.println(s);
				nLog.flush();
			System.out.println(s);
		}
	}
	
	public void activate() {
		active = true;
	}
	public boolean isActivated() {
		// The global LOG_DEBUG flag turns this on for every instance; the print methods never
		// check it.
		return (active || LOG_DEBUG);
	}
	
	public void close()
	{
		nLog.close();
	}

	public String getFileName()
	{
		return name;
	}

	public PrintWriter getPrintWriter()
	{
		return nLog;
	}
}
