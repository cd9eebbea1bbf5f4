/*
 * Stand-in for the runtime-permission library's permission names (the library is not served here):
 * the names the app asks for.
 */
package unnamed;

import android.Manifest;

public class PermissionNames {

    public static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
}
