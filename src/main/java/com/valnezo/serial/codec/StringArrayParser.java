/*
 * Converts a JSONArray into a String array of the same length, position by position. JSON nulls
 * and elements whose read throws are left null, and the rest of the array is still converted.
 */
package com.valnezo.serial.codec;

import org.json.JSONArray;

final class StringArrayParser implements ArrayParser {

    @Override
    public String[] fromArray(JSONArray jsonArray) {
        int length = jsonArray.length();
        String[] value = new String[length];
        for (int i = 0; i < length; i++) {
            try {
                if (jsonArray.isNull(i)) {
                    continue;
                } else {
                    value[i] = jsonArray.getString(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

}
