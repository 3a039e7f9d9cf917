/*
 * Shows a header with a content area below it that can be opened and closed, either animated or at
 * once. init inflates the frame layout and the optional header and content from XML attributes,
 * hides the content, and tags the view with its class name. show and showNow both go through
 * prepareToShow, which attaches contentView to contentLayout. collapse and hideNow remove every
 * child of contentLayout, so the content has to be attached again on each opening. isOpened tracks
 * the state, and isAnimationRunning blocks a new animated show or hide until a Handler clears it
 * after duration milliseconds.
 */
package air.com.wuba.bangbang.common.view.component.expandablelist;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class IMExpandableLayoutItem extends RelativeLayout {

    private View headerView;
    private View contentView;
    private FrameLayout headerLayout;
    private FrameLayout contentLayout;
    /**
     * Animation length in milliseconds, read from the third styled attribute, with the platform
     * short animation time as the default; it is set only inside init's non-edit-mode branch.
     */
    private Integer duration;
    private Boolean isAnimationRunning = false;
    private Boolean isOpened = false;
    private int attachedPosition;
    private Object attachedVo;
    /**
     * Starts true and becomes false on every call to hide, including calls skipped because an
     * animation is running; nothing in this class sets it back to true.
     */
    private Boolean closeByUser = true;

    public IMExpandableLayoutItem(Context context) {
        super(context);
    }

    public IMExpandableLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IMExpandableLayoutItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        View rootView = View.inflate(context, R.layout.expandablelist_layout, this);

        headerLayout = (FrameLayout) rootView.findViewById(R.id.expandablelist_headerlayout);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IMExpandableListLayout);

        // Attributes are read by index: 0 is the header layout resource, 1 the content layout and
        // 2 the duration; -1 marks an attribute left unset, so nothing is inflated for it.
        final int headerID = typedArray.getResourceId(0, -1);
        final int contentID = typedArray.getResourceId(1, -1);

        contentLayout = (FrameLayout) rootView.findViewById(R.id.expandablelist_contentLayout);

        if (headerID != -1) {
            View headerView = View.inflate(context, headerID, null);
            headerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            headerLayout.addView(headerView);
        }

        if (contentID != -1) {
            contentView = View.inflate(context, contentID, null);
            contentView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            contentLayout.addView(contentView);
        }

        if (!isInEditMode()) {
            duration = typedArray.getInt(2, getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
            setTag(IMExpandableLayoutItem.class.getName());
            // The content starts hidden, so a new item is closed and matches isOpened being false.
            contentLayout.setVisibility(GONE);
            typedArray.recycle();
        }
    }

    private void expand(final View v) {
        isOpened = true;
        // The full height is measured first; then the height is forced to 0 and the view made
        // visible, so the animation grows it from nothing.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targertHeight = v.getMeasuredHeight();
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        final Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows linearly with the interpolated time: for a measured height of 200,
                // time 0.25 gives 50 and 0.5 gives 100. At exactly 1 it switches to WRAP_CONTENT,
                // so later changes in the content still resize it.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targertHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(duration);
        v.startAnimation(animation);
    }

    private void collapse(final ViewGroup v) {
        isOpened = false;
        // Starts from the currently measured height and shrinks linearly, so 200 becomes 150 at
        // time 0.25. At time 1 the layout is hidden and emptied instead, which is why opening it
        // again needs prepareToShow.
        final int initialHeight = v.getMeasuredHeight();
        final Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                    v.removeAllViews();
                    isOpened = false;
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(duration);
        v.startAnimation(animation);
    }

    public void setHeaderView(View v) {
        headerLayout.removeAllViews();
        headerView = v;
        headerLayout.addView(v);
    }

    /**
     * Only stores the view and empties the content layout; prepareToShow adds the new view later,
     * when the item is shown.
     */
    public void setContentView(View v) {
        contentLayout.removeAllViews();
        contentView = v;
    }

    public Object getAttachedVo() {
        return attachedVo;
    }

    public void setAttachedVo(Object attachedVo) {
        this.attachedVo = attachedVo;
    }

    public int getAttachedPosition() {
        return attachedPosition;
    }

    public void setAttachedPosition(int attachedPosition) {
        this.attachedPosition = attachedPosition;
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getContentView() {
        return contentView;
    }

    public Boolean getIsAnimationRunning() {
        return isAnimationRunning;
    }

    /**
     * Closes without animation, and only when the content is not already GONE; the height is set
     * to 0 and all children are removed.
     */
    public void hideNow() {
        if (contentLayout.getVisibility() != View.GONE) {
            contentLayout.removeAllViews();
            contentLayout.getLayoutParams().height = 0;
            contentLayout.invalidate();
            contentLayout.setVisibility(View.GONE);
            isOpened = false;
        }
    }

    private void prepareToShow() {
        // Requires contentView to be set, from XML or through setContentView. A view can have only
        // one parent, so any previous parent is emptied completely, not just of this view, before
        // it is added here.
        if (contentView.getParent() != null) {
            ((ViewGroup)contentView.getParent()).removeAllViews();
        }
        contentLayout.addView(contentView);
    }

    public void showNow() {
        Logger.d(this.getClass().getSimpleName(), "showNow...", this.isOpened());
        // Unlike show, this checks isOpened rather than isAnimationRunning, so it does nothing
        // while the item is open.
        if (!isOpened()) {
            prepareToShow();
            contentLayout.setVisibility(View.VISIBLE);
            isOpened = true;
            contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentLayout.invalidate();
        }
    }

    public Boolean isOpened() {
        return isOpened;
    }

    public void show() {
        if (!isAnimationRunning) {
            prepareToShow();
            expand(contentLayout);
            isAnimationRunning = true;
            // A delayed post of duration milliseconds clears the flag, not an animation listener,
            // so the flag follows the nominal length of the animation.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimationRunning = false;
                }
            }, duration);
        }
    }

    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    public void hide() {
        if (!isAnimationRunning) {
            collapse(contentLayout);
            isAnimationRunning = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimationRunning = false;
                }
            }, duration);
        }
        closeByUser = false;
    }

    public Boolean getCloseByUser() {
        return closeByUser;
    }
}
