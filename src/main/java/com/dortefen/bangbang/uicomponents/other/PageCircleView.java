/*
 * Draws a row of page indicator dots centred in the view and fills the dot at the current index
 * with the darker paint. setPageState, which setData calls, stores the count and the index and
 * invalidates the view, so onDraw repaints with the new values.
 */
package com.dortefen.bangbang.uicomponents.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMLinearLayout;

public class PageCircleView extends IMLinearLayout {
    private Paint normalPaint;
    private Paint selectedPaint;
    private int pageCount;
    private int mIndex;
    /**
     * Paints are created only by the two-argument constructor.
     */
    public PageCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PageCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalPaint = new Paint();
        normalPaint.setColor(getResources().getColor(R.color.gray_background));
        selectedPaint = new Paint();
        selectedPaint.setColor(getResources().getColor(R.color.dark_gray_background));
    }

    public PageCircleView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int pageCircleWidth = getWidth();
        int pageCircleHeight = getHeight();

        // The radius and the gap both come from the height, so dot centres are three radii apart.
        int radiusRight = pageCircleHeight/5;
        int pageCircleMargin = radiusRight;
        int allCircleWidth = (pageCount-1)*radiusRight*2 + (pageCount-1)*pageCircleMargin;
        // Centres the span between the first and last dot centres. Example: a height of 50 and a
        // width of 200 with 3 pages give radius 10 and span 60, so centres fall at 70, 100 and
        // 130.
        int startPos = (pageCircleWidth - allCircleWidth)/2;

        for (int i = 0; i < pageCount; i++) {
            // An index outside 0 to pageCount-1 leaves every dot in the normal paint, and a
            // pageCount of 0 draws nothing.
            if(i == mIndex){
                canvas.drawCircle(startPos,pageCircleHeight/2,radiusRight,selectedPaint);
            }else{
                canvas.drawCircle(startPos,pageCircleHeight/2,radiusRight,normalPaint);
            }
            startPos = startPos + radiusRight*2 + pageCircleMargin;
        }
    }

    public void setData(int pageCount, int index) {
        setPageState(pageCount, index);
    }

    public void setPageState(int pageCount,int mIndex){
        this.pageCount = pageCount;
        this.mIndex = mIndex;
        invalidate();
    }
}
