package com.sshtools.terminal.vt.swt;

import com.sshtools.terminal.vt.URIHandler;

import java.net.URI;

import org.eclipse.swt.SWT;

/**
 * Stand-in for the library's SWTURIFinder: hands links clicked in the panel to a handler.
 */
public class SWTURIFinder {
	public SWTURIFinder(SWTTerminalPanel panel, URIHandler handler) {
		panel.getControl().addListener(SWT.MouseDown, e -> {
			int[] cell = panel.cell(e.x, e.y);
			URI uri = panel.getVDUBuffer().getURIAt(cell[0], cell[1]);
			try {
				if (uri != null)
					handler.handle(uri, e.button);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		});
	}
}
