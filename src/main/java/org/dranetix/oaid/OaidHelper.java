/*
 * Gets a device identifier from another app's bound service and keeps the binder and caller
 * details for later calls. getOaid is the entry point. It rejects the main thread and calls
 * loadOaid at once when a service is already held; otherwise it binds, waits on lock for up to
 * three seconds, then checks again. loadOaid fills packageName and signatureHash on first use from
 * the given context and sends them with the key in the remote queryIdentifier call. Remote errors,
 * a failed bind and a missing service all give an empty string.
 */
package org.dranetix.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import util.text.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.dranetix.aidl.IDeviceIdService;

public class OaidHelper{
    /**
     * Holder class: the shared instance is built when this class is first used, with a null
     * connection argument.
     */
    public static class InstanceHolder {
        public static final OaidHelper instance = new OaidHelper(null);
    }

    /**
     * getOaid checks this to decide between querying at once and binding first.
     */
    public IDeviceIdService service;
    public ServiceConnection serviceConnection;

    public String packageName;
    /**
     * Hex digest of the app's first signing certificate, computed once and reused; it stays null
     * if lookup or hashing fails, so it is tried again on the next call.
     */
    public String signatureHash;

    public final Object lock;

    public OaidHelper(OaidServiceConnection connection){
        service = null;
        serviceConnection = new OaidServiceConnection(this);
        packageName = null;
        signatureHash = null;
        lock = new Object();
    }

    public boolean isPackageInstalled(Context context){
        try{
            PackageManager pm = context.getPackageManager();
            String mPackageName = StringDecoder.decode("");
            PackageInfo info = pm.getPackageInfo(mPackageName, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Any installed version of 1 or more counts as present; getLongVersionCode exists
                // only from API 28, so older releases read versionCode.
                return info != null && info.getLongVersionCode() >= 1;
            } else {
                return info != null && info.versionCode >= 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    public final String loadOaid(Context context, String key) throws RemoteException {
        // Both cached values are filled only when absent, so the first context passed decides them
        // for every later call.
        if (packageName == null || TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        if (signatureHash == null || TextUtils.isEmpty(signatureHash)) {
            String packageName = this.packageName;
            String hash = null;
            Signature[] signature = null;
            try {
                signature = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (signature != null && signature.length > 0) {
                String algorithm = StringDecoder.decode("");
                byte[] byteStr = null;
                byteStr = signature[0].toByteArray();
                try {
                    MessageDigest digest = MessageDigest.getInstance(algorithm);
                    if (digest != null) {
                        byte[] digestBytes = digest.digest(byteStr);
                        StringBuilder hexBuilder = new StringBuilder();
                        for (byte digestByte : digestBytes) {
                            // Setting bit 8 forces a three-digit hex string, so dropping its first
                            // char keeps a leading zero, e.g. 0x0A becomes 0x10A, "10a", then
                            // "0a"; 0xFF gives "1ff", then "ff".
                            hexBuilder.append(Integer.toHexString((digestByte & 0xFF) | 0x100).substring(1, 3));
                        }
                        hash = hexBuilder.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            signatureHash = hash;
        }

        String oaid = ((IDeviceIdService.Stub.Proxy2) this.service).queryIdentifier(packageName, signatureHash, key);
        // A null or empty reply is returned as an empty string.
        return TextUtils.isEmpty(oaid) ? "" : oaid;
    }

    public String getOaid(Context context, String key){
        // Holding this monitor serializes callers, so only one bind-and-wait runs at a time.
        synchronized (this) {
            // Detect oaid calling from UI Thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException(StringDecoder.decode(""));
            }

            if(service != null){
                try {
                    return loadOaid(context, key);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return "";
                }
            }

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder.decode("")));
            intent.setAction(StringDecoder.decode(""));
            if(context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)){
                synchronized (lock){
                    try {
                        // Waits at most 3000 ms and ends early only if another thread notifies
                        // lock; service is checked again afterwards either way.
                        lock.wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if(service != null){
                try {
                    return loadOaid(context, key);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return "";
                }
            }
            // Reached when binding failed or service was still null after the wait.
            return "";
        }
    }
}
