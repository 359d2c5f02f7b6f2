/*
 * Draws a ten-row sample table of people with random phone numbers and ages, waits for RETURN,
 * then returns to the screen I/O submenu by starting a new ScreenIODemoConnector.
 */
package util;

import com.sshtools.terminal.emulation.Terminal;
import com.sshtools.terminal.screen.input.ScreenInput;
import com.sshtools.terminal.screen.output.Cell;
import com.sshtools.terminal.screen.output.Row;
import com.sshtools.terminal.screen.output.ScreenOutput;
import com.sshtools.terminal.screen.output.Table;

import java.io.IOException;

public class TableConnector
    extends Thread {

    // Private instance variables
    private Terminal vt;

    public TableConnector(Terminal vt) {
        this.vt = vt;
    }

    public void run() {
        ScreenOutput output = new ScreenOutput(vt);
        ScreenInput input = new ScreenInput(output);
        try {
            Table table = new Table(output);
            output.clearScreen();
            table.setHeader(new Row(new Cell[] {
                new Cell("Place"),
                new Cell("Name"),
                new Cell("Phone Number"),
                new Cell("Age") }));
            // Math.random is in [0, 1), so the phone value runs from 100000 to 999999, always six
            // digits, and the age runs from 20 to 69; a draw of 0.5 gives 550000 and 45.
            for (int i = 1; i <= 10; i++) {
                table.
                    getRows().
                    add(new Row(new Cell[] {
                        new Cell(i),
                        new Cell("Person " + i),
                        new Cell(String.valueOf((int) (100000 + Math.random() * 900000))),
                        new Cell(String.valueOf((int) (20 + Math.random() * 50))) }));
            }
            table.draw();
            output.printNewline();
            // The line read is ignored; it only pauses until the user presses RETURN.
            input.readLine("Press RETURN ");
            new ScreenIODemoConnector(vt).start();
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

}
