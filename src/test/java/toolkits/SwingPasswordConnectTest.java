/*
 * Starts SwingPasswordConnect and drives its window through the terminal buffer and AWT events
 * dispatched on the event thread. All the steps run in one test and each builds on the screen
 * state the previous one left. Escape sequences written to the buffer set the title and request a
 * 100x30 resize. Shrinking the frame must shrink the columns, a mouse drag must copy a line to the
 * system clipboard, and the scroll bar must span the scrollback plus the screen.
 */
package toolkits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static util.ScreenText.await;

import com.sshtools.terminal.emulation.VDUBuffer;
import com.sshtools.terminal.vt.swing.SwingScrollBar;
import com.sshtools.terminal.vt.swing.SwingTerminalPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

/**
 * The Swing window: menu typed into the panel, title, remote and local resizes, selection to the
 * clipboard and the scroll bar over the scrollback.
 */
class SwingPasswordConnectTest {

	/**
	 * Depth-first search: each child is tested, then searched into, before its next sibling, so
	 * the first match in that order wins; null when none matches.
	 */
	static Component find(Container c, Class<?> type) {
		for (Component child : c.getComponents()) {
			Component found = type.isInstance(child) ? child : child instanceof Container ? find((Container) child, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	void windowRunsTheMenu() throws Exception {
		SwingPasswordConnect.main(new String[0]);
		Frame frame = Frame.getFrames()[0];
		SwingTerminalPanel panel = (SwingTerminalPanel) find(frame, SwingTerminalPanel.class);
		VDUBuffer<SwingTerminalPanel> vt = panel.getVDUBuffer();
		await(vt, "Option> ");

		for (char c : "1\n".toCharArray())
			EventQueue.invokeAndWait(() -> panel.dispatchEvent(new KeyEvent(panel, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c)));
		await(vt, "To run a given menu-item");

		// OSC 2 sets the title; the frame must show it after its fixed "Terminal Components - "
		// prefix.
		vt.write("\033]2;remote title\007".getBytes());
		await(() -> frame.getTitle().equals("Terminal Components - remote title"), "title");

		int width = frame.getWidth();
		// Thirty line feeds leave "mark" on the bottom row before CSI 8;30;100t asks for 30 rows
		// and 100 columns.
		vt.write("\r\n".repeat(30).concat("mark").getBytes());
		vt.write("\033[8;30;100t".getBytes());
		await(() -> frame.getWidth() > width && panel.getHeight() == panel.getPreferredSize().height, "frame packed");
		Thread.sleep(300);
		assertEquals(100, vt.getColumns());
		assertEquals(30, vt.getRows());
		synchronized (vt) {
			// getCursorY counts from the top of the screen, so the scrollback size is added to
			// index the buffer's line.
			assertTrue(new String(vt.getLine(vt.getScrollbackSize() + vt.getCursorY())).startsWith("mark"), "cursor stays on its line");
		}

		EventQueue.invokeAndWait(() -> frame.setSize(width, frame.getHeight()));
		await(() -> vt.getColumns() < 100, "columns follow the window");

		vt.write("\r\nselect me\r\n".getBytes());
		// Pixels come from the preferred size. With a height of 600, 30 rows and cursor row 10, y
		// = 9*600/30+2 = 182, 2 px into the row holding "select me". x is the left edge of column
		// 20.
		int y = (vt.getCursorY() - 1) * panel.getPreferredSize().height / vt.getRows() + 2, x = 20 * panel.getPreferredSize().width / vt.getColumns();
		EventQueue.invokeAndWait(() -> {
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 1, y, 1, false, MouseEvent.BUTTON1));
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
		});
		// The clipboard must hold only the text, without the blank cells dragged over after it.
		assertEquals("select me", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

		SwingScrollBar bar = (SwingScrollBar) find(frame, SwingScrollBar.class);
		vt.write("\r\n".repeat(40).getBytes());
		// Forty more lines overflow the screen, so the maximum must equal scrollback plus rows and
		// the value must equal the scrollback size, scrolled to the bottom.
		await(() -> bar.getMaximum() == vt.getScrollbackSize() + vt.getRows() && bar.getValue() == vt.getScrollbackSize(), "scroll bar over the scrollback");
		assertTrue(vt.getScrollbackSize() > 0);
	}
}
