/*
 * A locally stored row of a balance-detail list. Each record holds a title, the balance after the
 * entry, the amount, a timestamp and a type code. Extending LitePalSupport lets callers save and
 * query it through LitePal, and Serializable lets it be passed as a whole between components.
 */
package cn.daltedor.dblibrary.bean.ali;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * 余额明细表
 */
public class AliBillDetail extends LitePalSupport implements Serializable {
    /**
     * This class has a setter for the id but no getter for it.
     */
    private long detailId;
    private String title;
    private double balance;       // 余额
    private double money;       // 金额
    private long time;       // 时间
    /**
     * The only meaning shown for the type code is that 1 marks income. No other value is
     * interpreted in this class.
     */
    private int type;       // 1：收入

    public void setDetailId(long detailId) {
        this.detailId = detailId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
