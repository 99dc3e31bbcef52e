/*
 * Thin wrapper that answers whether a network is available by delegating entirely to
 * NetworkUtils.isNetworkAvailable.
 */
package cn.daltedor.wchat_simulator.utils.network;

import android.content.Context;

import com.ixdetec.baseframe.utils.NetworkUtils;

public class NetWorkUtils {

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
