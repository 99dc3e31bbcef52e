/*
 * Callback that receives the entered password as one string.
 */
package cn.daltedor.wchat_simulator.widget.keyboard;

public interface OnPasswordInputFinish {
    void inputFinish(String password);
}
