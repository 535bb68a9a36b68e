package com.netease.iplay.widget.draglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Stand-in for the DragSortListView library (relocated into the app; no registry serves it), with
 * the members the app calls: a long press on a row picks it up, moving the finger chooses the row
 * it goes to, lifting drops it there and hands (from, to) to the DropListener. The
 * OnDragShowListener hears when a drag starts (true) and ends (false).
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface OnDragShowListener {
        void onDragShow(boolean dragIsShow);
    }

    private DropListener dropListener;
    private OnDragShowListener dragShowListener;
    private int dragFrom = -1;
    private int dragTo = -1;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int row = position - getHeaderViewsCount();
                if (row < 0 || row > lastRow()) {
                    return false;
                }
                dragFrom = row;
                dragTo = row;
                view.setAlpha(0.5f);
                showDrag(true);
                return true;
            }
        });
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setDragIsShow(OnDragShowListener listener) {
        dragShowListener = listener;
    }

    private int lastRow() {
        return getCount() - getHeaderViewsCount() - getFooterViewsCount() - 1;
    }

    private void showDrag(boolean shown) {
        if (dragShowListener != null) {
            dragShowListener.onDragShow(shown);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom < 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION) {
                    dragTo = Math.max(0, Math.min(lastRow(), position - getHeaderViewsCount()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int from = dragFrom;
                dragFrom = -1;
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setAlpha(1f);
                }
                showDrag(false);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && from != dragTo && dropListener != null) {
                    dropListener.drop(from, dragTo);
                }
                super.onTouchEvent(MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), MotionEvent.ACTION_CANCEL, ev.getX(), ev.getY(), 0));
                return true;
            default:
                return true;
        }
    }
}
