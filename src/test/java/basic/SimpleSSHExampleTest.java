/*
 * Runs SimpleSSHExample's main on its own thread against an in-process sshd-core server on
 * loopback, and answers its prompts by typing into the Swing terminal window it opens. The server
 * accepts only the password "pw". Its shell prints TERM, COLUMNS and LINES once at start and again
 * after each key, until it reads 'q'. The test checks that a wrong password leads to a second
 * prompt, that the first pty size equals the buffer's size, and that a local resize to 100x30
 * reaches the server.
 */
package basic;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sshtools.terminal.emulation.VDUBuffer;
import com.sshtools.terminal.vt.swing.SwingTerminalPanel;

import java.awt.Frame;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.command.AbstractCommandSupport;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.junit.jupiter.api.Test;

/** Job 3 against sshd-core's server, whose shell prints its pty on each key until 'q'. */
class SimpleSSHExampleTest {
	/**
	 * Set by screen() from the displayable frames; null until the example has opened its window.
	 */
	private VDUBuffer<?> vdu;

	@Test
	void asksAgainThenRunsShell() throws Exception {
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost("127.0.0.1");
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(Files.createTempDirectory("ssh").resolve("key")));
		sshd.setPasswordAuthenticator((user, password, session) -> password.equals("pw"));
		sshd.setShellFactory(channel -> new AbstractCommandSupport("shell", null) {
			@Override
			public void run() {
				Map<String, String> env = getEnvironment().getEnv();
				PrintStream out = new PrintStream(getOutputStream(), true);
				try {
					do
						out.printf("%s %sx%s\r\n", env.get("TERM"), env.get("COLUMNS"), env.get("LINES"));
					while (getInputStream().read() != 'q');
				} catch (Exception e) {
				}
				onExit(0);
			}
		});
		sshd.start();
		FutureTask<?> app = new FutureTask<>(() -> {
			SimpleSSHExample.main(null);
			return null;
		});
		new Thread(app).start();
		answer("localhost):", "127.0.0.1");
		answer("22):", "" + sshd.getPort());
		answer(System.getProperty("user.name") + "):", "me");
		answer("Password:", "bad");
		// The rejected "bad" must be followed by another Password prompt rather than ending the
		// run.
		answer("***\nPassword:", "pw");
		// The empty reply still sends a carriage return, which is not 'q', so the shell prints its
		// line again.
		answer("xterm " + vdu.getColumns() + "x" + vdu.getRows(), "");
		vdu.setScreenSize(100, 30, false);
		vdu.output("x");
		answer("xterm 100x30", "q");
		// Returns once 'q' has ended the shell and main has returned; an exception thrown by main
		// surfaces here wrapped by the FutureTask.
		app.get(20, TimeUnit.SECONDS);
	}

	/**
	 * Polls every 50 ms until the screen text ends with end, failing with the screen as the
	 * message after 20 seconds, then types reply followed by a carriage return.
	 */
	private void answer(String end, String reply) throws Exception {
		for (long t = System.currentTimeMillis() + 20000; !screen().endsWith(end); Thread.sleep(50))
			assertTrue(System.currentTimeMillis() < t, screen());
		vdu.output(reply + "\r");
	}

	/**
	 * Every call looks the buffer up again, taking the last displayable frame's first content
	 * component. Lines are read under the buffer's lock, trimmed and joined, and the result is
	 * stripped, so blank rows below the cursor do not defeat endsWith.
	 */
	private String screen() {
		for (Frame f : Frame.getFrames())
			if (f.isDisplayable())
				vdu = ((SwingTerminalPanel) ((JFrame) f).getContentPane().getComponent(0)).getVDUBuffer();
		String text = "";
		if (vdu != null)
			synchronized (vdu) {
				for (int i = 0; i < vdu.getScrollbackSize() + vdu.getRows(); i++)
					text += new String(vdu.getLine(i)).trim() + "\n";
			}
		return text.strip();
	}
}
