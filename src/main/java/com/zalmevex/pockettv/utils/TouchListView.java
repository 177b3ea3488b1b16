/*
 * Intercepts a press that lands on a row's icon, stores that row in dragFrom and then takes over
 * the rest of the gesture. On release it reports the row under the finger to the DropListener. No
 * drag image is drawn; only the start and end positions matter.
 */
package com.zalmevex.pockettv.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zalmevex.pockettv.R;

/**
 * A list whose rows are dragged by their grabber (the row's icon). Letting a row go over another
 * one hands both positions to the DropListener, which moves the row in the adapter.
 */
public class TouchListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;
	/**
	 * INVALID_POSITION while no drag is in progress; onTouchEvent uses this to pass ordinary
	 * touches to the list.
	 */
	private int dragFrom = INVALID_POSITION;

	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && dropListener != null) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION) {
				// The child index is the adapter position minus the first visible position:
				// position 12 with row 10 at the top is child 2.
				View grabber = getChildAt(position - getFirstVisiblePosition())
						.findViewById(R.id.icon);
				if (grabber != null) {
					Rect bounds = new Rect();
					grabber.getDrawingRect(bounds);
					// The drawing rect is in the icon's own coordinates. Offsetting it into list
					// coordinates lets it be compared with the touch point.
					offsetDescendantRectToMyCoords(grabber, bounds);
					if (bounds.contains(x, y)) {
						dragFrom = position;
						return true;
					}
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int action = ev.getAction();
		// A cancel clears the drag without a drop. So does a release over the same row or outside
		// every row.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != dragFrom) {
				dropListener.drop(dragFrom, to);
			}
			dragFrom = INVALID_POSITION;
		}
		// Every event of a drag is consumed, so the list neither scrolls nor clicks meanwhile.
		return true;
	}
}
