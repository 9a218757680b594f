package com.alvatix.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 竖直滚轮：从上到下画出可见的几项（adapter 的条目），当前项居中；上下拖动换当前项。
 */
public class WheelView extends View {

	private WheelViewAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private int itemHeight;
	/** 拖动中还没换成整项的位移 */
	private int scroll, lastY;
	private View[] views = new View[visibleItems];
	private Paint paint = new Paint();
	private ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		paint.setColor(0xffcccccc);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		views = new View[count];
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), visibleItems * itemHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int half = visibleItems / 2;
		for (int i = 0; i < visibleItems && adapter != null; i++) {
			int index = currentItem - half + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			View v = views[i] = adapter.getItem(index, views[i], null);
			v.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			v.layout(0, 0, getWidth(), itemHeight);
			canvas.save();
			canvas.translate(0, i * itemHeight + scroll);
			v.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, half * itemHeight, getWidth(), half * itemHeight, paint);
		canvas.drawLine(0, (half + 1) * itemHeight, getWidth(), (half + 1) * itemHeight, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// 下拖一项高换到上一项，到头为止
			scroll += y - lastY;
			int item = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - Math.round((float) scroll / itemHeight)));
			scroll -= (currentItem - item) * itemHeight;
			setCurrentItem(item);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scroll = 0;
			invalidate();
			break;
		}
		lastY = y;
		return true;
	}
}
