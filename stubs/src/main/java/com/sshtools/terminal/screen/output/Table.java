package com.sshtools.terminal.screen.output;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the library's Table: a header and rows drawn in columns as wide as their widest cell.
 */
public class Table {
	private final ScreenOutput output;
	private final List<Row> rows = new ArrayList<>();
	private Row header;

	public Table(ScreenOutput output) {
		this.output = output;
	}

	public void setHeader(Row header) {
		this.header = header;
	}

	public List<Row> getRows() {
		return rows;
	}

	public void draw() throws IOException {
		List<Row> all = new ArrayList<>(rows);
		if (header != null)
			all.add(0, header);
		int[] widths = new int[all.stream().mapToInt(r -> r.getCells().length).max().orElse(0)];
		for (Row r : all)
			for (int i = 0; i < r.getCells().length; i++)
				widths[i] = Math.max(widths[i], r.getCells()[i].toString().length());
		for (Row r : all) {
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < r.getCells().length; i++)
				line.append(String.format("%-" + (widths[i] + 2) + "s", r.getCells()[i]));
			output.printStringNewline(line.toString().stripTrailing());
			if (r == header)
				output.printStringNewline("-".repeat(line.toString().stripTrailing().length()));
		}
	}
}
