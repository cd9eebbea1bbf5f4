/*
 * Single-method callback that receives a text string when it is sent.
 */
package unnamed;

public interface SendTextListener {
    void onSendText(String text);
}
