/*
 * Reads a device identifier from a system service by binding to it, blocking the caller until the
 * binder arrives, and then calling getDeviceId through the service interface. BinderWaiter is the
 * ServiceConnection: onServiceConnected puts the binder in a queue, and getDeviceId waits on that
 * queue once. The service is unbound in finally whether or not the call succeeds. Null is returned
 * if binding fails or the call throws. Connection callbacks arrive on the main thread, so this
 * method must run on another thread, or the poll would just time out.
 */
package app.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.provider.DeviceIdProvider;
import app.samsung.DeviceIdInterface;

public class SamsungDeviceIdProvider implements DeviceIdProvider {

    @Override
    public String getDeviceId(Context context) {
        BinderWaiter waiter = new BinderWaiter();
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        // BIND_AUTO_CREATE starts the service if it isn't already running.
        boolean result = context.bindService(intent, waiter, Context.BIND_AUTO_CREATE);
        if (result) {
            String oaid;
            try {
                // If no binder arrives within five seconds, poll returns null, the call fails
                // inside try, and the method falls through to return null.
                oaid = DeviceIdInterface.Stub.asInterface(waiter.waitForBinder()).getDeviceId();
                return oaid;
            } catch (Exception e) {
            } finally {
                context.unbindService(waiter);
            }
        }
        return null;
    }

    public static final class BinderWaiter implements ServiceConnection {


        public BinderWaiter() {

        }

        /**
         * binderTaken lets waitForBinder be used only once per waiter.
         */
        public boolean binderTaken = false;

        public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();

        // Can be called only once; waits up to five seconds for the service binder.
        public IBinder waitForBinder() throws InterruptedException {
            if(binderTaken) {
                throw new IllegalStateException();
            }

            binderTaken = true;
            return this.binderQueue.poll(5, TimeUnit.SECONDS);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The queue is unbounded, so put does not block the callback.
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

}
