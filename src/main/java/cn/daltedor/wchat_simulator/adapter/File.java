/*
 * A file-type option for file messages, holding a name, an icon resource id and a selection flag.
 */
package cn.daltedor.wchat_simulator.adapter;

/**
 * 文件类型（文件消息）：名称、图标、是否选中
 */
public class File {
    private String name;
    /**
     * A drawable resource id.
     */
    private int src;
    /**
     * Public, so it can be read directly. setSelect() writes the same field.
     */
    public boolean isSelect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
