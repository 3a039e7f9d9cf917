/*
 * EditText with a clear button drawn as its right compound drawable. A touch that goes down inside
 * the right-hand square of the view while that drawable is present arms a clear. More than 10 move
 * events disarm it, and lifting while armed empties the text and removes the icon. Only the
 * two-argument constructor loads the icon and attaches the text and focus listeners.
 */
package com.dortefen.loginsdk.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dortefen.loginsdk.R;

public class LoginAutoClearEditView extends EditText{

    /*
     * 是否在清空按钮上按下
     */
    private boolean touchStarted = false;

    /**
     * 触摸移动计数器，移动过多则取消清空
     */
    private int touchCount;

    /**
     * 清空按钮
     */
    Drawable clearIcon;

    public LoginAutoClearEditView(Context context) {
        super(context);
    }

    public LoginAutoClearEditView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getContext().getResources().getDrawable(R.drawable.loginsdk_auto_clear_edit_icon);
        /**
         * 文字改变的监听器
         */
        addTextChangedListener(new ClearTextWatcher(this));

        /**
         * 焦点改变的监听器
         */
        setOnFocusChangeListener(new EditFocusListener(this));

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     *  当触摸点落在EditView的清空按钮上时触发清空文字
     *  按下后移动超过10次则不再清空
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit zone is a square as tall as the view, at its right end. A width of 600 and a
        // height of 80 give x between 520 and 600 and y between 0 and 80, with all bounds
        // exclusive.
        final int x_coord = getWidth() - getHeight();
        final int mWidth = getWidth();
        final int mHeight = getHeight();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                final float x_touch = event.getX();
                final float y_touch = event.getY();
                if (getCompoundDrawables()[2] != null && x_touch > x_coord && x_touch < mWidth && y_touch > 0
                        && y_touch < mHeight) {
                    touchStarted = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are counted whether or not a clear is armed, and the counter is reset only
                // on up or cancel.
                touchCount++;
                if (touchCount > 10) touchStarted = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchCount = 0;
                touchStarted = false;
                break;
            case MotionEvent.ACTION_UP:
                touchCount = 0;
                if(touchStarted){
                    clearText();
                    touchStarted = false;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * 清空EDIT控件显示
     */
    private void clearText() {
        setText("");
        // The icon is removed after setText, so text watchers that run during setText do not
        // decide the final icon state.
        updateCompoundDrawables(null);
    }

    /**
     * 绘制或隐藏清空按钮
     */
    final void updateCompoundDrawables(Drawable icon) {
        if (icon != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size. All four slots are replaced, so any other compound drawables are
            // cleared too.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }

        setCompoundDrawables(null, null, icon, null);
    }


    /**
     * 外部支持设置清空按钮
     */
    public void setClearButton(Drawable clearIcon){
        this.clearIcon = clearIcon;
    }

}
