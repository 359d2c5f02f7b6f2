/*
 * Drives MenuConnector on a buffer with no display, typing through output() as a display's keys
 * would, and walks the menu in order. An unknown option redraws the menu, and option 1 echoes
 * typed text in upper case until Escape. The screen I/O submenu prints a table, reset clears the
 * typed option, and option 5 fires the close listener.
 */
package util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static util.ScreenText.await;

import com.sshtools.terminal.emulation.VDUBuffer;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

/**
 * The menu, Hello World, the screen I/O table, reset and close, driven by keys as a display sends them.
 */
class MenuConnectorTest {

	@Test
	void menuRunsEachOption() throws Exception {
		VDUBuffer<Object> vt = new VDUBuffer<>(null);
		AtomicBoolean closed = new AtomicBoolean();
		vt.addCloseListener(t -> closed.set(true));
		new MenuConnector(vt).start();
		await(vt, "Option> ");

		vt.output("7\r");
		// 7 is no menu option: the redrawn screen must no longer show the typed 7.
		await(() -> ScreenText.of(vt).contains("Option> ") && !ScreenText.of(vt).contains("7"), "menu redrawn");

		vt.output("1\r");
		await(vt, "To run a given menu-item");
		vt.output("abc");
		await(vt, "number.ABC");
		vt.output("\033");
		await(vt, "5.      Close Terminal");

		vt.output("3\r");
		await(vt, "0.      Main Menu");
		vt.output("1\r");
		await(vt, "Press RETURN");
		String table = ScreenText.of(vt);
		// Eleven lines must start with "Place" or with a number followed by a space.
		assertEquals(11, table.lines().filter(l -> l.matches("(Place|\\d+) .*")).count(), table);
		vt.output("\r");
		await(vt, "0.      Main Menu");
		vt.output("0\r");
		await(vt, "4.      Reset Terminal");

		vt.output("4\r");
		// After the reset the echoed "Option> 4" must be gone while a fresh prompt shows.
		await(() -> ScreenText.of(vt).contains("Option> ") && !ScreenText.of(vt).contains("Option> 4"), "screen reset");

		vt.output("5\r");
		await(closed::get, "terminal closed");
	}
}
