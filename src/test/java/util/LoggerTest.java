/*
 * Checks that printToLog applies the same level filter as printToLogln. With the debug level set
 * to LEVEL_TRACE_MESSAGE, only the two ERROR_LEVEL texts reach the file.
 */
package util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The level filter of Logger.
 */
public class LoggerTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void printToLogFiltersLevelsAsPrintToLoglnDoes() throws Exception {
		// The level is static, so it is saved and restored in finally to leave other tests
		// unaffected.
		int old = Logger.log_debug_level;
		Logger log = new Logger(dir.getRoot().getPath(), "log.txt");
		Logger.log_debug_level = Logger.LEVEL_TRACE_MESSAGE;
		try {
			log.printToLog("error ", Logger.ERROR_LEVEL);
			log.printToLog("trace ", Logger.LEVEL_TRACE_FUNCTION_2);
			log.printToLogln("errorln", Logger.ERROR_LEVEL);
			log.printToLogln("traceln", Logger.LEVEL_TRACE_FUNCTION_2);
			log.close();
		} finally {
			Logger.log_debug_level = old;
		}
		assertEquals("error errorln" + System.lineSeparator(),
				new String(Files.readAllBytes(new File(dir.getRoot(), "log.txt").toPath())));
	}
}
