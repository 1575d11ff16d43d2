/*
 * Defines a one-method binder interface that hands a Bundle to another process. asInterface turns
 * an IBinder into an McsSdkService: it returns the local object when the binder lives in the same
 * process, and otherwise a proxy that writes each call into a Parcel and sends it as transaction
 * 1.
 */
package aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface McsSdkService extends IInterface {
    void sendBundle(Bundle bundle) throws RemoteException;

    abstract class McsSdkServiceStub extends Binder implements McsSdkService {
        public static McsSdkService asInterface(IBinder obj) {
            IInterface qin;
            if (obj == null) {
                return null;
            }
            // A local binder answers this descriptor with its own object, so same-process callers
            // skip parceling.
            qin = obj.queryLocalInterface("com.mcs.aidl.IMcsSdkService");
            if (qin != null && qin instanceof McsSdkService) {
                return (McsSdkService) qin;
            }
            return new McsSdkServiceProxy(obj);
        }

        public static McsSdkService getDefaultImpl() {
            return McsSdkServiceProxy.sDefaultImpl;
        }

        private static class McsSdkServiceProxy implements McsSdkService {
            public static McsSdkService sDefaultImpl;
            private IBinder remote;

            McsSdkServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void sendBundle(Bundle extras) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.mcs.aidl.IMcsSdkService");
                    // The leading int tells the receiver whether a Bundle follows: 1 is followed
                    // by the Bundle's contents, and 0 stands for null.
                    if (extras != null) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // If the remote side reports the code as unhandled and a default
                    // implementation is set, the call is repeated on it. Otherwise any exception
                    // the remote wrote into the reply is rethrown here.
                    if (this.remote.transact(1, _data, _reply, 0) || McsSdkServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        McsSdkServiceStub.getDefaultImpl().sendBundle(extras);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
