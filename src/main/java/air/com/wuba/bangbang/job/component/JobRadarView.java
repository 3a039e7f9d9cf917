/*
 * Draws an animated radar: a fixed centred background bitmap, seven small white dots that fade in
 * and out in two opposing groups, and a centred bitmap that turns 4 degrees per frame. onDraw
 * calls invalidate at its end, so it keeps redrawing. The num, cycleIndex and offsetArgs counters
 * carry the animation state from one frame to the next.
 */
package air.com.wuba.bangbang.job.component;

import air.com.wuba.bangbang.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class JobRadarView extends RelativeLayout {

    private long TIME_DIFF = 1500;
    private float offsetArgs = 0;
	private int num = 0;
	private boolean bool = false;
	private int cycleIndex = 0;

    private Bitmap bitmap1;
	private Bitmap bitmap2;
	public Context context;

	public JobRadarView(Context context) {
		super(context);
		this.context = context;
		initBitmap();
	}

	public JobRadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initBitmap();
	}

	public JobRadarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initBitmap();
	}

	private void initBitmap() {
		if (bitmap1 == null) {
			bitmap1 = Bitmap.createBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.job_talent_nearby_first));
		}
		if (bitmap2 == null) {
			bitmap2 = Bitmap.createBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.job_talent_nearby_radar));
		}
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		num++;
		canvas.drawBitmap(bitmap1,getWidth() /2 - bitmap1.getWidth()/2, getHeight()/2 - bitmap1.getHeight()/2,null);
		Paint p = new Paint();
        p.setColor(Color.WHITE);
		p.setAntiAlias(true);
		int span = 122;
		// cycleIndex flips between 0 and -1 every 122 frames, turning a rising alpha into a
		// falling one. Example: num 61 with cycleIndex 0 gives 61*2=122, rising; num 122 flips it
		// to -1 and gives |0-122|*2=244; num 183 gives |61-122|*2=122, falling again.
		if (num != 0 && num % span == 0) {
			cycleIndex = cycleIndex < 0 ? 0 : -1;
		}
		int alpha = Math.abs(num % span + cycleIndex * span);
		alpha *= 2;
		p.setAlpha(alpha);
		canvas.drawCircle(this.getWidth()/2 + 50, this.getHeight()/2 + 50, 8, p);
		canvas.drawCircle(this.getWidth()/2 - 35, this.getHeight()/2, 8, p);
		canvas.drawCircle(this.getWidth()/2 + 20, this.getHeight()/2 - 60, 4, p);
		// The second group uses the complement, so it is bright while the first group is faint.
		p.setAlpha( 255-alpha);
		canvas.drawCircle(this.getWidth()/2 - 50, this.getHeight()/2 + 10, 8, p);
		canvas.drawCircle(this.getWidth()/2 + 35, this.getHeight()/2 + 20, 4, p);
		canvas.drawCircle(this.getWidth()/2 - 30, this.getHeight()/2 - 60, 8, p);
		canvas.drawCircle(this.getWidth()/2 + 50, this.getHeight()/2 + 60, 4, p);
 
        //中间的月亮，旋转
		Rect rMoon = new Rect(getWidth() / 2 - bitmap2.getWidth()/2, getHeight()/2 - bitmap2.getHeight()/2, getWidth()/2 + bitmap2.getWidth()/2,getHeight()/2 + bitmap2.getHeight()/2);
		// Rotation is applied only after the dots are drawn, so just the centre bitmap turns,
		// about the view centre.
		canvas.rotate(offsetArgs, getWidth()/2, getHeight()/2);
		canvas.drawBitmap(bitmap2,null,rMoon,null);        //绘制月亮
 
		this.offsetArgs = this.offsetArgs + 4;
		invalidate(); //持续重绘以形成动画
	}
}
