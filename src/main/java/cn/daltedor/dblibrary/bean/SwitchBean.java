/*
 * Persistable pair of a name and a key with a boolean default flag; clone copies these three
 * fields into a fresh instance.
 */
package cn.daltedor.dblibrary.bean;

import org.litepal.crud.LitePalSupport;

public class SwitchBean extends LitePalSupport implements Cloneable{
    private String name;
    private String key;
    private boolean dfSwitch;
    public SwitchBean(){}

    @Override
    public SwitchBean clone(){
        SwitchBean switchBean = new SwitchBean();
        switchBean.name = this.name;
        switchBean.key = this.key;
        switchBean.dfSwitch = this.dfSwitch;
        return switchBean;
    }

    /**
     * With this constructor dfSwitch keeps the Java default of false.
     */
    public SwitchBean(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public SwitchBean(String name, String key, boolean dfSwitch){
        this.name = name;
        this.key = key;
        this.dfSwitch = dfSwitch;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isDfSwitch() {
        return dfSwitch;
    }

    public void setDfSwitch(boolean dfSwitch) {
        this.dfSwitch = dfSwitch;
    }
}
