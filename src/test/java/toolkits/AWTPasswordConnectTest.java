package toolkits;

import static util.ScreenText.await;

import com.sshtools.terminal.emulation.VDUBuffer;
import com.sshtools.terminal.vt.awt.AWTTerminalPanel;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/**
 * The AWT window: the menu runs in it and keys typed into the panel reach it.
 */
class AWTPasswordConnectTest {

	@Test
	void windowRunsTheMenu() throws Exception {
		AWTPasswordConnect.main(new String[0]);
		await(() -> Frame.getFrames().length > 0 && Frame.getFrames()[0].isVisible(), "frame");
		AWTTerminalPanel panel = (AWTTerminalPanel) SwingPasswordConnectTest.find(Frame.getFrames()[0], AWTTerminalPanel.class);
		VDUBuffer<AWTTerminalPanel> vt = panel.getVDUBuffer();
		await(vt, "Option> ");
		for (char c : "1\nhi".toCharArray())
			EventQueue.invokeAndWait(() -> panel.dispatchEvent(new KeyEvent(panel, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c)));
		await(vt, "number.HI");
	}
}
