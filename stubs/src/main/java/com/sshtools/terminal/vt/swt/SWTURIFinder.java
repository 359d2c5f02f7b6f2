package com.sshtools.terminal.vt.swt;

import com.sshtools.terminal.vt.URIHandler;

import org.eclipse.swt.SWT;

/**
 * Stand-in for the library's SWTURIFinder: hands links clicked in the panel to a handler.
 */
public class SWTURIFinder {
	public SWTURIFinder(SWTTerminalPanel panel, URIHandler handler) {
		panel.getControl().addListener(SWT.MouseDown, e -> handler.handleAt(panel.getVDUBuffer(), panel.cell(e.x, e.y), e.button));
	}
}
