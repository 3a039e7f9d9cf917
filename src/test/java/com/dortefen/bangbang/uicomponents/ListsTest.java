/*
 * Runs the list widgets under Robolectric, each built on its own activity. Tests drive them with
 * synthetic touch events or direct scroll-state calls, then check listener callbacks and visible
 * state. The cases cover pull-to-refresh modes, load-more on a recycler, a row inserted at the
 * top, letter-sorted grouping, a filter bar and swipe menus. There are two drag helpers. The
 * vertical one makes a single move. The horizontal one passes through a midpoint before it reaches
 * the final x.
 */
package com.dortefen.bangbang.uicomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.custom.lettersortlist.LetterSortAdapter;
import com.dortefen.bangbang.uicomponents.custom.lettersortlist.LetterSortEntity;
import com.dortefen.bangbang.uicomponents.custom.lettersortlist.StringLetterStrategy;
import com.dortefen.bangbang.uicomponents.filtercomponent.IMExFilterComponent;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.bangbang.uicomponents.recyclerview.IRecyclerView;
import com.dortefen.bangbang.uicomponents.swipe.MenuCreator;
import com.dortefen.bangbang.uicomponents.swipe.SwipeBaseAdapter;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenu;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuItem;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuLayout;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListsTest {

    /**
     * Built through setup() as a field, so each test gets a fresh activity, because JUnit makes a
     * new instance for every test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * One vertical gesture at x=10 with event times 0, 10 and 20 ms. When fromY < toY it pulls
     * down; when fromY > toY it pulls up.
     */
    private static void drag(View view, float fromY, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /**
     * PULL_FROM_END ignores a downward drag. BOTH refreshes once from the header, and a second
     * drag during that refresh adds nothing. After onRefreshComplete, an upward drag refreshes
     * from the footer.
     */
    @Test
    public void pullingDownRefreshesFromTheHeaderOnlyWhenTheModeAllowsIt() {
        PullToRefreshListView list = new PullToRefreshListView(activity);
        final List<Boolean> refreshes = new ArrayList<Boolean>();
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<IMListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
                // Records whether the header was showing when the callback fired: true for a head
                // refresh, false for a foot refresh.
                refreshes.add(refreshView.isHeaderShown());
            }
        });
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        drag(list, 10, 400);
        assertTrue(refreshes.isEmpty());

        list.setMode(PullToRefreshBase.Mode.BOTH);
        drag(list, 10, 400);
        assertEquals(Arrays.asList(true), refreshes);
        assertTrue(list.isRefreshing());
        drag(list, 10, 400);
        assertEquals(1, refreshes.size());

        list.onRefreshComplete();
        assertFalse(list.isHeaderShown());
        // Drags from 400 up to 10, so the refresh comes from the end and is recorded as false.
        drag(list, 400, 10);
        assertEquals(Arrays.asList(true, false), refreshes);
    }

    /**
     * Three short rows in an 800 px tall layout leave the end in view, so an idle scroll state
     * loads more. Two idle calls in a row must still give one load, and after setNoMore(true) an
     * idle call gives none.
     */
    @Test
    public void recyclerViewLoadsMoreAtItsEndUntilThereIsNoMore() {
        IRecyclerView recycler = new IRecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // A one-element array lets the anonymous listener change a count held by an effectively
        // final local.
        final int[] loads = new int[1];
        recycler.setLoadingListener(new IRecyclerView.OnLoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        // Exact measure and layout passes create the rows without a window, so the end-of-list
        // check has laid-out children to look at.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        recycler.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        recycler.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);

        recycler.setNoMore(true);
        recycler.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
    }

    /**
     * After a row is inserted at the top and a fresh layout pass runs, the content rows must read
     * new, a, b, with no row missing or doubled.
     */
    @Test
    public void recyclerViewShowsARowTheAdapterInsertsAlone() {
        final List<String> rows = new ArrayList<String>(Arrays.asList("a", "b"));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        IRecyclerView recycler = new IRecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        recycler.measure(width, height);
        recycler.layout(0, 0, 480, 800);
        // The data changes first and the adapter is notified afterwards, the order RecyclerView
        // expects.
        rows.add(0, "new");
        adapter.notifyItemInserted(0);
        // RecyclerView applies pending adapter updates during layout, so this second pass is what
        // shows the inserted row.
        recycler.measure(width, height);
        recycler.layout(0, 0, 480, 800);
        List<String> shown = new ArrayList<String>();
        for (int i = 1; i < recycler.getChildCount(); i++) { // child 0 is the refresh header
            shown.add(((TextView) recycler.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("new", "a", "b"), shown);
    }

    /**
     * A type 1 entity is a header, written as [letter]; any other entity is a content row. B comes
     * first, with 保定 ahead of 北京. S follows, and the digit-led name goes under # at the end.
     */
    @Test
    public void letterSortedListGroupsChineseNamesUnderPinyinLetters() {
        LetterSortAdapter<String> adapter = new LetterSortAdapter<String>(activity,
                Arrays.asList("上海", "北京", "9号线", "保定"), new StringLetterStrategy<String>());
        List<String> rows = new ArrayList<String>();
        for (LetterSortEntity entity : adapter.getSortList()) {
            rows.add(entity.getType() == 1 ? "[" + entity.getHeader() + "]" : entity.getContent());
        }
        assertEquals(Arrays.asList("[B]", "保定", "北京", "[S]", "上海", "[#]", "9号线"), rows);
    }

    /**
     * Names that all fall under # stay in ascending order below a single header.
     */
    @Test
    public void namesUnderTheHashSectionAreSortedAmongThemselves() {
        LetterSortAdapter<String> adapter = new LetterSortAdapter<String>(activity,
                Arrays.asList("1号线", "5号线", "9号线"), new StringLetterStrategy<String>());
        List<String> rows = new ArrayList<String>();
        for (LetterSortEntity entity : adapter.getSortList()) {
            rows.add(entity.getType() == 1 ? "[" + entity.getHeader() + "]" : entity.getContent());
        }
        assertEquals(Arrays.asList("[#]", "1号线", "5号线", "9号线"), rows);
    }

    /**
     * Opening the second filter view and then the first leaves only the first one shown.
     * onPressBack returns true when it closes an open view and false when none is open.
     */
    @Test
    public void filterBarOpensOneFilterViewAtATimeAndBackClosesIt() {
        IMExFilterComponent filters = new IMExFilterComponent(activity);
        // isShown() reads false for a view with no window, so the component must be set as the
        // activity's content.
        activity.setContentView(filters);
        View first = new TextView(activity);
        View second = new TextView(activity);
        filters.setValue(Arrays.asList("类别", "状态"), Arrays.asList("不限", "不限"), Arrays.asList(first, second));
        // Child 0 is cast to the row of option buttons, with one child for each label passed to
        // setValue.
        ViewGroup buttons = (ViewGroup) filters.getChildAt(0);
        buttons.getChildAt(1).findViewById(R.id.option_group).performClick();
        assertTrue(second.isShown());
        buttons.getChildAt(0).findViewById(R.id.option_group).performClick();
        assertTrue(first.isShown());
        assertFalse(second.isShown());

        assertTrue(filters.onPressBack());
        assertFalse(first.isShown());
        assertFalse(filters.onPressBack());
    }

    /**
     * A horizontal gesture at a fixed y with event times 0 to 30 ms. It moves through the midpoint
     * before the final x; a drag from 300 to 50, for example, passes through 175.
     */
    private static void drag(View view, float fromX, float toX, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /**
     * A 40 px drag on row 1 (300 to 260) leaves it closed, and a 250 px drag (300 to 50) opens it.
     * Tapping its single 200 px menu item reports position 1 and closes the row.
     */
    @Test
    public void swipingARowLeftOpensItsMenuAndAMenuTapReportsTheRowThenCloses() {
        final SwipeMenuListView list = new SwipeMenuListView(activity);
        list.setMenuCreator(new MenuCreator() {
            @Override
            public void createMenu(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(activity);
                item.setWidth(200);
                menu.addMenuItem(item);
            }
        });
        list.setAdapter(new SwipeBaseAdapter() {
            public int getCount() { return 3; }
            public Object getItem(int position) { return position; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(activity);
                row.setText("row " + position);
                row.setHeight(100);
                return row;
            }
        });
        final List<Integer> taps = new ArrayList<Integer>();
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                taps.add(position);
                // The listener returns false, and the test expects the row to close after the tap.
                return false;
            }
        });
        activity.setContentView(list);
        // Runs pending main-looper work so the list lays out its rows before getChildAt is called.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(1);
        // The vertical centre of row 1, so the horizontal drags start inside that row.
        float y = row.getTop() + row.getHeight() / 2f;

        drag(list, 300, 260, y);
        assertFalse(row.isOpen());
        drag(list, 300, 50, y);
        assertTrue(row.isOpen());

        row.getMenuView().getChildAt(0).performClick();
        assertEquals(Arrays.asList(1), taps);
        assertFalse(row.isOpen());
    }

    /**
     * A vertical drag on row 0 comes first, then a left swipe in empty space below the last row.
     * Neither row may open, so the swipe must not be credited to the row touched earlier.
     */
    @Test
    public void swipingBelowTheRowsAfterScrollingOnARowOpensNoMenu() {
        final SwipeMenuListView list = new SwipeMenuListView(activity);
        list.setMenuCreator(new MenuCreator() {
            @Override
            public void createMenu(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(activity);
                item.setWidth(200);
                menu.addMenuItem(item);
            }
        });
        list.setAdapter(new SwipeBaseAdapter() {
            public int getCount() { return 2; }
            public Object getItem(int position) { return position; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(activity);
                row.setHeight(100);
                return row;
            }
        });
        activity.setContentView(list);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(0);
        drag(list, row.getTop() + 10, row.getTop() + 90);
        // A point 50 px under the last row; the assert confirms it is still inside the list.
        float below = list.getChildAt(1).getBottom() + 50;
        assertTrue(below < list.getHeight());

        drag(list, 300, 50, below);
        assertFalse(row.isOpen());
        assertFalse(((SwipeMenuLayout) list.getChildAt(1)).isOpen());
    }
}
