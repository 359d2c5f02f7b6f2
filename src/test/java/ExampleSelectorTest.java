/*
 * Starts ExampleSelector in a separate JVM inside a pseudo-terminal, using the running JVM's java
 * binary and class path. The test then drives the console menu by writing lines to the pty and
 * reading back what it shows. An unknown entry must redraw the menu. Entering 0 must end the
 * process with exit code 0 within 20 seconds.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pty4j.PtyProcess;
import com.pty4j.PtyProcessBuilder;

import java.io.InputStream;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The console chooser in a real console (a pty): an unknown entry redraws the menu, 0 exits.
 */
class ExampleSelectorTest {

	/**
	 * Reads one byte at a time, as a char, until text appears or 20 seconds pass, and returns what
	 * it read either way so the caller's assertion shows it. The deadline is only checked between
	 * reads, so a read that never returns blocks past it.
	 */
	static String readUntil(InputStream in, String text) throws Exception {
		StringBuilder out = new StringBuilder();
		long end = System.currentTimeMillis() + 20000;
		while (out.indexOf(text) < 0 && System.currentTimeMillis() < end)
			out.append((char) in.read());
		return out.toString();
	}

	@Test
	void unknownEntryRedrawsAndZeroExits() throws Exception {
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		PtyProcess p = new PtyProcessBuilder(new String[] { java, "-cp", System.getProperty("java.class.path"), "ExampleSelector" }).start();
		InputStream in = p.getInputStream();
		assertTrue(readUntil(in, "0. Exit").contains("5. Swing"));
		p.getOutputStream().write("x\n".getBytes());
		p.getOutputStream().flush();
		// Each read starts a fresh buffer, so finding the first entry again proves the menu was
		// drawn a second time after the unknown "x".
		assertTrue(readUntil(in, "0. Exit").contains("1. SimpleTelnetExample"));
		p.getOutputStream().write("0\n".getBytes());
		p.getOutputStream().flush();
		assertTrue(p.waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
	}
}
