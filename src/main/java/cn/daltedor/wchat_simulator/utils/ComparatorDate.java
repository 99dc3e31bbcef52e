/*
 * Sorts WalletBill objects newest first by creation time, comparing them after a format-and-parse
 * round trip through a decoded date pattern.
 */
package cn.daltedor.wchat_simulator.utils;

import android.util.Log;

import cn.daltedor.dblibrary.bean.WalletBill;

import util.text.StringDecoder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ComparatorDate implements Comparator {
    public static final String TAG = "";
    /**
     * The format is created with each comparator and shared by its calls, and SimpleDateFormat is
     * not thread-safe.
     */
    SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""));

    @Override
    public int compare(Object o1, Object o2) {
        WalletBill info1 = (WalletBill) o1;
        WalletBill info2 = (WalletBill) o2;
        Date dt1 = null;
        Date dt2 = null;
        try {
            // Any detail the pattern does not print is lost, so such times compare equal.
            String dateStr1 = format.format(info1.getCreateTime());
            String dateStr2 = format.format(info2.getCreateTime());
            dt1 = format.parse(dateStr1);
            dt2 = format.parse(dateStr2);
            // Returning 1 when the first bill is earlier gives descending order.
            if (dt1.before(dt2)) {
                return 1;
            } else if (dt2.before(dt1)) {
                return -1;
            } else {
                return 0;
            }
        } catch (ParseException e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return 0;
        }
    }
}
