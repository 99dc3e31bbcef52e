/*
 * Declares a Binder interface for one remote call that takes three strings and returns a string.
 * Stub.asInterface turns an IBinder into an IDeviceIdService. When the binder already holds a
 * matching in-process object, that object is returned. Otherwise the binder is wrapped in Proxy2,
 * whose queryIdentifier packs the arguments into a Parcel and sends one transaction.
 */
package org.dranetix.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import util.text.StringDecoder;

public interface IDeviceIdService extends IInterface {
    abstract class Stub extends Binder implements IDeviceIdService {


        public static IDeviceIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            String DESCRIPTOR = StringDecoder.decode("");
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local object is used only if it is registered under the same descriptor and
            // implements this interface; any other binder is treated as remote.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IDeviceIdService)) ? new Proxy2(iBinder) : (IDeviceIdService) queryLocalInterface;
        }

        public static class Proxy2 implements IDeviceIdService {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String queryIdentifier(String packageName, String signature, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String DESCRIPTOR = StringDecoder.decode("");
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(signature);
                    data.writeString(key);
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    // Rethrows an exception reported by the remote side before the result string
                    // is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
