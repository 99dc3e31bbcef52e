/*
 * Receives the binder from a bound service, wraps it as IDeviceIdService, stores it in
 * helper.service and wakes one thread waiting on helper.lock. A disconnect only clears the field.
 */
package org.dranetix.oaid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.dranetix.aidl.IDeviceIdService;

/**
 * 绑定厂商 OAID 服务后把接口交给 OaidHelper，并唤醒等待的线程
 */
public class OaidServiceConnection implements ServiceConnection {
    private final OaidHelper helper;

    public OaidServiceConnection(OaidHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Assigned before notify, so a thread woken on helper.lock already sees the interface.
        helper.service = IDeviceIdService.Stub.asInterface(service);
        // notify may only be called while holding the monitor, and it wakes just one of the
        // waiting threads.
        synchronized (helper.lock) {
            helper.lock.notify();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // No thread is woken here. A waiter that starts later finds service null.
        helper.service = null;
    }
}
