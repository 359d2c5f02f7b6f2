package com.sshtools.terminal.screen.output;

import com.sshtools.terminal.emulation.Terminal;

import java.io.IOException;

/**
 * Stand-in for the library's ScreenOutput: text and screen control written to a terminal as escape
 * sequences, so that it works on client-side terminals too.
 */
public class ScreenOutput {
	private final Terminal terminal;

	public ScreenOutput(Terminal terminal) {
		this.terminal = terminal;
	}

	public Terminal getTerminal() {
		return terminal;
	}

	public void clearScreen() throws IOException {
		printString("\033[H\033[2J");
	}

	public void printString(String text) throws IOException {
		terminal.write(text.getBytes());
		terminal.flush();
	}

	public void printStringNewline(String text) throws IOException {
		printString(text + "\r\n");
	}

	public void printNewline() throws IOException {
		printString("\r\n");
	}
}
