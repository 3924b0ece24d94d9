/*
 * A RecyclerView decoration that reserves a strip as tall as the stroke width under each in-range
 * child and draws a horizontal line through it. The line follows the child's translation and fades
 * with the child's alpha.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LineDecoration extends RecyclerView.ItemDecoration {

	private final Paint paint = new Paint();
	/**
	 * This is the color's own alpha, read once after setColor. onDraw overwrites the paint's alpha
	 * per view, so scaling from this stored base keeps the fades from compounding.
	 */
	private final int alpha;

	public LineDecoration(@ColorInt int color, float width) {
		paint.setColor(color);
		paint.setStrokeWidth(width);
		alpha = paint.getAlpha();
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
		// reserve room for an underline below each item within the adapter's range
		if (params.getViewAdapterPosition() < state.getItemCount()) {
			// The stroke width is truncated to whole pixels, so a width of 2.5 reserves 2 px below
			// the item.
			outRect.set(0, 0, 0, (int) paint.getStrokeWidth());
		} else {
			outRect.setEmpty();
		}
	}

	@Override
	public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		// This is half the stroke width. A stroke centred at bottom plus this value covers the
		// reserved strip: with width 4 the line sits at bottom+2 and spans bottom to bottom+4.
		final int width = (int) (paint.getStrokeWidth() / 2f);
		for (int i = 0; i < parent.getChildCount(); i++) {
			View view = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
			// draw an underline below each item within the adapter's range
			if (params.getViewAdapterPosition() < state.getItemCount()) {
				// Scales the base alpha by the view's alpha, so a base of 255 and a half-faded
				// view give 127.
				paint.setAlpha((int) (view.getAlpha() * alpha));
				float y = view.getBottom() + width + view.getTranslationY();
				canvas.drawLine(view.getLeft() + view.getTranslationX(), y, view.getRight() + view.getTranslationX(), y, paint);
			}
		}
	}
}
