package air.com.wuba.bangbang.common.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text field drawn with a thin line under it, as in a form.
 */
public class LineTextView extends TextView {
	private final Paint mLinePaint = new Paint();

	public LineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(Color.LTGRAY);
		mLinePaint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super runs first, so the line is drawn over the text and background.
		super.onDraw(canvas);
		// Centred on the last pixel row, the 2 px stroke covers the bottom two rows inside the
		// bounds.
		canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, mLinePaint);
	}
}
