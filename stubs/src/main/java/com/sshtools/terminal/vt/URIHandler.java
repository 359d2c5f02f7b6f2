package com.sshtools.terminal.vt;

import com.sshtools.terminal.emulation.VDUBuffer;

import java.net.URI;

/**
 * Stand-in for the library's link handler: told of a link clicked in a terminal and the mouse button.
 */
public interface URIHandler {
	void handle(URI uri, int button) throws Exception;

	/** Glue for the finders: hands on the link at a cell of the buffer, if there is one. */
	default void handleAt(VDUBuffer<?> buffer, int[] cell, int button) {
		URI uri = buffer.getURIAt(cell[0], cell[1]);
		try {
			if (uri != null)
				handle(uri, button);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
