/*
 * Swaps the terminal's input for one that echoes each typed byte back in upper case, then prints a
 * hint and lets the thread end while the handler stays installed.
 */
package util;

import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.emulation.TerminalInput;

import java.io.IOException;

public class HelloWorldConnector
    extends Thread {

    // Private instance variables
    private Terminal vt;

    public HelloWorldConnector(Terminal vt) {
        this.vt = vt;
    }

    public void run() {

        /* Setup the own terminal input. Here we just echo the character received in
           upper case */
        final TerminalInput oldInput = vt.getInput();
        vt.setInput(new TerminalInput() {
            @Override
            public void write(byte[] data, int off, int len) throws IOException {
                for (int i = off; i < off + len; i++) {
                    // Byte 27 is escape: it puts the saved input back and hands the terminal to a
                    // new MenuConnector. The break drops any bytes after it in the same write, so
                    // they are neither echoed nor passed on.
                    if (data[i] == 27) {
                        vt.setInput(oldInput);
                        new MenuConnector(vt).start();
                        break;
                    }
                    else {
                        vt.write(String.valueOf(Character.toUpperCase((char)data[i])).getBytes());
                    }
                }
                vt.flush();
            }
        });
        try {
            vt.write("• To run a given menu-item, you must enter its number.".getBytes());
            vt.flush();
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

}
