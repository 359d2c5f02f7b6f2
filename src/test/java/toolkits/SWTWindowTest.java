/*
 * Runs SWTPasswordConnect's main on a thread of its own, which becomes the SWT UI thread, and
 * reaches widgets only through Display.syncCall. Keys go in through the buffer's output. The test
 * checks that the menu answers, that the second control, the scroll bar, stays hidden until 30
 * newlines scroll lines off, and that the columns then drop below 80.
 */
package toolkits;

import static util.ScreenText.await;

import com.sshtools.terminal.emulation.VDUBuffer;
import com.sshtools.terminal.vt.swt.SWTTerminalPanel;

import java.util.concurrent.FutureTask;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

/**
 * The SWT window runs the menu; its scroll bar shows once lines scroll off.
 */
class SWTWindowTest {

	@Test
	void windowRunsTheMenu() throws Exception {
		Thread ui = new Thread(new FutureTask<>(() -> {
			SWTPasswordConnect.main(new String[0]);
			return null;
		}));
		ui.start();
		await(() -> Display.findDisplay(ui) != null, "display");
		Display display = Display.findDisplay(ui);
		Control[] controls = display.syncCall(() -> display.getShells()[0].getChildren());
		// The terminal panel is reached as the first paint listener of the first child control.
		VDUBuffer<?> vt = display.syncCall(() -> ((SWTTerminalPanel) controls[0].getListeners(SWT.Paint)[0]).getVDUBuffer());
		await(vt, "Option>");
		vt.output("1\r");
		await(vt, "number.");
		vt.output("hi");
		await(vt, "number.HI");
		await(() -> !display.syncCall(controls[1]::getVisible), "no scroll bar");
		vt.output("\n".repeat(30));
		await(() -> display.syncCall(controls[1]::getVisible) && vt.getColumns() < 80, "scroll bar, columns refit");
	}
}
