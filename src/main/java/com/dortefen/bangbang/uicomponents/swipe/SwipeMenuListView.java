/*
 * List view that reveals a swipe menu behind a row when the row is dragged sideways, and that can
 * show a search bar header. onTouchEvent decides for each gesture whether it is a scroll or a
 * swipe, using slop distances, and forwards swipe events to the touched SwipeMenuLayout.
 * setAdapter wraps the caller's adapter so each row gets a menu built by the menu creator. Once
 * setContentAndActionBar installs the header and the internal scroll listener, tapping the header
 * slides the content view up over the action bar and opens the search field, whose text drives the
 * adapter's filter. When scrolling stops, the list snaps so the header is either fully shown or
 * scrolled away.
 */
package com.dortefen.bangbang.uicomponents.swipe;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMEditText;
import com.dortefen.bangbang.uicomponents.base.IMImageView;
import com.dortefen.bangbang.uicomponents.base.IMListView;
import com.dortefen.bangbang.uicomponents.base.IMTextView;
import com.dortefen.bangbang.uicomponents.util.KeyboardUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

public class SwipeMenuListView extends IMListView {
	/**
	 * 滚动状态：不做反弹效果
	 */
	private static final int SCROLL_NONE = 0;
	/**
	 * 滚动状态：弹回非搜索状态
	 */
	private static final int SCROLL_SHOW_HEADER = 1;
	/**
	 * 滚动状态：弹回搜索状态
	 */
	private static final int SCROLL_HIDE_HEADER = 2;
	/**
	 * Per-gesture touch state: reset to idle on each down, then set once to swipe or scroll by the
	 * first move that passes a slop.
	 */
	private static final int TOUCH_IDLE = 0;
	private static final int TOUCH_SWIPE = 1;
	private static final int TOUCH_SCROLL = 2;

