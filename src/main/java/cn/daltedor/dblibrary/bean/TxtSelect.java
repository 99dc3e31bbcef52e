/*
 * Pairs a fixed text with a mutable selected flag for pick-lists; the text is set once in the
 * constructor and selected starts false.
 */
package cn.daltedor.dblibrary.bean;

/**
 * 可选文字项
 */
public class TxtSelect {
    private String text;
    private boolean selected;

    public TxtSelect(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
