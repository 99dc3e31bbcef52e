/*
 * One entry of the chat "more" panel, pairing a label with a drawable resource id.
 */
package cn.daltedor.wchat_simulator.bean;

/**
 * 聊天“更多”面板的一项：名称与图标
 */
public class SendMessageTpye {
    private String name;
    private int drawableId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
