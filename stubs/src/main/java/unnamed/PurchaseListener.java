/*
 * Stand-in for the SMS billing SDK's result listener (package unnamed),
 * outside code that cannot be had here: the same listener as BooleanCallback.
 */
package unnamed;

public interface PurchaseListener extends BooleanCallback {
}
