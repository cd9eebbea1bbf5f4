/*
 * Stand-in for the permission library's helper (the library is not served here): permission
 * names compare without regard to case.
 */
package unnamed;

public class PermissionUtils {

    public static boolean isSamePermission(String permission1, String permission2) {
        return permission1 != null && permission1.equalsIgnoreCase(permission2);
    }
}
