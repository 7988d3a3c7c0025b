package com.galvovex.product.view;

import android.graphics.PointF;

/**
 * One step of the TextSizeView scale. The dialog builds steps from a label and a size in sp; the
 * view itself records where it drew each tick as a point and the step's index.
 */
public class TextSizeItem {
	private String text;
	private float size;
	private PointF point;
	private int index;

	public TextSizeItem(String text, int size) {
		this.text = text;
		this.size = size;
	}

	public TextSizeItem(PointF point, int index) {
		this.point = point;
		this.index = index;
	}

	public String getText() {
		return text;
	}

	public float getSize() {
		return size;
	}

	public PointF getPoint() {
		return point;
	}

	public int getIndex() {
		return index;
	}
}
