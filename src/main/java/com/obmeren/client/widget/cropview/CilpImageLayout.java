/*
 * Keeps a crop frame over a fitted bitmap and lets touch gestures edit it. The frame is stored in
 * bitmap pixels. For both drawing and hit tests it is mapped to view pixels with the FIT_CENTER
 * scale and centering offsets, and drag steps go back the other way by dividing by that scale.
 * setImageBitmap and setOptions each rebuild the frame from both fields, so either order gives the
 * same frame once both are set. On touch-down the grabbed edges are recorded as bit flags in
 * touchMode, and each move applies them through moveFrame.
 */
package com.obmeren.client.widget.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows a bitmap (fit to the view) under a crop frame. The frame spans the picture's width and
 * CropOptions.height, centred; dragging an edge or corner resizes it, dragging inside moves it.
 * clip() returns the part of the bitmap inside the frame.
 */
public class CilpImageLayout extends FrameLayout {
    /**
     * Bit flags for touchMode. One edge per axis can combine, so a corner grab is LEFT|TOP = 3,
     * while MOVE is only used alone.
     */
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    private ImageView imageView;
    private Bitmap bitmap;
    private CropOptions options;
    /** The crop frame in the bitmap's pixels. */
    private final RectF frame = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * Grab distance around an edge in view pixels (24dp). moveFrame also uses it as the smallest
     * on-screen frame size.
     */
    private float touchSlop;
    /**
     * Edges that the current gesture drags, chosen on ACTION_DOWN. A value of 0 means the gesture
     * changes nothing.
     */
    private int touchMode;
    /**
     * Position of the previous event in view pixels, so each ACTION_MOVE applies only the step
     * since then.
     */
    private float lastX, lastY;

    public CilpImageLayout(Context context) {
        this(context, null);
    }

    public CilpImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CilpImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
        // Translucent black shade laid over the picture outside the frame.
        shadePaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        resetFrame();
    }

    public void setOptions(CropOptions options) {
        this.options = options;
        resetFrame();
    }

    /**
     * The part of the bitmap inside the frame, or null when there is no bitmap.
     */
    public Bitmap clip() {
        if (bitmap == null) {
            return null;
        }
        Rect r = new Rect();
        // Rounds the float frame to whole bitmap pixels. resetFrame and moveFrame keep every side
        // within 0..width and 0..height, so the rectangle lies in the bitmap.
        frame.round(r);
        // Sizes are kept at least 1 because createBitmap rejects a zero width or height.
        return Bitmap.createBitmap(bitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
    }

    private void resetFrame() {
        if (bitmap != null) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            // The frame height is options.height capped at the bitmap height, or the full height
            // when there are no options or the height is 0 or less. For example, h = 1000 with
            // height 400 gives top 300 and bottom 700.
            int frameHeight = options != null && options.height > 0 ? Math.min(options.height, h) : h;
            frame.set(0, (h - frameHeight) / 2f, w, (h + frameHeight) / 2f);
        }
        // Invalidates in every case. Without a bitmap the frame keeps its old value and nothing is
        // drawn.
        invalidate();
    }

    /** View pixels per bitmap pixel (FIT_CENTER). */
    private float scale() {
        // FIT_CENTER uses the smaller ratio. For example, a 2000x1000 bitmap in a 1000x1000 view
        // gives 0.5, with bands above and below the picture. A bitmap must be set before this is
        // called.
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    /** The frame in view coordinates. */
    private RectF viewFrame() {
        float s = scale();
        // These offsets centre the scaled picture. In that example dx = 0 and dy = (1000 - 500) /
        // 2 = 250, so bitmap row 300 is drawn at view y 400.
        float dx = (getWidth() - bitmap.getWidth() * s) / 2f, dy = (getHeight() - bitmap.getHeight() * s) / 2f;
        return new RectF(dx + frame.left * s, dy + frame.top * s, dx + frame.right * s, dy + frame.bottom * s);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A width of 0 means the view is not laid out yet, and the scale would be 0.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        RectF r = viewFrame();
        // Four shade rectangles cover everything outside the frame without overlap: full-width
        // bands above and below, then the two sides between top and bottom.
        canvas.drawRect(0, 0, getWidth(), r.top, shadePaint);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, shadePaint);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, shadePaint);
        canvas.drawRect(r, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the rest of the gesture is not delivered here.
        if (bitmap == null || getWidth() == 0) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF r = viewFrame();
                touchMode = 0;
                // Side edges count only near the frame's vertical span. When both are within
                // reach, as on a very narrow frame, LEFT is taken over RIGHT.
                if (y > r.top - touchSlop && y < r.bottom + touchSlop) {
                    if (Math.abs(x - r.left) < touchSlop) touchMode |= LEFT;
                    else if (Math.abs(x - r.right) < touchSlop) touchMode |= RIGHT;
                }
                // The same rule applies to top and bottom, with TOP preferred. Together with the
                // side check this lets a corner set two flags.
                if (x > r.left - touchSlop && x < r.right + touchSlop) {
                    if (Math.abs(y - r.top) < touchSlop) touchMode |= TOP;
                    else if (Math.abs(y - r.bottom) < touchSlop) touchMode |= BOTTOM;
                }
                // Edges take priority. A touch inside but away from the edges moves the whole
                // frame, and any other touch leaves touchMode at 0.
                if (touchMode == 0 && r.contains(x, y)) touchMode = MOVE;
                break;
            case MotionEvent.ACTION_MOVE:
                // View-pixel steps become bitmap pixels. At scale 0.5, a 10-pixel drag moves the
                // frame 20 bitmap pixels.
                moveFrame((x - lastX) / scale(), (y - lastY) / scale());
                invalidate();
                break;
        }
        // Updated on every event, including ACTION_DOWN, so the first move is measured from the
        // touch-down point.
        lastX = x;
        lastY = y;
        // Once a bitmap is shown, the whole gesture is consumed even when touchMode is 0.
        return true;
    }

    /** Moves the grabbed edges (or the whole frame) by dx, dy bitmap pixels, inside the bitmap. */
    private void moveFrame(float dx, float dy) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // The minimum frame size in bitmap pixels, equal to touchSlop on screen.
        float min = touchSlop / scale();
        if (touchMode == MOVE) {
            // The shift is clamped so the frame stays inside the bitmap. For example, with left =
            // 5 a drag of dx = -20 becomes -5.
            dx = Math.max(-frame.left, Math.min(dx, w - frame.right));
            dy = Math.max(-frame.top, Math.min(dy, h - frame.bottom));
            frame.offset(dx, dy);
            return;
        }
        // Each grabbed edge is clamped to the bitmap bounds and kept at least min from the
        // opposite edge. For example, with right = 800 and min = 48, left stops at 752.
        if ((touchMode & LEFT) != 0) frame.left = Math.max(0, Math.min(frame.left + dx, frame.right - min));
        if ((touchMode & RIGHT) != 0) frame.right = Math.min(w, Math.max(frame.right + dx, frame.left + min));
        if ((touchMode & TOP) != 0) frame.top = Math.max(0, Math.min(frame.top + dy, frame.bottom - min));
        if ((touchMode & BOTTOM) != 0) frame.bottom = Math.min(h, Math.max(frame.bottom + dy, frame.top + min));
    }
}
