/*
 * Callback that receives a ResultSource together with its ResultData.
 */
package unnamed;

public interface ResultCallback {
    void onResult(ResultSource source, ResultData data);
}
