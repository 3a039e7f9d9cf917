/*
 * Shows a small draggable overlay with four text fields for memory figures, attached directly
 * through WindowManager. The constructor inflates the layout, reads the screen size, converts the
 * default size from dp to pixels and calls initWindow, which sets the window parameters and finds
 * the text fields. Dragging moves the window and release snaps it to the left or right edge; add
 * and remove are guarded by a flag so neither runs twice in a row.
 */
package air.com.wuba.bangbang.common.memory;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.AndroidUtil;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

public class FloatView {

    private TextView mMemoryFree;
    private TextView mMemoryAllocated;
    private TextView mDetMemoryAllocated;
    private TextView mMemoryUsage;
    
    private ViewGroup mLayoutView;
    
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    
    private float x;
    private float y;
    
    private float mTouchStartX;
    private float mTouchStartY;
    
    /**
     * Default size in dp; the constructor overwrites both with pixel values, so they hold pixels
     * afterwards.
     */
    private int mViewWidth = 140;
    private int mViewHeight = 80;
    
    private int mStateBarHeight;
    private int mScreenWidth;
    private int mScreenHeight;
    
    private Context mContext;
    
    /**
     * True while the layout is attached; add and remove check it so the same view is never added
     * or removed twice.
     */
    private boolean isAdd;

    public FloatView(Context context){
        if(context == null){
            throw new IllegalArgumentException("Context is null");
        }

        mContext = context;

        mLayoutView = (ViewGroup)View.inflate(context, R.layout.memory_float_view, null);
        
        mLayoutView.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                onTouchEvent(event);
                // Returning false leaves the touch unconsumed by this listener; the drag handling
                // lives in onTouchEvent.
                return false;
            }
        });
  
        mStateBarHeight = AndroidUtil.getSystemStatusBarHeight(context);

        Resources res = context.getResources();

        DisplayMetrics dm = res.getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
            
        float density = dm.density;
        // Rounds dp to pixels: at density 2.0, 140 becomes (int)280.5 = 280 and 80 becomes 160.
        mViewWidth = ((int)(mViewWidth * density + 0.5f));
        mViewHeight = (int)(mViewHeight * density + 0.5f);

        initWindow();
    }

    public void initWindow() {
        if(wm == null){
            wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        }

        if(wmParams == null){
            wmParams = new WindowManager.LayoutParams();
        }

        // The flags keep the overlay from taking focus, let touches outside it reach windows
        // behind, and allow positions beyond the screen bounds.
        wmParams.type =  WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        wmParams.format = PixelFormat.TRANSPARENT;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;//绘制初始位置，我们用左上角做初始
        wmParams.width = mViewWidth;
        wmParams.height = mViewHeight;

        // The text fields are found here, so the setters work only after initWindow has run, which
        // the constructor ensures.
        if(mLayoutView != null){
            mMemoryFree = (TextView)mLayoutView.findViewById(R.id.memory_free);
            mMemoryAllocated = (TextView)mLayoutView.findViewById(R.id.memory_allocated);
            mDetMemoryAllocated = (TextView)mLayoutView.findViewById(R.id.det_memory_allocated);
            mMemoryUsage = (TextView)mLayoutView.findViewById(R.id.memory_usage);
        }
    }
    
    public void add(){
        if(isAdd || wm == null || mLayoutView == null || wmParams == null){
            return;
        }
        
        wm.addView(mLayoutView, wmParams);
        isAdd = true;
    }

    public void remove(){
        if(!isAdd || wm == null || mLayoutView == null){
            return;
        }

        isAdd = false;
        wm.removeView(mLayoutView);
    }
    
    public boolean onTouchEvent(MotionEvent event) {
        //获取相对屏幕的坐标，即以屏幕左上角为原点
        x = event.getRawX();
        y = event.getRawY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            //获取相对View的坐标，即以此View左上角为原点
            mTouchStartX =  event.getX();
            // Finger offset inside the view at touch down; the status bar height is added so it is
            // also subtracted from the raw screen Y when the window's y is computed.
            mTouchStartY =  event.getY() + mStateBarHeight;

            break;
        case MotionEvent.ACTION_MOVE:
            // The window's top-left is the raw finger position minus that offset; a finger at
            // (500, 900) with offset (40, 60 + 75) gives (460, 765).
            updateViewPosition((int)(x - mTouchStartX), (int)(y - mTouchStartY));
            break;
        case MotionEvent.ACTION_UP:
            // Only x snaps on release; y keeps its last drag value, and the offsets are cleared
            // for the next gesture.
            updateViewPositionForUp((int)x);
            mTouchStartX = mTouchStartY = 0;

            break;
        default:
            break;
        }
        return true;
    }

    /**
     * 更新悬浮窗在屏幕中的位置
     */
    private void updateViewPosition(int positionX, int positionY){
        wmParams.x = positionX;
        wmParams.y = positionY;

        if(mLayoutView != null){
            wm.updateViewLayout(mLayoutView, wmParams);
        }
    }

    /**
     * 更新悬浮窗在屏幕中的位置
     */
    public void updateViewPositionForUp(int positionX) {
        // Snaps by which half of the screen the finger is in: with width 1080 and view width 280,
        // a release at x 400 gives 0, at x 700 gives 1080 − 280 = 800.
        if (positionX < mScreenWidth / 2) {
            wmParams.x = 0;
        } else {
            wmParams.x = mScreenWidth - mViewWidth;
        }

        if(mLayoutView != null){
            wm.updateViewLayout(mLayoutView, wmParams);
        }
    }

    /**
     * 设置MemoryFree显示的字符串
     */
    public void setMemoryFreeText(String str){
        // Each setter ignores the call when its text view was not found in the layout.
        if(mMemoryFree != null){
            mMemoryFree.setText(str);
        }
    }

    /**
     * 设置MemoryFree字体显示的颜色
     */
    public void setMemoryFreeColor(int color){
        if(mMemoryFree != null){
            mMemoryFree.setTextColor(color);
        }
    }

    /**
     * 设置MemoryAllocated显示的字符串
     */
    public void setMemoryAllocatedText(String str){
        if(mMemoryAllocated != null){
            mMemoryAllocated.setText(str);
        }
    }

    /**
     * 设置MemoryAllocated字体显示的颜色
     */
    public void setMemoryAllocatedColor(int color){
        if(mMemoryAllocated != null){
            mMemoryAllocated.setTextColor(color);
        }
    }

    /**
     * 设置DetMemoryAllocated显示的字符串
     */
    public void setDetMemoryAllocatedText(String str){
        if(mDetMemoryAllocated != null){
            mDetMemoryAllocated.setText(str);
        }
    }

    /**
     * 设置DetMemoryAllocated字体显示的颜色
     */
    public void setDetMemoryAllocatedColor(int color){
        if(mDetMemoryAllocated != null){
            mDetMemoryAllocated.setTextColor(color);
        }
    }

    /**
     * 设置MemoryUsage显示的字符串
     */
    public void setMemoryUsageText(String str){
        if(mMemoryUsage != null){
            mMemoryUsage.setText(str);
        }
    }

    /**
     * 设置MemoryUsage字体显示的颜色
     */
    public void setMemoryUsageColor(int color){
        if(mMemoryUsage != null){
            mMemoryUsage.setTextColor(color);
        }
    }
}
