/*
 * Shows a submenu of screen I/O demos and, like the main menu, hands control on by starting the
 * next connector thread and breaking out of its loop. Option 1 opens the table demo, option 0
 * returns to a new MenuConnector, and anything else redraws the submenu.
 */
package util;

import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.screen.input.ScreenInput;
import com.sshtools.terminal.screen.output.ScreenOutput;

import java.io.IOException;

public class ScreenIODemoConnector
    extends Thread {

    // Private instance variables
    private Terminal vt;

    public ScreenIODemoConnector(Terminal vt) {
        this.vt = vt;
    }

    public void run() {
        ScreenOutput output = new ScreenOutput(vt);
        ScreenInput input = new ScreenInput(output);
        try {
            while (true) {
                output.clearScreen();
                output.printStringNewline("1.\tTable");
                output.printNewline();
                output.printStringNewline("0.\tMain Menu");
                String opt = input.readLine("Option> ");
                output.clearScreen();
                if (opt.equals("1")) {
                    new TableConnector(vt).start();
                    break;
                }
                else if (opt.equals("0")) {
                    new MenuConnector(vt).start();
                    break;
                }
            }
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

}
