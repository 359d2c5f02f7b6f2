package basic;

import com.sshtools.terminal.emulation.VDUBuffer;
import com.sshtools.terminal.screen.input.ScreenInput;
import com.sshtools.terminal.telnet.TelnetClientImpl;
import com.sshtools.terminal.vt.swing.SwingScrollBar;
import com.sshtools.terminal.vt.swing.SwingTerminalPanel;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JFrame;

/**
 * Swing window that asks for a telnet host inside the terminal and relays data both ways until the
 * server closes the connection.
 */
public class SimpleTelnetExample {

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

		// Get the terminal buffer
		VDUBuffer<SwingTerminalPanel> vdu = display.getVDUBuffer();
		vdu.clearScreen();

		// Creates a telnet client using the same buffer (so output from the telnet session goes into
		// the display
		final TelnetClientImpl telnet = new TelnetClientImpl(vdu);
		// We are calling sendData directly, so don't use a thread for this
		telnet.setReaderThread(false);
		
		// The host is read from the terminal before connecting; empty input means localhost.
		telnet.connect(new ScreenInput(vdu).readLineOrDefault("Telnet server: ", "localhost"));

		// Send all data from the terminal to the telnet server
		vdu.setInput((data, off, len) -> telnet.sendData(data, off, len));

		// Tell the telnet server when the terminal is resized
		vdu.addResizeListener((t, cols, rows, remote) -> {
			// Resizes requested by the server are not echoed back. An IOException while reporting
			// the size is ignored, and the session carries on.
			if (!remote) {
				try {
					telnet.setScreenSize(cols, rows);
				} catch (IOException e) {
				}
			}
		});

		// Update the window title of the swing window
		vdu.addTitleChangeListener((t, title) -> {
			frame.setTitle(title);
		});

		// Copy all data from the server to the terminal
		byte[] buf = new byte[8192];
		int r;
		// Blocks the main thread until the server ends the stream, then disposes the window.
		while ((r = telnet.getInputStream().read(buf)) != -1) {
			vdu.sendData(buf, 0, r);
		}

		frame.dispose();
	}
}
