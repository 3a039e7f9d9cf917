package air.com.wuba.bangbang.anjubao.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical dashed line joining the steps of a demand's history.
 */
public class AnjubaoDashedLine extends View {

	private final Paint mPaint = new Paint();

	public AnjubaoDashedLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xffcccccc);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		// Dashes of 6 px with gaps of 4 px, starting at phase 0.
		mPaint.setPathEffect(new DashPathEffect(new float[] {6, 4}, 0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The line runs down the horizontal centre of the view, from top to bottom.
		float x = getWidth() / 2f;
		canvas.drawLine(x, 0, x, getHeight(), mPaint);
	}
}
