/*
 * A video view whose measured size can be fixed from code; until setDimensions is called it
 * measures like a plain VideoView.
 */
package com.zalmevex.pockettv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that measures to the size VideoPlay.resize gives it.
 */
public class VideoViewCustom extends VideoView {

	/**
	 * -1 marks that no size is fixed; onMeasure checks only width.
	 */
	private int width = -1;
	private int height = -1;

	public VideoViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDimensions(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Once a size is set, the parent's measure specs are ignored. setDimensions does not
		// request a layout, so a new size takes effect on the next measure pass.
		if (width < 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(width, height);
		}
	}
}
