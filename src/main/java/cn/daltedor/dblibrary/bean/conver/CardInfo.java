/*
 * The top level of the bank-list response. The payload sits under the data field.
 */
package cn.daltedor.dblibrary.bean.conver;

import java.util.List;

/**
 * 银行列表（接口返回）
 */
public class CardInfo {
    private CardData data;

    public CardData getData() {
        return data;
    }

    /**
     * Splits the banks into two lists. common holds the usual banks and nocommon holds the rest.
     * Each list is read straight from the parsed response, so it is null when the key is missing.
     */
    public static class CardData {
        //常用银行
        private List<CardBean> common;
        //其他银行
        private List<CardBean> nocommon;

        public List<CardBean> getCommon() {
            return common;
        }

        public List<CardBean> getNocommon() {
            return nocommon;
        }
    }
}
