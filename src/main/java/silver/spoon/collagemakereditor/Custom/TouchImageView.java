package silver.spoon.collagemakereditor.Custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A collage slot: its image is inset by the inner margin, and the inset image's corners are
 * rounded by CORNER_RADIUS.
 */
public class TouchImageView extends ImageView {

    private int CORNER_RADIUS;
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInnerMargin(int margin) {
        setPadding(margin, margin, margin, margin);
    }

    public void setCORNER_RADIUS(int radius) {
        CORNER_RADIUS = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping here, not by the outline, keeps the corners in a software draw too, as on Save.
        clipPath.reset();
        clipRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clipPath.addRoundRect(clipRect, CORNER_RADIUS, CORNER_RADIUS, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
