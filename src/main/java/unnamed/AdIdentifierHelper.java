/*
 * Reads the device's advertising identifier and limit-ad-tracking flag by binding directly to the
 * Google Play services identifier service and sending raw binder transactions.
 * getAdvertisingIdInfo blocks, so it must run off the main thread. It checks that the Play Store
 * package is installed, then binds with an AdServiceConnection. It waits on that connection's
 * one-slot queue until onServiceConnected hands over the binder, then wraps the binder in an
 * AdvertisingIdProxy for two calls. The two values come back as an immutable AdInfo, and the
 * service is unbound in a finally block whether the calls succeed or throw.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.zalreto.android.tracking.sdk.core.utils.CoreUtils;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public final class AdIdentifierHelper {

    /**
     * Callers must expect checked failures: a missing Play Store package, a failed bind, an
     * interrupted wait or a RemoteException all propagate unchanged.
     */
    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // Service connection callbacks are delivered on the main thread, so waiting for the binder
        // there would block forever.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        try {
            PackageManager pm = context.getPackageManager();
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // reaches the caller; the returned info itself is not used.
            pm.getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            throw e;
        }

        AdServiceConnection connection = new AdServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        boolean isBinding;
        try {
            isBinding = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception exception) {
            throw exception;
        }
        // bindService returns false when no matching service can be bound, and that case is
        // reported as an IOException.
        if (!isBinding) {
            throw new IOException("Google Play connection failed");
        }
        try {
            // Blocks with no timeout until onServiceConnected puts the binder into the queue.
            IBinder binder = connection.waitForBinder();
            AdvertisingIdProxy adInterface = new AdvertisingIdProxy(binder);
            String id = adInterface.getId();
            final boolean limitTracking = adInterface.isLimitAdTrackingEnabled();
            return new AdInfo(id, limitTracking);
        } catch (Exception exception) {
            throw exception;
        } finally {
            // Unbinding in finally releases the connection even when a transaction throws.
            context.unbindService(connection);
        }
    }

    /**
     * Client side of the remote interface: each call writes the interface token, transacts with a
     * fixed code and checks the reply for a remote exception before reading the result.
     */
    public static final class AdvertisingIdProxy implements IInterface {
        public IBinder remote;

        public AdvertisingIdProxy(IBinder binder){
            remote = binder;
        }

        public String getId() throws RemoteException {
            String id;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                remote.transact(1, data, reply, 0);
                // readException rethrows any exception the service wrote into the reply, so a
                // remote failure surfaces here before the string is read.
                reply.readException();
                id = reply.readString();
            } finally {
                // Parcels come from a shared pool; recycling both in finally returns them even
                // when transact throws.
                reply.recycle();
                data.recycle();
            }

            return id;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        public boolean isLimitAdTrackingEnabled() throws RemoteException {
            boolean enabled;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(1);
                remote.transact(2, data, reply, 0);
                reply.readException();
                // Any nonzero int counts as enabled, so a reply of 1 or -1 gives true and 0 gives
                // false.
                enabled = reply.readInt() != 0;

            } finally {
                reply.recycle();
                data.recycle();
            }

            return enabled;
        }
    }

    /**
     * Passes the binder from the connection callback to the blocked caller through a one-element
     * queue; each instance supports a single wait.
     */
    public static final class AdServiceConnection implements ServiceConnection {
        public boolean connected;
        public final LinkedBlockingQueue binderQueue;

        private AdServiceConnection() {
            connected = false;
            // Capacity 1 means a second put blocks until the first binder has been taken.
            binderQueue = new LinkedBlockingQueue(1);
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            try {
                // An interrupt during put goes to CoreUtils.handleExceptions instead of being
                // rethrown.
                binderQueue.put(service);
            } catch (InterruptedException e) {
                CoreUtils.handleExceptions(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }

        private IBinder waitForBinder() throws InterruptedException {
            if (connected) {
                // A second wait on the same connection throws, because the queue only ever
                // receives one binder.
                throw new IllegalStateException();
            }
            connected = true;
            return (IBinder) binderQueue.take();
        }
    }

    /**
     * Immutable pair of the identifier and the tracking flag, as read from the service.
     */
    public static final class AdInfo {

        public final String id;
        public final boolean limitTracking;

        public AdInfo(String id, boolean limitTracking) {
            this.id = id;
            this.limitTracking = limitTracking;
        }

        private String getId() {
            return id;
        }

        private boolean isLimitAdTrackingEnabled() {
            return limitTracking;
        }
    }
}
