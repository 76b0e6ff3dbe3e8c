/*
 * Stand-in for the SMS billing SDK (package unnamed), outside code that cannot
 * be had here: despite its name, the purchase result listener once more.
 */
package unnamed;

public interface ScoreBoard extends PurchaseListener {
}
