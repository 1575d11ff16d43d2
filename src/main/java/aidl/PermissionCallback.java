/*
 * Receives permission results from another process. A binder stub decodes incoming transactions
 * and dispatches them to onSuccess or onFail, which subclasses implement.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PermissionCallback extends IInterface {
    void onFail(int i, String str);

    void onSuccess();

    abstract class PermissionCallbackStub extends Binder implements PermissionCallback {
        public PermissionCallbackStub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            attachInterface(this, "com.mcs.aidl.INotifiPermissionCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 calls onSuccess. Code 2 reads an int then a string, in that order, and calls
            // onFail. Both then write an empty exception header so the caller's readException
            // succeeds.
            if (code != 1) {
                if (code == 2) {
                    data.enforceInterface("com.mcs.aidl.INotifiPermissionCallback");
                    onFail(data.readInt(), data.readString());
                } else if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString("com.mcs.aidl.INotifiPermissionCallback");
                    return true;
                }
            } else {
                data.enforceInterface("com.mcs.aidl.INotifiPermissionCallback");
                onSuccess();
            }
            reply.writeNoException();
            return true;
        }
    }
}
