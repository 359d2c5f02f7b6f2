/*
 * Opens a Swing window holding a terminal panel and uses its screen buffer both to prompt for
 * connection details and as the display of a remote SSH shell. Host, port and user are read in
 * that order, then passwords are asked until authentication succeeds or the connection drops. The
 * shell task allocates a pseudo terminal sized from the buffer and links buffer resizes and title
 * changes to the session and the frame. It then pumps keystrokes to the server and server output
 * into the buffer until the session's stream ends.
 */
package basic;

import com.sshtools.client.ClientAuthenticator;
import com.sshtools.client.PasswordAuthenticator;
import com.sshtools.client.SessionChannelNG;
import com.sshtools.client.SshClient;
import com.sshtools.client.shell.ShellTimeoutException;
import com.sshtools.client.tasks.ShellTask;
import com.sshtools.common.ssh.SshException;
import com.sshtools.terminal.emulation.VDUBuffer;
import com.sshtools.terminal.screen.input.ScreenInput;
import com.sshtools.terminal.vt.swing.SwingScrollBar;
import com.sshtools.terminal.vt.swing.SwingTerminalPanel;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JFrame;

public class SimpleSSHExample {

	public static void main(String[] args) throws Exception {
		
		final JFrame frame = new JFrame("Terminal");
		frame.setLayout(new BorderLayout());

		SwingTerminalPanel display = new SwingTerminalPanel();
		frame.add(display, BorderLayout.CENTER);
		frame.add(new SwingScrollBar(display), BorderLayout.EAST);
		frame.pack();
		frame.setVisible(true);

		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		final VDUBuffer<SwingTerminalPanel> vdu = display.getVDUBuffer();
		vdu.clearScreen();

		ScreenInput input = new ScreenInput(vdu);

		// Java evaluates constructor arguments left to right, so the prompts appear as host, port,
		// then user; a non-numeric port makes parseInt throw NumberFormatException before any
		// connection is attempted.
		try (SshClient ssh = new SshClient(
				input.readLineOrDefault("Hostname (Return for localhost): ", "localhost"),
				Integer.parseInt(input.readLineOrDefault("Port (Return for 22): ", "22")),
				input.readLineOrDefault("User (Return for " + System.getProperty("user.name") + "): ",
						System.getProperty("user.name")))) {

			ClientAuthenticator auth;
			// Asks again after each failed password until authentication succeeds or the server
			// drops the connection, waiting up to 30 seconds for each attempt.
			do {
				auth = new PasswordAuthenticator(input.readLine("Password: ", '*'));

			} while (!ssh.authenticate(auth, 30000L) && ssh.isConnected());
			// Reached only when the loop ended because the server disconnected, so the window is
			// closed and no shell is started.
			if (!ssh.isConnected()) {
				frame.dispose();
				return;
			}

			ssh.runTask(new ShellTask(ssh) {

				@Override
				protected void beforeStartShell(SessionChannelNG session) {
					session.allocatePseudoTerminal(vdu.getTerminalType(), vdu.getColumns(), vdu.getRows());
					vdu.addResizeListener((t, cols, rows, remote) -> {
						// Resizes flagged as remote are not sent back, so only local size changes
						// reach the session.
						if (!remote)
							session.changeTerminalDimensions(cols, rows, 0, 0);
					});
					vdu.addTitleChangeListener((t, title) -> {
						frame.setTitle(title);
					});
				}

				@Override
				protected void onCloseSession(SessionChannelNG session) {
					frame.dispose();
				}

				@Override
				protected void onOpenSession(SessionChannelNG session)
						throws IOException, SshException, ShellTimeoutException {
					vdu.setInput((data, off, len) -> session.sendData(data, off, len));
					byte[] buf = new byte[1024];
					int b = 0;
					// Blocks on server output in chunks of up to 1024 bytes and stops when read
					// returns -1; only the b bytes actually read are passed to the buffer.
					while ((b = session.getInputStream().read(buf)) > -1) {
						vdu.sendData(buf, 0, b);
					}
				}
			});
		}
	}
}
