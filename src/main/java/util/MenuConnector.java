/*
 * Shows the main menu in a loop and hands the terminal to the chosen demo by starting that demo's
 * thread and then ending its own, so only one of these connector threads reads the terminal at a
 * time. The demos return by starting a new MenuConnector in the same way.
 */
package util;

import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.screen.input.ScreenInput;
import com.sshtools.terminal.screen.output.ScreenOutput;

import java.io.IOException;

public class MenuConnector
    extends Thread {

    // Private instance variables
    private Terminal vt;

    public MenuConnector(Terminal vt) {
        this.vt = vt;
    }

    public void run() {
        ScreenOutput output = new ScreenOutput(vt);
        ScreenInput input = new ScreenInput(output);
        try {
            while (true) {
                output.clearScreen();
                output.printStringNewline("1.\tHello World - Simple Example");
                output.printStringNewline("2.\tConnect to a remote server");
                output.printStringNewline("3.\tScreen I/O Demo");
                output.printStringNewline("4.\tReset Terminal");
                output.printStringNewline("5.\tClose Terminal");
                output.printNewline();
                String opt = input.readLine("Option> ");
                // A null line ends the whole process rather than just this menu.
                if (opt == null)
                    System.exit(0);
                output.clearScreen();
                if (opt.equals("1")) {
                    new HelloWorldConnector(vt).start();
                    break;
                }
                else if (opt.equals("2")) {
                    new URIConnector(vt).start();
                    break;
                }
                else if (opt.equals("3")) {
                    new ScreenIODemoConnector(vt).start();
                    break;
                }
                else if (opt.equals("4")) {
                    vt.hardReset();
                }
                else if (opt.equals("5")) {
                    vt.close();
                    break;
                }
            }
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

}
