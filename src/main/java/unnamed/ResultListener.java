/*
 * deliver takes a non-null IdCallback; isActive returns a boolean status.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResultListener {
    void deliver(@NonNull IdCallback idCallback);
    boolean isActive();
}
