/*
 * Comparator that orders AliBill objects by creation time, newest first, for sorting bill lists.
 */
package cn.daltedor.zfb_simulator.utils;

import android.util.Log;

import cn.daltedor.dblibrary.bean.ali.AliBill;

import util.text.k7j2f;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ComparatorBill implements Comparator {
    public static final String TAG = "";
    SimpleDateFormat format = new SimpleDateFormat(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));

    @Override
    public int compare(Object o1, Object o2) {
        AliBill t1 = (AliBill) o1;
        AliBill t2 = (AliBill) o2;

        Date d1, d2;
        try {
            // Formats the epoch-millisecond value with the pattern and parses it back. As a
            // result, only the fields the pattern keeps take part in the comparison.
            d1 = format.parse(format.format(Long.valueOf(t1.getCreateTime())));
            d2 = format.parse(format.format(Long.valueOf(t2.getCreateTime())));
        } catch (ParseException e) {
            Log.e(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""),
                    k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
            return 0;
        }
        // Returns 1 when the first bill is earlier, which places later bills first. A parse
        // failure makes both bills compare equal.
        return d1.before(d2) ? 1 : d2.before(d1) ? -1 : 0;
    }
}
