/*
 * Builds an AWT frame holding a terminal panel, a scroll bar and a URI finder that hands found
 * URIs to the desktop browser, then starts a MenuConnector on the panel's buffer. main calls
 * ExampleUtils.init first and defers all component creation to the AWT event dispatch thread.
 */
package toolkits;

import com.sshtools.terminal.vt.awt.AWTScrollBar;
import com.sshtools.terminal.vt.awt.AWTTerminalPanel;
import com.sshtools.terminal.vt.awt.AWTURIFinder;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import util.ExampleUtils;
import util.MenuConnector;

public class AWTPasswordConnect {
	public static void main(String[] args) throws Exception {
		 ExampleUtils.init();
		
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				init(args);
			}
		});
	}

	static void init(String[] args) {
		final Frame frame = new Frame();
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				System.exit(0);
			}
		});

		// A failure here is only printed, and the frame stays hidden if it happens before
		// setVisible.
		try {
			final AWTTerminalPanel atp = new AWTTerminalPanel();
			new AWTURIFinder(atp, (uri, button) -> {
				Desktop.getDesktop().browse(uri);
			});
			frame.setLayout(new BorderLayout());
			frame.add(atp, BorderLayout.CENTER);
			frame.add(new AWTScrollBar(atp), BorderLayout.EAST);
			frame.pack();
			frame.setVisible(true);
			
			new MenuConnector(atp.getVDUBuffer()).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
