/*
 * Shows a grid of image entries in a popup window whose height is set once from the screen size in
 * the constructor. expand and search each compare the grid's content height with the stored
 * screenSize, then either narrow the grid without scrolling or fill screenSize with scrolling, and
 * reload the items. Item clicks reach the given listener through a SelectClickHandler that also
 * holds this popup.
 */
package com.valnezo.sdk.popup;

import android.content.Context;
import android.widget.PopupWindow;

import com.valnezo.ad.config.SizeInfo;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.sdk.ui.view.ImageGridView;
import com.valnezo.sdk.loader.PageLoader.Entry;

import java.util.List;

/** 图片选择弹窗主体 */
public class ChoicePopup extends PopupWindow {
  public interface SelectListener {
    void onSelect(String imageUrl, String sourceUrl, SizeInfo size, int index);
  }
  public interface DismissCallback {
    void onDismiss();
  }

  private final ImageGridView list;
  private final List<Entry> entries;
  private boolean searching = false;
  private String keyword;
  /**
   * hiddenCount is how far the content height fell short of screenSize at the last expand or
   * search, or 0 when the content reached it.
   */
  private int screenSize, hiddenCount = 0;

  public int getHiddenCount() {
    return hiddenCount;
  }

  public int getCount() {
    return list.getViewWidth();
  }

  public int getScreenSize() {
    return screenSize;
  }

  public ChoicePopup(Context context, SelectListener listener, List<Entry> entries) {
    super(context);
    setBackgroundDrawable(null);
    list = new ImageGridView(context);
    setContentView(list);
    list.setItems(entries);
    this.entries = entries;
    int[] sizes = new int[2];
    DensityUtil2.getScreenSize(context, sizes);
    screenSize = sizes[0];
    // The smaller of the two screen values, divided by 4.5 and truncated, is the popup height; for
    // example 1080 gives 240.
    int screenHeight = Math.min(sizes[0], sizes[1]);
    // The setHeight override reads list, so this call must stay after list is assigned.
    setHeight((int) (screenHeight / 4.5f));
    list.setListener(new SelectClickHandler(this, listener));
  }

  int indexOf(Entry entry) {
    return entries.indexOf(entry);
  }

  public void expand() {
    searching = true;
    int height = list.getContentHeight();
    // Example: content 600 with screenSize 1080 gives width 600, no scrolling and hiddenCount 480;
    // content 1500 gives width 1080, scrolling and hiddenCount 0.
    if (height < screenSize) {
      list.setWidthWithScroll(height, false);
      hiddenCount = screenSize - height;
    } else {
      list.setWidthWithScroll(screenSize, true);
      hiddenCount = 0;
    }
    list.reloadItems();
  }

  public void search(String text) {
    searching = false;
    keyword = text;
    list.clearItems();
    // Because the items were cleared just above, this height is measured on the emptied grid.
    int height = list.getContentHeight();
    if (height < screenSize) {
      list.setWidthWithScroll(height, false);
      hiddenCount = screenSize - height;
    } else {
      list.setWidthWithScroll(screenSize, true);
      hiddenCount = 0;
    }
    list.reloadItems();
  }

  public void reset() {
    list.refreshLayout();
  }

  @Override
  public void setHeight(int height) {
    super.setHeight(height);
    // Keeps the grid's height equal to the window's height.
    list.setHeight(height);
  }

  public void setDismissCallback(DismissCallback callback) {
    list.postUpdate(new DismissClickHandler(this, callback));
  }
}
