/*
 * Maps each LoginTargetApp ordinal to a switch case number; only INSTAGRAM is set, to 1, so every
 * other entry stays 0.
 */
package unnamed;

import com.facebook.login.LoginTargetApp;

/**
 * Switch table for {@link LoginTargetApp} ordinals.
 */
public final class LoginTargetAppSwitchMap {
    public static final int[] $SwitchMap$com$facebook$login$LoginTargetApp = new int[LoginTargetApp.values().length];

    static {
        $SwitchMap$com$facebook$login$LoginTargetApp[LoginTargetApp.INSTAGRAM.ordinal()] = 1;
    }
}
