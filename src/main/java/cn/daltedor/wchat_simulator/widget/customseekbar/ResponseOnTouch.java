/*
 * Callback from CustomSeekbar with the index of the stop chosen when the finger lifts.
 */
package cn.daltedor.wchat_simulator.widget.customseekbar;

/**
 * CustomSeekbar 选中了第 pos 档
 */
public interface ResponseOnTouch {
    void onTouchResponse(int pos);
}
