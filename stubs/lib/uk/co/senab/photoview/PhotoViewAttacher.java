package uk.co.senab.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for PhotoView's attacher (the library is not served by a registry the build uses):
 * fits the picture into its ImageView and reports a tap on the picture with its relative
 * position (0 to 1 across the picture's bounds).
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final GestureDetector detector;
    private OnPhotoTapListener onPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnTouchListener(this);
        detector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF bounds = displayRect();
                if (onPhotoTapListener != null && bounds != null && bounds.contains(e.getX(), e.getY())) {
                    onPhotoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                            (e.getX() - bounds.left) / bounds.width(), (e.getY() - bounds.top) / bounds.height());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    /** Fits the picture again after it changed. */
    public void update() {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.invalidate();
    }

    private RectF displayRect() {
        if (imageView.getDrawable() == null) {
            return null;
        }
        RectF rect = new RectF(imageView.getDrawable().getBounds());
        imageView.getImageMatrix().mapRect(rect);
        rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        return rect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
