package toolkits;

import static util.ScreenText.await;

import com.sshtools.terminal.emulation.VDUBuffer;
import com.sshtools.terminal.vt.awt.AWTTerminalPanel;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.junit.jupiter.api.Test;

/**
 * The AWT window: the menu runs in it and keys typed into the panel reach it.
 */
class AWTPasswordConnectTest {

	@Test
	void windowRunsTheMenu() throws Exception {
		AWTPasswordConnect.main(new String[0]);
		// a Frame is listed, and reads as visible, while its constructor still runs: wait for the panel
		AWTTerminalPanel[] found = { null };
		await(() -> Frame.getFrames().length > 0 && (found[0] = (AWTTerminalPanel) SwingPasswordConnectTest.find(Frame.getFrames()[0], AWTTerminalPanel.class)) != null, "panel");
		AWTTerminalPanel panel = found[0];
		VDUBuffer<AWTTerminalPanel> vt = panel.getVDUBuffer();
		await(vt, "Option> ");
		for (String keys : new String[] { "1\n", "hi" }) {
			for (char c : keys.toCharArray())
				for (KeyListener l : panel.getKeyListeners())
					l.keyTyped(new KeyEvent(panel, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			await(vt, "number.");
		}
		await(vt, "number.HI");
	}
}
