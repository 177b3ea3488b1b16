/*
 * A Gallery that lifts the children nearest its horizontal centre upward by up to 10 pixels,
 * falling off along a cosine curve. dispatchDraw builds a per-pixel shift table sized from the
 * first child's width, and drawChild looks up each child's distance from the centre in that table.
 * onSizeChanged zeroes the zone so the table is rebuilt on the next draw.
 */
package com.zalmevex.pockettv.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public class ChannelListGallery extends Gallery {
	Context context;
	int selecteditem=0;
	long selectedid =0;

/**
 * Half-width in pixels of the lifted zone around the centre; zero means the shift table has not
 * been built for the current size.
 */
private int mSelectionZone;


	/**
	 * Vertical offset per pixel of distance from the centre, from -10 at distance 0 rising toward
	 * 0 at the zone edge.
	 */
	private float[] mItemShift;

	
	public ChannelListGallery(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		setProps();
	}

	public ChannelListGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		setProps();
	}
	public ChannelListGallery(Context context) 
	{
		super(context);
		this.context = (context);
		this.setProps();
		
	}
	
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		int zw = mSelectionZone;
		// distance of the child's centre from the gallery's centre
		int distance = Math.abs((getWidth() - child.getLeft() - child.getRight()) >> 1);
		// Keeps the index inside mItemShift; while the zone is zero nothing is shifted, so the
		// unbuilt table is never read.
		if (distance < zw) {
			// Saving and restoring limits the translation to this child so later children are not
			// moved too.
			final int saveCount = canvas.save();
			canvas.translate(0, mItemShift[distance]);
			boolean ret = super.drawChild(canvas, child, drawingTime);
			canvas.restoreToCount(saveCount);
			return ret;
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mSelectionZone<=0) {
			// A child is needed to measure; if there are none, or the first has width 0, the zone
			// stays zero and the build is retried on the next draw.
			if (getChildCount() > 0) {
				mSelectionZone = getChildAt(0).getWidth() * 6 / 5;
				mItemShift = new float[mSelectionZone];
				// For a 100-pixel child the zone is 120 and the step is pi/240, so index 60 gets
				// cos(pi/4)*-10, about -7.07.
				double step = Math.PI / (double) (mSelectionZone << 1);
				double angle = 0;
				for (int i = 0; i < mSelectionZone; i++) {
					mItemShift[i] =	(float) (Math.cos(angle) * -10);
					
					angle += step;
				}
			}
		}
		super.dispatchDraw(canvas);
	}

	private void setProps(){
		this.setLongClickable(false);
		this.setUnselectedAlpha(1.0F);
		this.setCallbackDuringFling(false);

		this.setStaticTransformationsEnabled(false);
		this.OrientationListener();
	}
	
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Forces dispatchDraw to rebuild the table for the new child sizes.
		mSelectionZone = 0;
	}

	private void OrientationListener() {
		Gallery galleryView = new Gallery(this.context);
		galleryView.setVerticalScrollBarEnabled(this.isVerticalScrollBarEnabled());
	}

	public boolean onFling(MotionEvent e,MotionEvent e1, float vx, float vy)
    {
		this.getOnItemSelectedListener();
 return super.onFling(e,e1,vx,vy);
		
    }
}
