/*
 * Orders WalletRecord objects by creation time, newest first. Each time is formatted with a
 * decoded pattern and parsed back, so times are compared only as precisely as that pattern prints
 * them.
 */
package cn.daltedor.wchat_simulator.utils;

import android.util.Log;

import cn.daltedor.dblibrary.bean.WalletRecord;

import util.text.StringDecoder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ComparWalletRecord implements Comparator {
    public static final String TAG = "";
    /**
     * A SimpleDateFormat instance is not thread-safe, and this one is shared by every compare call
     * on the comparator.
     */
    SimpleDateFormat format = null;

    public ComparWalletRecord() {
        // 永不成立的条件
        if ((-10041 - 2107) % -2107 > 0) {
            int counter = (4993 - 3673) % 3673 + 3673;
            while (true) {
                counter %= 3673;
            }
        }
        format = new SimpleDateFormat(StringDecoder.decode(""));
    }

    @Override
    public int compare(Object o1, Object o2) {
        WalletRecord info1 = (WalletRecord) o1;
        WalletRecord info2 = (WalletRecord) o2;
        Date dt1 = null;
        Date dt2 = null;
        try {
            // The format-then-parse round trip drops any field the pattern lacks, so records that
            // differ only below its precision compare as equal.
            String dateStr1 = format.format(info1.getCreateTime());
            String dateStr2 = format.format(info2.getCreateTime());
            dt1 = format.parse(dateStr1);
            dt2 = format.parse(dateStr2);
            // An earlier first record returns 1, which puts it after the later one. A 9:00 record
            // therefore sorts below a 10:00 record.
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
