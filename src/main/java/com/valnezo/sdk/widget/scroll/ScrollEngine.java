/*
 * Keeps a window of recyclable items over a list of sized data along one axis, shifting its edge
 * markers by each scroll delta, recycling items that leave the window and binding pooled or new
 * items to fill it. Each item's size comes from its data's ratio scaled to the content span plus
 * basePadding, while index -1 and getItemCount() act as empty sentinel slots of viewport size at
 * head and tail. clearItems seeds the edges from itemSize, so setViewport should run before
 * setTotalSize or reset, and setDataList before scrollBy.
 */
package com.valnezo.sdk.widget.scroll;

import com.valnezo.ad.base.SizeProvider;

import java.util.LinkedList;
import java.util.List;

public abstract class ScrollEngine<I extends SizeProvider,E extends ScrollItem<I>> {
    private List<I> dataList;
    private int scrollOffset = 0;
    private int itemSize=0;

    private int totalSize =1;
    private int padStart = 0;
    private int padEnd = 0;
    private int basePadding = 0;//this padding affects the choice of size

    /**
     * Ordered from head to tail; the container and its gesture listener read it to render and
     * hit-test.
     */
    public final LinkedList<E> visibleItems = new LinkedList<>();
    private final LinkedList<E> recycledItems = new LinkedList<>();

    /**
     * Reset to zero here and compared with realTop in scrollBy to choose between pull-back and
     * clamping.
     */
    protected float scrollPosition = 0;
    /**
     * top and topEdge are the far and near edges of the first slot, bottomEdge and bottomBound the
     * near and far edges of the last slot.
     */
    protected float top = 0;
    protected float bottomEdge = 0;
    protected float topEdge = 0;
    protected float bottomBound= 0;
    private float residual = 0;//accumulated scroll distance, clamped to the content bounds


    /**
     * -1 means the head sentinel is the first slot, so no item sits there.
     */
    protected int firstIndex = -1;
    protected int lastIndex = 0;
    /**
     * When a sentinel is currently the first or last slot, its extent is resized to the new size
     * before the size is stored.
     */
    public void setViewport(int offset, int size){
        if (lastIndex == getItemCount())
            bottomBound = bottomEdge + size;
        if (firstIndex == -1)
            topEdge = top - size;
        this.scrollOffset = offset;
        this.itemSize = size;
    }

    /**
     *  @param totalSize  total available size.
     */
    public void setTotalSize(int totalSize){
        this.totalSize = totalSize;
        // A new total size changes every item's scaled size, so the current layout is discarded.
        reset();
    }



    public void setPadding(int padStart, int padEnd, int basePadding) {
        this.padStart = padStart;
        this.padEnd = padEnd;
        this.basePadding = basePadding;
    }

    /**
     * Places both the head and the tail marker over the span from 0 to itemSize with lastIndex at
     * -1, so the next scrollBy fills items forward from there.
     */
    public void clearItems() {
        residual = 0;
        top = itemSize;
        topEdge = 0;
        bottomEdge =0;
        bottomBound = itemSize;
        firstIndex = -1;
        lastIndex = -1;
        for (E e : visibleItems){
            e.recycle();
        }
        visibleItems.clear();
    }

    public void reset() {
        clearItems();
        lastScroll = 0;
        scrollPosition = 0;
    }

    public List<? extends SizeProvider> getDataList() {
        return dataList;
    }

    public void setDataList(List<I> dataList) {
        this.dataList = dataList;
    }


    protected abstract E createItem();


