package com.valnezo.sdk.widget.scroll;

/**
 * One cell of a {@link ScrollEngine} row: it holds its data, its span along the scroll axis
 * ({@code left}..{@code right}, shifted on screen by {@code offset}) and its span across it
 * ({@code top}..{@code bottom}, the clip the engine gives). A subclass puts its view on screen.
 */
public abstract class ScrollItem<I> {
    protected float left;
    protected float right;
    protected float offset;
    protected int top;
    protected int bottom;
    private I data;

    public void bind(I data) {
        this.data = data;
    }

    public I getData() {
        return data;
    }

    public I getEntry() {
        return data;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public float getOffsetX() {
        return offset;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setClipLeft(int start) {
        this.top = start;
    }

    public void setClipRight(int end) {
        this.bottom = end;
    }

    /** Moves the cell along the scroll axis. */
    public void translate(float distance) {
        left += distance;
        right += distance;
    }

    /** The clip runs across the scroll axis, so a scroll leaves it where it is. */
    public void translateClip(float distance) {
    }

    /** Whether the cell has data and some length to show. */
    public boolean isVisible() {
        return data != null && right > left;
    }

    public void hide() {
        if (isAttached()) {
            detach();
        }
    }

    /** Puts the cell's view on screen where the cell now stands. */
    public void render() {
        if (!isVisible()) {
            hide();
            return;
        }
        if (!isAttached()) {
            attach();
        }
        layoutContent();
    }

    public void recycle() {
        hide();
        data = null;
    }

    public abstract boolean isAttached();

    public abstract void attach();

    public abstract void detach();

    public abstract void layoutContent();
}
