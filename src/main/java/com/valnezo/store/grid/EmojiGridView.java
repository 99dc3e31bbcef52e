/*
 * Lays out a five-column grid of EmojiCellView cells sized from the screen width and draws a light
 * grey 1 dp outline around each cell. setItems rebuilds the cells and lays them out at once, and
 * onMeasure sizes the view to the number of rows needed. layoutCells and dispatchDraw walk the
 * same row-by-column geometry, and getSelectedItems turns selected cells into (type, key) pairs.
 */
package com.valnezo.store.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Pair;
import android.view.ViewGroup;

import com.ixdetec.baseframe.utils.DensityUtil2;
import com.valnezo.store.collection.Collection;
import com.valnezo.store.model2.MediaEntry;

import java.util.ArrayList;

public class EmojiGridView extends ViewGroup {

	public EmojiGridView(Context context) {
		super(context);
		cellPaint.setStyle(Paint.Style.STROKE);
		// The stroke width equals cellSize, which field initialization has already set before this
		// body runs.
		cellPaint.setStrokeWidth(cellSize);
		cellPaint.setColor(0xffd9d9d9);
	}

	public void setItems(ArrayList<MediaEntry> items) {
		// Old cells leave both the view tree and the cells list, keeping the two in step; a null
		// list leaves the grid empty.
		removeAllViews();
		cells.clear();
		if (items != null) {
			for (MediaEntry item : items) {
				EmojiCellView cell = new EmojiCellView(getContext(), item);
				addView(cell);
				cells.add(cell);
			}
		}
		layoutCells();
	}

	public ArrayList<Pair<Collection.IdType, String>> getSelectedItems() {
		ArrayList<Pair<Collection.IdType, String>> items =
				new ArrayList<Pair<Collection.IdType, String>>();
		for (EmojiCellView cell : cells) {
			if (cell.isItemSelected()) {
				// Cells whose entry name maps to no IdType are left out even when they are
				// selected.
				Collection.IdType kind = Collection.IdType.fromName(cell.item.name);
				if (kind != null) {
					items.add(new Pair<Collection.IdType, String>(
							kind, cell.item.item.getKey()));
				}
			}
		}
		return items;
	}

	private final ArrayList<EmojiCellView> cells = new ArrayList<EmojiCellView>();
	private Paint cellPaint = new Paint();
	private final float cellSize = DensityUtil2.dpToPx(getContext(), 1.0f);

	// Five columns; each row is 0.8 of a column's width
	private void layoutCells() {
		// Each rectangle is shifted by half the stroke width. For a 1080 px screen with a cellSize
		// of 3, cellWidth is 215.4 and cellHeight is 172.32, so the cell at row 1, column 1 spans
		// 217,174 to 432,346.
		float halfStroke = cellSize / 2;
		float w = DensityUtil2.getScreenWidth(getContext()) - cellSize;
		float cellWidth = w / 5.0f;
		float cellHeight = cellWidth * 0.8f;
		for (int row = 0; ; ++row)
			for (int col = 0; col < 5; ++col) {
				int index = row * 5 + col;
				// The row loop has no bound of its own; it ends at the first index past the last
				// cell, which for an empty list is the very first pass.
				if (index >= cells.size()) {
					invalidate();
					return;
				} else {
					int l = Math.round(col * cellWidth + halfStroke);
					int t = Math.round(row * cellHeight + halfStroke);
					int r = Math.round(
							(col + 1) * cellWidth + halfStroke);
					int b = Math.round(
							(row + 1) * cellHeight + halfStroke);
					cells.get(index).layout(
							l,
							t,
							r,
							b
					);
				}
			}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = DensityUtil2.getScreenWidth(getContext());
		// The height is the row count times the row height, plus one stroke. For 7 cells on a 1080
		// px screen with a cellSize of 3, ceil(1.4) gives 2 rows, and 1080*0.16*2+3 is 348.6,
		// rounded to 349. Both sizes ignore the measure specs.
		int h = Math.round(w * 0.2f * 0.8f *
				(int) Math.ceil(cells.size() * 0.2f) +
				cellSize);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutCells();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		float halfStroke = cellSize / 2;
		float w = DensityUtil2.getScreenWidth(getContext()) - cellSize;
		float cellWidth = w / 5.0f;
		float cellHeight = cellWidth * 0.8f;
		for (int row = 0; ; ++row)
			for (int col = 0; col < 5; ++col) {
				int index = row * 5 + col;
				if (index >= cells.size()) {
					// Children are drawn after the outlines, so they paint on top of them.
					super.dispatchDraw(canvas);
					return;
				} else {
					int l = Math.round(col * cellWidth + halfStroke);
					int t = Math.round(row * cellHeight + halfStroke);
					int r = Math.round(
							(col + 1) * cellWidth + halfStroke);
					int b = Math.round(
							(row + 1) * cellHeight + halfStroke);
					canvas.drawRect(l, t, r, b, cellPaint);
				}
			}
	}
}
