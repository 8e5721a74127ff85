package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's SwipeRefreshLayout: a downward pull on its content, when the
 * content is at its top, calls the refresh listener's onRefresh().
 * While refreshing it draws a dot in the first colour of its scheme above the content.
 */
public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pullDistance;
    private float downY;

    public SwipeRefreshLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        pullDistance = 64 * getResources().getDisplayMetrics().density;
        paint.setColor(0xFF4CAF50);
    }

    public void setOnRefreshListener(final OnRefreshListener refreshListener) {
        listener = refreshListener;
    }

    public void setRefreshing(final boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    public void setColorSchemeResources(final int... colorResIds) {
        if (colorResIds.length > 0) {
            // Only the first colour is used; the library cycles its spinner through all of them.
            paint.setColor(getContext().getColor(colorResIds[0]));
        }
    }

    private boolean contentAtTop() {
        final View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null || !child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return isEnabled() && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getY() - downY > pullDistance / 4 && contentAtTop();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && isEnabled()
                && !refreshing && event.getY() - downY >= pullDistance) {
            setRefreshing(true);
            if (listener != null) {
                listener.onRefresh();
            }
        }
        return true;
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
        if (refreshing) {
            // A fixed dot stands in for the library's progress spinner, which also follows the
            // pull.
            canvas.drawCircle(getWidth() / 2f, pullDistance / 2, pullDistance / 6, paint);
        }
    }
}
