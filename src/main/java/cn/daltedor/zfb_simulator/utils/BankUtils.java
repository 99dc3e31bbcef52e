/*
 * Builds a lookup from strings returned by k7j2f._mꨓ_ꩇ_ꨅ_kS꩘ to sixteen drawable resource IDs.
 * Callers use a returned key to pick the matching drawable.
 */
package cn.daltedor.zfb_simulator.utils;

import cn.daltedor.zfb_simulator.R;

import util.text.k7j2f;

import java.util.HashMap;
import java.util.Map;

public class BankUtils {

    /**
     * Allocates and fills a new HashMap on every call, so callers may modify the result without
     * affecting later calls. If two calls to k7j2f return equal strings, the later put replaces
     * the earlier drawable, and the map holds fewer than sixteen entries.
     */
    public static Map<String, Integer> getBankID() {
        Map<String, Integer> map = new HashMap<>();

        Integer id_1 = R.drawable.bank_gongshang;
        map.put(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), id_1);
        Integer id_2 = R.drawable.bank_guangda;
        map.put(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), id_2);
        Integer id_3 = R.drawable.bank_guangfa;
        map.put(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), id_3);
        Integer id_4 = R.drawable.bank_huaxia;
        map.put(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), id_4);
        Integer id_5 = R.drawable.bank_jianshe;
        map.put(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), id_5);
        Integer id_6 = R.drawable.bank_jiaotong;
        map.put(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), id_6);
        Integer id_7 = R.drawable.bank_minsheng;
        map.put(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), id_7);
        Integer id_8 = R.drawable.bank_nongye;
        map.put(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), id_8);
        Integer id_9 = R.drawable.bank_pingan;
        map.put(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), id_9);
        Integer id_10 = R.drawable.bank_pufa;
        map.put(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), id_10);
        Integer id_11 = R.drawable.bank_xingye;
        map.put(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), id_11);
        Integer id_12 = R.drawable.bank_youzhen;
        map.put(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), id_12);
        Integer id_13 = R.drawable.bank_zhaoshang;
        map.put(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), id_13);
        Integer id_14 = R.drawable.bank_zhongguo;
        map.put(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), id_14);
        Integer id_15 = R.drawable.bank_zhongxin;
        map.put(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), id_15);

        Integer id_16 = R.drawable.bank_wangshang;
        map.put(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), id_16);

        return map;
    }
}
