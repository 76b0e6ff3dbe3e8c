/*
 * Stand-in for the UC billing SDK (uc.payment.PayPlatform), outside code that
 * cannot be had here. Every payment answers unpaid.
 */
package uc.payment;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class PayPlatform {

    private PayPlatform() {
    }

    /** Answers unpaid at once, on the caller's thread; the screen and the record store stay as they are. */
    public static boolean launchPay(MIDlet midlet, Displayable returnTo, String desc,
            String a, String b, String c, String d, int price) {
        return false;
    }

    /** Reached only after a payment; nothing to do. */
    public static void updatePaidMoney(String code, int money) {
    }
}
