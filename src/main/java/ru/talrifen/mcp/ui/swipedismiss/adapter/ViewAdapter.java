/*
 * Describes the calls a caller needs from a list-like view: child access and position lookup,
 * width, screen location, touch forwarding, intercept control and wrapping a scroll listener into
 * an Object of the view's choosing.
 */
package ru.talrifen.mcp.ui.swipedismiss.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

public interface ViewAdapter {
	View getChildAt(int position);
	int getChildCount();
	Context getContext();
	int getWidth();
	int getChildPosition(View childView);
	void getLocationOnScreen(int[] location);
	void onTouchEvent(MotionEvent motionEvent);
	void requestDisallowInterceptTouchEvent(boolean b);
	Object makeScrollListener(final AbsListView.OnScrollListener listener);
}
