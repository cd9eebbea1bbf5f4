/*
 * Carries one binder call, getOuid with three strings: a(IBinder) returns the object attached in
 * this process under DESCRIPTOR, otherwise a Proxy that writes the token and arguments, sends the
 * first call code and reads back status and result.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the HeyTap OpenID service's AIDL interface (com.heytap.openid.IOpenID), which the
 * device's ID service implements: getOuid(package, signature hash, id type) over the binder, and
 * the stub's conversion a(IBinder) as the obfuscated client calls it.
 */
public interface IOpenId extends IInterface {
    String DESCRIPTOR = "com.heytap.openid.IOpenID";

    String getOuid(String packageName, String signature, String type) throws RemoteException;

    abstract class OpenIdStub extends Binder implements IOpenId {
        public OpenIdStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOpenId a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IOpenId ? (IOpenId) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String result = getOuid(data.readString(), data.readString(), data.readString());
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }

        private static final class Proxy implements IOpenId {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOuid(String packageName, String signature, String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(signature);
                    data.writeString(type);
                    remote.transact(FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