    /**
     *
     * @param scroll scroll distance
     * @return whether to stop scrolling
     */
    public boolean scrollBy(float scroll) {
        int itemCount = getItemCount();
        // The window runs from realTop to realTop plus two viewport sizes.
        float realTop = scrollOffset - basePadding;
        float realBottom = realTop + itemSize*2;
        boolean stop = false;
        // When realTop is past scrollPosition, the delta is replaced by the negated residual,
        // pulling the accumulated scroll back to zero.
        if (realTop > scrollPosition){
            scroll = -residual;
        } else {
            float nextScroll = residual +scroll;
            // Keeps residual between realTop minus scrollPosition and 0. With bounds [-300, 0],
            // residual -290 and scroll -20, nextScroll is -310, so scroll becomes -10 and residual
            // ends at -300; residual 0 with scroll +5 becomes 0.
            if (Math.round(nextScroll)>0){
                stop = true;
                //limit the left boundary
                scroll -= nextScroll;
            } else if (Math.round(nextScroll)<Math.round(realTop-scrollPosition)){
                stop = true;
                //limit the right boundary
                scroll += realTop-nextScroll-scrollPosition;
            }
        }
        residual+=scroll;
        top+=scroll;
        topEdge+=scroll;
        bottomEdge+=scroll;
        bottomBound+=scroll;

        /*recycle items that scrolled past the head*/
        while (Math.round(top)<0 && firstIndex+1<itemCount){
            if (firstIndex>-1&&!visibleItems.isEmpty()) {
                E e = visibleItems.removeFirst();
                e.recycle();
                recycledItems.offer(e);
            }
            firstIndex++;
            topEdge = top;
            top = topEdge + getItemSize(firstIndex);
        }

        /*add at left(head) to fill*/
        while (Math.round(topEdge)>0 && firstIndex>-1) {
            firstIndex--;
            top = topEdge;
            topEdge = top - getItemSize(firstIndex);
            if (firstIndex>-1)
                visibleItems.addFirst(obtainItem(firstIndex, topEdge, top));
        }

        //recycle items that scrolled past the tail
        while (Math.round(bottomEdge)>Math.round(realBottom)&&lastIndex>-1) {
            if (lastIndex<itemCount&&!visibleItems.isEmpty()) {
                E e = visibleItems.removeLast();
                e.recycle();
                recycledItems.offer(e);
            }
            lastIndex--;
            bottomBound = bottomEdge;
            bottomEdge = bottomBound - getItemSize(lastIndex);
        }

        /*add at right(tail) to fill*/
        while (Math.round(bottomBound)<Math.round(realBottom) && lastIndex<itemCount) {
            lastIndex++;
            bottomEdge = bottomBound;
            bottomBound = bottomEdge + getItemSize(lastIndex);
            if (lastIndex<itemCount) {
                visibleItems.addLast(obtainItem(lastIndex, bottomEdge, bottomBound));
            } else {
                if (endListener != null) {
                    endListener.run();
                }
            }
        }

        // Each visible item is shifted by the clamped delta, or hidden if it reports itself not
        // visible.
        for (E e : visibleItems) {
            if (e.isVisible()) {
                e.translate(scroll);
                e.translateClip(scroll);
            } else {
                e.hide();
            }
        }
        return stop;
    }

    protected int getItemCount(){
        List<? extends SizeProvider> dataList = getDataList();
        return dataList == null ? 0 : dataList.size();
    }

    private int getContentSpan() {
        return totalSize - padStart - padEnd;
    }

    protected int lastScroll;

    /**
     * For a content span of 1000, fillSize giving [3, 4] and basePadding 10, the size is 1000 / 4
     * * 3 + 10 = 760. A zero second value returns 0 before the division, negative results clamp to
     * 0, sentinels get itemSize and other indexes get 0.
     */
    protected float getItemSize(int index) {
        List<? extends SizeProvider> list = getDataList();
        int totalCount = getItemCount();
        if (index>=0 && index<totalCount){
            SizeProvider item = list.get(index);
            int[] size = new int[2];
            item.fillSize(size);
            if (size[1] == 0) {
                return 0;
            }
            int contextSpan = getContentSpan();
            float itemSize = (float) contextSpan / size[1] * size[0];
            itemSize+=basePadding;
            return itemSize < 0 ? 0 : itemSize;
        } else if (index == - 1 || index == totalCount){
            return this.itemSize;
        } else {
            return 0;
        }
    }

    /**
     * Pooled items are reused before new ones are created; left 12.6 with basePadding 4 becomes
     * 17, right is only rounded, and the clip covers the content span after padStart.
     */
    protected E obtainItem(int index, float left, float right){
        E obt = recycledItems.poll();
        if (obt == null) {
            obt = createItem();
        }
        obt.bind(dataList.get(index));
        obt.setLeft((float) (Math.round(left) + basePadding));
        obt.setRight((float) Math.round(right));
        obt.setClipLeft(padStart);
        obt.setClipRight(padStart + getContentSpan());
        obt.setOffset(-itemSize);
        return obt;
    }

    public float getScrollPosition() {
        return scrollPosition;
    }

    private Runnable endListener;
    public void setEndListener(Runnable endListener) {
        this.endListener = endListener;
    }
}
