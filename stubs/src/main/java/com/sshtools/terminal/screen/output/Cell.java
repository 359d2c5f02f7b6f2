package com.sshtools.terminal.screen.output;

/**
 * Stand-in for the library's table Cell: one value, shown as its text.
 */
public class Cell {
	private final Object value;

	public Cell(Object value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
