package com.sshtools.terminal.screen.output;

/**
 * Stand-in for the library's table Row.
 */
public class Row {
	private final Cell[] cells;

	public Row(Cell[] cells) {
		this.cells = cells;
	}

	public Cell[] getCells() {
		return cells;
	}
}
