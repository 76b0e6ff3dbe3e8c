/*
 * Stand-in for the SMS billing SDK's purchase dialog (package unnamed),
 * outside code that cannot be had here. It shows the offer and, on the
 * player's command, puts back the screen it came from and answers unpaid.
 * It sends no message.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class PurchaseDialog extends Form implements CommandListener {

    private final MIDlet midlet;
    private final Displayable returnTo;
    private BooleanCallback callback;

    /** The dialog that returns to the screen current when it is built. */
    public PurchaseDialog(MIDlet midlet, String appId, String a, String b, String c, String d,
            int price, String title, String text, String number) {
        this(midlet, Display.getDisplay(midlet).getCurrent(), title, text);
    }

    /** The dialog that returns to the screen it is given. */
    public PurchaseDialog(MIDlet midlet, Displayable returnTo, String a, String b, String c, String d,
            int price, String title, String text, String number) {
        this(midlet, returnTo, title, text);
    }

    private PurchaseDialog(MIDlet midlet, Displayable returnTo, String title, String text) {
        super(title);
        this.midlet = midlet;
        this.returnTo = returnTo;
        append(text);
        addCommand(new Command("OK", Command.OK, 1));
        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
    }

    public void setCallback(BooleanCallback callback) {
        this.callback = callback;
    }

    public void setListener(PurchaseListener listener) {
        setCallback(listener);
    }

    /** Any command: back to the screen it came from, then unpaid. */
    public void commandAction(Command command, Displayable displayable) {
        Display.getDisplay(midlet).setCurrent(returnTo);
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
