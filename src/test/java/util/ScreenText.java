package util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sshtools.terminal.emulation.VDUBuffer;

import java.util.function.BooleanSupplier;

/**
 * Test helper: reads the screen of a terminal back as text and waits for what should appear on it.
 */
public class ScreenText {

	public static String of(VDUBuffer<?> buffer) {
		StringBuilder text = new StringBuilder();
		synchronized (buffer) {
			for (int r = 0; r < buffer.getRows(); r++)
				text.append(buffer.getLine(buffer.getScrollbackSize() + r)).append('\n');
		}
		return text.toString();
	}

	public static void await(VDUBuffer<?> buffer, String text) throws InterruptedException {
		await(() -> of(buffer).contains(text), "'" + text + "' on\n" + of(buffer));
	}

	public static void await(BooleanSupplier condition, String what) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean(), () -> "Waited for " + what);
	}
}
