package com.google.android.gms.internal.play_billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stand-in for the Play Billing library's binder callback under the obfuscated name of one
 * library build that no served billing version has: the billing service hands its result bundle
 * to zza.
 */
public abstract class zzm extends Binder {

    public abstract void zza(Bundle result) throws RemoteException;
}
