package com.sshtools.terminal.screen.input;

import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.emulation.TerminalEmulation;
import com.sshtools.terminal.emulation.TerminalInput;
import com.sshtools.terminal.screen.output.ScreenOutput;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the library's ScreenInput: reads a line from what is typed into the terminal,
 * echoing it (or a mask character), until Enter; null once the terminal is closed.
 */
public class ScreenInput {
	private final ScreenOutput output;
	private final Terminal terminal;
	private final BlockingQueue<Integer> keys = new LinkedBlockingQueue<>();
	private boolean afterCR;

	public ScreenInput(Terminal terminal) {
		this(new ScreenOutput(terminal));
	}

	public ScreenInput(ScreenOutput output) {
		this.output = output;
		terminal = output.getTerminal();
		if (terminal instanceof TerminalEmulation)
			((TerminalEmulation<?>) terminal).addCloseListener(t -> keys.add(-1));
	}

	public ScreenOutput getOutput() {
		return output;
	}

	public String readLineOrDefault(String prompt, String defaultValue) throws IOException {
		String line = readLine(prompt);
		return line == null || line.isEmpty() ? defaultValue : line;
	}

	public String readLine(String prompt) throws IOException {
		return readLine(prompt, (char) 0);
	}

	public String readLine(String prompt, char mask) throws IOException {
		TerminalInput was = terminal.getInput();
		terminal.setInput((data, off, len) -> {
			for (int i = off; i < off + len; i++)
				keys.add(data[i] & 0xff);
		});
		output.printString(prompt);
		StringBuilder line = new StringBuilder();
		try {
			while (true) {
				int b = keys.take();
				if (b < 0) {
					keys.add(b);
					return null;
				}
				boolean lf = b == '\n' && afterCR;
				afterCR = b == '\r';
				if (lf)
					continue;
				if (b == '\r' || b == '\n') {
					output.printNewline();
					return line.toString();
				} else if (b == 8 || b == 127) {
					if (line.length() > 0) {
						line.setLength(line.length() - 1);
						output.printString("\b \b");
					}
				} else if (b >= 32) {
					line.append((char) b);
					output.printString(String.valueOf(mask == 0 ? (char) b : mask));
				}
			}
		} catch (InterruptedException ie) {
			throw new InterruptedIOException();
		} finally {
			terminal.setInput(was);
		}
	}
}