	private Context mContext;
	private View mActionBarView;
	private View mContentView;
	/**
	 * Given in dp and converted to pixels in init; a move must pass these distances before the
	 * gesture counts as a scroll or a swipe.
	 */
	private int verticalSlop = 5;
	private int horizontalSlop = 3;
	private float downX, downY;
	/**
	 * Row layout the current gesture acts on; it is also the row whose menu may still be open
	 * between gestures.
	 */
	private SwipeMenuLayout touchedLayout;
	private int touchState;
	private int touchPosition;
	private OnSwipeListener swipeListener;
	private OnMenuItemClickListener itemClickListener;
	private final Interpolator bounceInterpolator = new BounceInterpolator();
	private Interpolator closeInterpolator = bounceInterpolator;
	private Interpolator openInterpolator = bounceInterpolator;
	private SwipeBaseAdapter adapter;
	private OnMenuHeaderClickListener headerClickListener;
	private OnSearchResultListener searchResultListener;
	/**
	 * Refreshed from getHeaderViewsCount on each scroll and used to choose the snap position when
	 * scrolling stops.
	 */
	private int headerCount;
	private AbsListView.OnScrollListener externalScrollListener;
	/**
	 * 滚动模式，默认为不做反弹效果
	 */
	private int scrollStateValue = SCROLL_NONE;
	private boolean swipeEnabled = true;
	private ViewGroup beforeHeader;
	private ViewGroup afterHeader;
	private View searchHeader;
	private IMTextView cancelText;
	private IMEditText searchEdit;
	private IMImageView clearIcon;
	private boolean searchShown;

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public SwipeMenuListView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		// applyDimension returns a float that the cast truncates: at density 1.5, 3 dp becomes 4.5
		// and then 4 pixels, and 5 dp becomes 7.
		horizontalSlop = dpToPx(horizontalSlop);
		verticalSlop = dpToPx(verticalSlop);
		touchState = TOUCH_IDLE;
	}

	/**
	 * 设置内容视图以及ActionBar
	 */
	public void setContentAndActionBar(View contentView, View actionBarView) {
		// openSearch and closeSearch do nothing while the content view is null; the header itself
		// is installed only on the first call.
		this.mContentView = contentView;
		this.mActionBarView = actionBarView;
		this.initSearchHeader();
	}

	public void setAdapter(SwipeBaseAdapter adapter) {
		// Whether a menu creator exists is read here, when the adapter is wrapped, so
		// setMenuCreator must be called before setAdapter; createMenu itself reads menuCreator at
		// call time.
		super.setAdapter(new SwipeMenuAdapter(getContext(), adapter, menuCreator != null) {
			@Override
            public void createMenu(SwipeMenu menu) {
				if (menuCreator != null) {
					menuCreator.createMenu(menu);
				}
			}

			@Override
			public void onItemClick(SwipeMenuView view, SwipeMenu menu,
									int index) {
				boolean close = false;
				if (itemClickListener != null) {
					close = itemClickListener.onMenuItemClick(view.getPosition(),
						menu, index);
				}
				// With no listener, or when the listener returns false, the touched row's menu is
				// closed after the click.
				if (touchedLayout != null && !close) {
					touchedLayout.closeMenu();
				}
			}
		});
		// The unwrapped adapter is kept so the search text watcher can reach its filter.
		this.adapter = adapter;
	}

	private void initSearchHeader() {
		if (searchHeader == null) {
			// The internal listener reaches the base list through the override below. A caller's
			// listener set earlier is only stored, and it starts receiving calls once this line
			// has run.
			setOnScrollListener(mOnScrollListener);
			searchHeader = LayoutInflater.from(mContext).inflate(R.layout.search_bar_header, null);
			addHeaderView(searchHeader);
			beforeHeader = (ViewGroup) searchHeader.findViewById(R.id.before_header);
			if (beforeHeader != null) {
				beforeHeader.setOnClickListener(beforeHeaderClickListener);
			}
			afterHeader = (ViewGroup) searchHeader.findViewById(R.id.after_header);
			cancelText = (IMTextView) searchHeader.findViewById(R.id.search_cancel);
			if (cancelText != null) {
				cancelText.setOnClickListener(cancelClickListener);
			}
			searchEdit = (IMEditText) searchHeader.findViewById(R.id.search_edit);
			if (searchEdit != null) {
				searchEdit.addTextChangedListener(searchTextWatcher);
			}
			clearIcon = (IMImageView) searchHeader.findViewById(R.id.clear_text);
			if (clearIcon != null) {
				clearIcon.setOnClickListener(clearClickListener);
			}
		}
	}

	public void setOnHeaderClickListener(OnMenuHeaderClickListener listener) {
		this.headerClickListener = listener;
	}

	public void setOnSearchResultListener(OnSearchResultListener listener) {
		this.searchResultListener = listener;
	}

	public void setCloseInterpolator(Interpolator interpolator) {
		closeInterpolator = interpolator;
	}

	public void setOpenInterpolator(Interpolator interpolator) {
		openInterpolator = interpolator;
	}

	public Interpolator getOpenInterpolator() {
		return openInterpolator;
	}

	public Interpolator getCloseInterpolator() {
		return closeInterpolator;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	public void setSwipeEnabled(boolean b) {
		swipeEnabled = b;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When swiping is disabled, or the last down picked no row layout, every event other than
		// a down skips the swipe logic.
		if (ev.getAction() != MotionEvent.ACTION_DOWN && !swipeEnabled) {
			return super.onTouchEvent(ev);
		} else if (ev.getAction() != MotionEvent.ACTION_DOWN && touchedLayout == null) {
			return super.onTouchEvent(ev);
		}
		int action = MotionEventCompat.getActionMasked(ev);
		action = ev.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Kept to tell a second touch on the same row apart from a touch on another row.
				int oldPos = touchPosition;
				downX = ev.getX();
				downY = ev.getY();
				touchState = TOUCH_IDLE;
				touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());

				// A touch on the row whose menu is open keeps the gesture on that row as a swipe,
				// so the row keeps receiving the events.
				if (touchPosition == oldPos && touchedLayout != null
						&& touchedLayout.isOpen()) {
					touchState = TOUCH_SWIPE;
					touchedLayout.onSwipe(ev);
					return true;
				}

				// getChildAt returns null for an index outside the visible children, as when
				// pointToPosition gives INVALID_POSITION; in that case no row layout is picked.
				View view = getChildAt(touchPosition - getFirstVisiblePosition());

				// While a menu is open, a touch on any other row only closes that menu. The
				// touched layout is cleared and a cancel event is fed back; with no touched
				// layout, the cancel goes straight to the base list, and the down is consumed.
				if (touchedLayout != null && touchedLayout.isOpen()) {
					touchedLayout.closeMenu();
					touchedLayout = null;
					MotionEvent cancelEvent = MotionEvent.obtain(ev);
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
					onTouchEvent(cancelEvent);
					return true;
				}
				if (view instanceof SwipeMenuLayout) {
					touchedLayout = (SwipeMenuLayout) view;
				} else {
					touchedLayout = null;
				}
				if (touchedLayout != null) {
					touchedLayout.onSwipe(ev);
				}
				break;
			case MotionEvent.ACTION_UP:
				// When a swipe ends with the menu closed, the position is reset to -1 before
				// onSwipeEnd runs, so listeners get -1 for a row that closed.
				if (touchState == TOUCH_SWIPE) {
					if (touchedLayout != null) {
						touchedLayout.onSwipe(ev);
						if (!touchedLayout.isOpen()) {
							touchPosition = -1;
							touchedLayout = null;
						}
					}
					if (swipeListener != null) {
						swipeListener.onSwipeEnd(touchPosition);
					}
					// Handing the base list a cancel instead of the up keeps it from treating the
					// swipe as a row click.
					ev.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(ev);
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = Math.abs((ev.getY() - downY));
				float dx = Math.abs((ev.getX() - downX));
				if (touchState == TOUCH_SWIPE) {
					if (touchedLayout != null) {
						touchedLayout.onSwipe(ev);
					}
					// Clears the selector's pressed state and cancels base handling, so the list
					// neither highlights nor scrolls while the row moves.
					getSelector().setState(new int[]{0});
					ev.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(ev);
					return true;
				}
				if (touchState == TOUCH_IDLE) {
					// Vertical travel is tested first. With slops of 10 and 6 pixels, a move of dx
					// 20, dy 12 becomes a scroll, while dx 8, dy 4 becomes a swipe. Once set, the
					// state holds until the next down.
					if (Math.abs(dy) > verticalSlop) {
						touchState = TOUCH_SCROLL;
					} else if (dx > horizontalSlop) {
						touchState = TOUCH_SWIPE;
						if (swipeListener != null) {
							swipeListener.onSwipeStart(touchPosition);
						}
					}
				}
				// Any move hides the search field's soft keyboard.
				if (searchEdit != null) {
					KeyboardUtils.hideKeyboard(searchEdit);
				}
                break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	public void openMenu(int position) {
		// Rows outside the visible range have no child view, so the call is ignored for them.
		if (position < getFirstVisiblePosition()
			|| position > getLastVisiblePosition()) {
			return;
		}
		View view = getChildAt(position - getFirstVisiblePosition());
		if (view instanceof SwipeMenuLayout) {
			touchPosition = position;
			// Closes a menu already open on the previously touched row before the new one opens.
			if (touchedLayout != null && touchedLayout.isOpen()) {
				touchedLayout.closeMenu();
			}
			touchedLayout = (SwipeMenuLayout) view;
			touchedLayout.openMenu();
		}
	}

	public void closeMenu() {
		if (touchedLayout != null && touchedLayout.isOpen()) {
			touchedLayout.closeMenu();
		}
	}

	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
			getContext().getResources().getDisplayMetrics());
	}

	public void setMenuCreator(MenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(
			OnMenuItemClickListener onMenuItemClickListener) {
		this.itemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		this.swipeListener = onSwipeListener;
	}

	private MenuCreator menuCreator;

	public MenuCreator getDefaultCreator() {
		return defaultCreator;
	}

	/**
	 * Adds a delete item only to menus of view type 1; menus of every other type stay empty.
	 */
	private MenuCreator defaultCreator = new MenuCreator() {

		@Override
        public void createMenu(SwipeMenu menu) {
			switch (menu.getViewType()) {
				case 1:
					createDeleteItem(mContext, menu);
					break;
				default:
					break;
			}
		}
	};

	public MenuCreator getDefaultCreatorType() {
		return defaultCreatorType;
	}

	/**
	 * Like defaultCreator, but view type 2 also gets a delete item.
	 */
	private MenuCreator defaultCreatorType = new MenuCreator() {

		@Override
        public void createMenu(SwipeMenu menu) {
			switch (menu.getViewType()) {
				case 1:
					createDeleteItem(mContext, menu);
					break;
				case 2:
					createDeleteItem(mContext, menu);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Builds the delete item from this list's resources: a color background, a width from a
	 * dimension resource, and the delete icon.
	 */
	private void createDeleteItem(Context context, SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(context);
		deleteItem.setBackground(mContext.getResources().getDrawable(R.color.ui_delete_menu_bg_color));
		deleteItem.setWidth((int) mContext.getResources().getDimension(R.dimen.ui_delete_menu_width_dimen));
		deleteItem.setIcon(R.drawable.swipe_menu_delete);
		menu.addMenuItem(deleteItem);
	}

	/**
	 * 切换搜索模式和非搜索模式下的样式
	 */
	private void setSearchHeaderState(boolean searchOpen) {
		if (searchOpen) {
			if (beforeHeader != null) {
				beforeHeader.setVisibility(View.GONE);
			}
			if (afterHeader != null) {
				afterHeader.setVisibility(View.VISIBLE);
			}
			if (cancelText != null) {
				cancelText.setVisibility(View.VISIBLE);
			}
			if (searchEdit != null) {
				searchEdit.requestFocus();
				KeyboardUtils.showKeyboard(searchEdit);
			}
		} else {
			if (cancelText != null) {
				cancelText.setVisibility(View.GONE);
			}
			if (searchEdit != null) {
				searchEdit.clearFocus();
				KeyboardUtils.hideKeyboard(searchEdit);
				// Clearing the text fires the text watcher, whose empty query makes the filter
				// restore every row.
				searchEdit.setText("");
			}
			if (afterHeader != null) {
				afterHeader.setVisibility(View.GONE);
			}
			if (beforeHeader != null) {
				beforeHeader.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 打开搜索状态
	 */
	private void openSearch() {
		// Does nothing until setContentAndActionBar has supplied a content view.
		if (mContentView != null) {
			// 滑动到列表顶部
			setSelection(0);
			int actionBarHeight = 0;
			if (mActionBarView != null) {
				actionBarHeight = mActionBarView.getHeight();
			}
			// Moves the content up by the action bar's height: with the content at top 0 and a 48
			// pixel bar, it travels from 0 to -48 over 300 ms.
			TranslateAnimation anim = new TranslateAnimation(0, 0, mContentView.getTop(), mContentView.getTop() - actionBarHeight);
			anim.setDuration(300);
			anim.setFillEnabled(true);
			// The header switches to its search layout only when this animation ends, in
			// animationListener, although searchShown is set at once.
			anim.setAnimationListener(animationListener);
			mContentView.setAnimation(anim);
			searchShown = true;
		}
	}

	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		// Hides the action bar and opens the search field only after the slide finishes.
		@Override
		public void onAnimationEnd(Animation animation) {
			if (mActionBarView != null) {
				mActionBarView.setVisibility(View.GONE);
			}
			setSearchHeaderState(true);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	};

	/**
	 * 关闭搜索状态，恢复列表
	 */
	private void closeSearch() {
		if (mContentView != null) {
			// Unlike openSearch, this changes the header and shows the action bar before the slide
			// back starts.
			setSearchHeaderState(false);
			int actionBarHeight = 0;
			if (mActionBarView != null) {
				actionBarHeight = mActionBarView.getHeight();
				mActionBarView.setVisibility(View.VISIBLE);
			}
			TranslateAnimation anim = new TranslateAnimation(0, 0, mContentView.getTop() - actionBarHeight, mContentView.getTop());
			anim.setDuration(300);
			anim.setFillAfter(true);
			mContentView.setAnimation(anim);
			searchShown = false;
		}
	}

	/**
	 * 监听滚动，停止滚动时根据scrollStateValue把列表弹回显示或隐藏搜索框的位置，<br/>
	 * 外部滚动监听通过{@link #setOnScrollListener(android.widget.AbsListView.OnScrollListener)}设置
	 */
	private final AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The caller's listener is called first, then the snap logic runs.
			if (externalScrollListener != null) {
				externalScrollListener.onScrollStateChanged(view, scrollState);
			}
			if (scrollState == SCROLL_STATE_IDLE) {
				// At rest, setSelection(headerCount) puts the first row after the headers at the
				// top, which scrolls the headers away. headerCount - 1 puts the last header at the
				// top, fully shown. SCROLL_NONE leaves the list where it stopped.
				switch (scrollStateValue) {
					case SCROLL_SHOW_HEADER:
						setSelection(headerCount);
						break;
					case SCROLL_HIDE_HEADER:
						setSelection(headerCount - 1);
						break;
				}
			}
		}

		/**
		 * 根据第一条可见项的位置计算停止滚动后的弹回状态
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
		                     int visibleItemCount, int totalItemCount) {
			if (externalScrollListener != null) {
				externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			if (visibleItemCount == 0) {
				return;
			}
			// More than two header views make this throw on the next scroll.
			headerCount = getHeaderViewsCount();
			if (headerCount > 2) {
				throw new IllegalArgumentException("HeaderCount must less 3 ");
			}
			boolean isShowHeader;
			if (headerCount == 1) {
				//只有一个header时，判断第一行变成0时即可
				isShowHeader = firstVisibleItem == 0;
			} else {
				//否则判断第一条变成1
				isShowHeader = firstVisibleItem == 1;
			}
			if (isShowHeader) {
				View view1 = getChildAt(0);
				// Example with a 100 pixel first view: a top of -30 is less than half hidden and
				// gives SCROLL_HIDE_HEADER, which snaps the view back into sight; a top of -70
				// gives SCROLL_SHOW_HEADER, which scrolls it away.
				int top = Math.abs(view1.getTop());
				//根据滚动距离，决定来弹回原始状态还是搜索状态
				if (view1.getHeight() / 2 > top) {
					//弹回搜索模式
					scrollStateValue = SCROLL_HIDE_HEADER;
				} else {
					//弹回非搜索模式
					scrollStateValue = SCROLL_SHOW_HEADER;
				}
			} else {
				scrollStateValue = SCROLL_NONE;
			}
		}
	};

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		// Only the internal listener reaches the base list; any other listener is stored and
		// called from the internal one, so a caller's listener does not replace the snap logic.
		if (onScrollListener == mOnScrollListener) {
			super.setOnScrollListener(onScrollListener);
		} else {
			externalScrollListener = onScrollListener;
		}
	}

	/**
	 * 第一个Header点击事件，用来弹出搜索模式
	 */
	private OnClickListener beforeHeaderClickListener = new OnClickListener() {
		@Override
        public void onClick(View v) {
			WmdaAgent.onViewClick(v);
            if (headerClickListener != null) {
                headerClickListener.onClick(v);
            }
			// The caller's header listener runs before the search opens.
			openSearch();
		}
	};

	/**
	 * 取消搜索点击事件，恢复非搜索模式
	 */
	private OnClickListener cancelClickListener = new OnClickListener() {
		@Override
        public void onClick(View v) {
			WmdaAgent.onViewClick(v);
			closeSearch();
		}
	};

	private TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if(searchResultListener != null){
				searchResultListener.beforeTextChanged(s,start,count,after);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each text change starts a new filter pass, which Filter runs in the background; the
			// results reach publishData later.
			if (adapter != null && adapter instanceof FilterableListAdapter) {
				((FilterableListAdapter) adapter).getFilter().filter(s);
			}
			// The clear icon is shown only while the field has text.
			if (s != null && s.length() > 0) {
				if (clearIcon != null) {
					clearIcon.setVisibility(View.VISIBLE);
				}
			} else {
				if (clearIcon != null) {
					clearIcon.setVisibility(View.GONE);
				}
			}
			if(searchResultListener != null){
				searchResultListener.onTextChanged(s,start,before,count);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(searchResultListener != null){
				searchResultListener.afterTextChanged(s);
			}
		}
	};

	private View.OnClickListener clearClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			WmdaAgent.onViewClick(v);
			//清除searchEdit中内容
			if (searchEdit != null) {
				// Setting empty text goes through the watcher, which hides the clear icon and
				// restores all rows.
				searchEdit.setText("");
			}
		}
	};

	/**
	 * True from the start of openSearch until closeSearch, including while the open animation is
	 * still running.
	 */
	public boolean isSearchOpen() {
		return searchShown;
	}

	public boolean isSearched() {
		return isSearchOpen();
	}

	/**
	 * Opens the menu at once through openMenu; no separate animation is added here.
	 */
	public void smoothOpenMenu(int position) {
		openMenu(position);
	}

	public void smoothCloseMenu() {
		closeMenu();
	}

	public interface OnMenuHeaderClickListener {
		void onClick(View view);
	}

	public interface OnSearchResultListener {
		void beforeTextChanged(CharSequence s, int start, int count, int after);

		void onTextChanged(CharSequence s, int start, int before, int count);

		void afterTextChanged(Editable s);
	}

	/**
	 * Receives the row position, the row's menu and the index of the tapped item.
	 */
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * Called with the row position when a gesture becomes a swipe and again when it ends; the end
	 * position is -1 if the row closed.
	 */
	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

}
