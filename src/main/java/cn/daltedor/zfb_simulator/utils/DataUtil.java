/*
 * Maps small indices to display strings through two static lookups.
 */
package cn.daltedor.zfb_simulator.utils;

import util.text.k7j2f;

import java.util.ArrayList;
import java.util.List;

public class DataUtil {
    public static List<String> transferMoney;
    public static List<String> getMoney;

    /**
     * Rebuilds the four-element transferMoney list on every call and returns element index. Valid
     * indices are 0 to 3; any other value throws IndexOutOfBoundsException.
     */
    public static String getMoneyName(int index) {
        transferMoney = new ArrayList<>();
        transferMoney.add(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
        transferMoney.add(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
        transferMoney.add(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
        transferMoney.add(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));

        return transferMoney.get(index);
    }

    /**
     * Rebuilds the six-element getMoney list on every call. Valid indices are 0 to 5.
     */
    public static String transferMoneyName(int index) {
        getMoney = new ArrayList<String>();
        getMoney.add(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
        getMoney.add(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
        getMoney.add(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
        getMoney.add(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
        getMoney.add(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
        getMoney.add(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));

        return getMoney.get(index);
    }
}
