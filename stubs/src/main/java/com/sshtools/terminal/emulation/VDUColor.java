package com.sshtools.terminal.emulation;

/**
 * Stand-in for the library's VDUColor: an RGB colour.
 */
public final class VDUColor {
	public static final VDUColor BLACK = new VDUColor(0x000000);
	public static final VDUColor GREEN = new VDUColor(0x00c000);
	public static final VDUColor YELLOW = new VDUColor(0xffff00);

	public final int rgb;

	public VDUColor(int rgb) {
		this.rgb = rgb;
	}
}
