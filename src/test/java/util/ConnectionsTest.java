package util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;
import static util.ScreenText.await;

import com.sshtools.terminal.emulation.VDUBuffer;
import com.sshtools.terminal.vt.swing.SwingTerminalPanel;

import java.awt.Frame;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import basic.SimpleTelnetExample;

/**
 * Menu option 2 to a socket, a refused port and a shell; the telnet window (needs port 23 free).
 */
class ConnectionsTest {
	private final StringBuilder got = new StringBuilder();
	private VDUBuffer<?> vt = new VDUBuffer<>(null);

	private void readUntil(InputStream in, String text) throws IOException {
		while (got.indexOf(text) < 0)
			got.append((char) in.read());
	}

	private void connect(String answers) throws Exception {
		await(vt, "Option> ");
		vt.output("2\r");
		await(vt, "URI [Enter for telnet://localhost]: ");
		vt.output(answers);
	}

	@Test
	void socket() throws Exception {
		ExampleUtils.init();
		new MenuConnector(vt).start();
		String uri;
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			connect(uri = "socket://127.0.0.1:" + server.getLocalPort() + "\r\r\r");
			try (Socket s = server.accept()) {
				s.getOutputStream().write("far end\n".getBytes());
				await(vt, "far end");
				vt.typeKey(0, 'x');
				vt.typeKey(0, '\r');
				readUntil(s.getInputStream(), "x\r\n");
			}
		}
		connect(uri);
		await(vt, "Failed to connect. Connection refused");
		vt.output("\r");
		await(vt, "Option> ");
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			connect("socket://127.0.0.1:" + server.getLocalPort() + "\r\r\r");
			try (Socket s = server.accept()) {
				await(vt, "Connected using");
				vt.close();
				s.setSoTimeout(10000);
				assertEquals(-1, s.getInputStream().read());
			}
		}
	}

	@Test
	void shell() throws Exception {
		Path file = Files.createTempFile("record", ".txt");
		ExampleUtils.init();
		new MenuConnector(vt).start();
		connect("exe:///bin/sh\rvt100\r" + file + "\r");
		await(vt, "Connected using 80x24");
		vt.setScreenSize(100, 30, false);
		vt.output("echo $((6*7)) $TERM; stty size; exit\r");
		await(vt, "Option> ");
		String text = Files.readString(file);
		assertTrue(text.contains("42 vt100") && text.contains("30 100"), text);
	}

	@Test
	void telnetWindow() throws Exception {
		ServerSocket server = null;
		try {
			server = new ServerSocket(23, 1, InetAddress.getLoopbackAddress());
		} catch (IOException e) {
		}
		assumeTrue(server != null, "port 23 taken");
		Thread main = new Thread(() -> assertDoesNotThrow(() -> SimpleTelnetExample.main(null)));
		main.start();
		JFrame[] frame = { null };
		// a frame is listed, and reads as visible, while its constructor still runs: wait for its root pane first
		await(() -> Arrays.stream(Frame.getFrames()).anyMatch(f -> f instanceof JFrame && (frame[0] = (JFrame) f).getRootPane() != null && f.isShowing()), "window");
		vt = ((SwingTerminalPanel) frame[0].getContentPane().getComponent(0)).getVDUBuffer();
		await(vt, "Telnet server: ");
		vt.output("\r");
		try (Socket s = server.accept()) {
			InputStream in = s.getInputStream();
			s.setSoTimeout(10000);
			// DO TTYPE, DO NAWS, SB TTYPE SEND
			s.getOutputStream().write(new byte[] { -1, -3, 24, -1, -3, 31, -1, -6, 24, 1, -1, -16 });
			readUntil(in, "\u00ff\u00fa\u0018\u0000xterm\u00ff\u00f0");
			s.getOutputStream().write("Welcome\r\n".getBytes());
			await(vt, "Welcome");
			vt.output("ls\r");
			readUntil(in, "ls\r");
			vt.setScreenSize(100, 30, false);
			readUntil(in, "\u00ff\u00fa\u001f\u0000d\u0000\u001e\u00ff\u00f0");
		}
		main.join(5000);
		assertFalse(frame[0].isDisplayable());
	}
}
