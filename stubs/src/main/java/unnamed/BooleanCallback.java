/*
 * Stand-in for the SMS billing SDK's result listener (package unnamed),
 * outside code that cannot be had here.
 */
package unnamed;

public interface BooleanCallback {

    void onResult(boolean ok);
}
