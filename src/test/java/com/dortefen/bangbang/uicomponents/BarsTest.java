package com.dortefen.bangbang.uicomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.chart.MyChartLayout;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BarsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void headBarBackFinishesTheBoundActivityUnlessAListenerTakesIt() {
        IMHeadBar bar = new IMHeadBar(activity);
        bar.setTitle("标题");
        View back = bar.findViewById(R.id.head_bar_left_button);
        final List<View> backs = new ArrayList<View>();
        bar.setOnBackClickListener(new IMHeadBar.IOnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                backs.add(view);
            }
        });
        // The listener is registered before the bar is bound to the activity; the asserts show
        // that a registered listener takes the back click and the activity keeps running.
        bar.enableDefaultBackEvent(activity);
        back.performClick();
        assertEquals(1, backs.size());
        assertFalse(activity.isFinishing());

        // With no listener set, the back button finishes the activity passed to
        // enableDefaultBackEvent.
        IMHeadBar plain = new IMHeadBar(activity);
        plain.enableDefaultBackEvent(activity);
        plain.findViewById(R.id.head_bar_left_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bottomBarReportsTheTappedTabAndMarksTheSelectedOne() {
        IMButtomBar bar = new IMButtomBar(activity, null);
        activity.setContentView(bar);
        final List<Integer> tabs = new ArrayList<Integer>();
        bar.setTabChangeListener(new IMButtomBar.OnTabChangeListener() {
            @Override
            public void onTabChanged(int index) {
                tabs.add(index);
            }
        });
        bar.findViewById(R.id.bt_main_tab3).performClick();
        // Runs whatever the first tap posted to the main looper before the second tap is made.
        ShadowLooper.idleMainLooper();
        bar.findViewById(R.id.iv_bottom_add).performClick();
        // Tabs are reported zero-based, so the third tab gives 2; the centre add button reports -1
        // rather than a tab index.
        assertEquals(Arrays.asList(2, -1), tabs);

        bar.setCurrentTab(2);
        assertTrue(bar.findViewById(R.id.im_tab3).isSelected());
        assertFalse(bar.findViewById(R.id.im_tab1).isSelected());
    }

    @Test
    public void lineChartLabelsFollowItsDataAndTheNewDataReplacesTheOld() {
        MyChartLayout chart = new MyChartLayout(activity);
        LineChart line = (LineChart) chart.findViewById(R.id.line_chart);
        chart.setDataWithTitle(Arrays.asList(0, 0, 0), Arrays.asList("周一", "周二", "周三"), "访问");
        assertEquals("访问", ((TextView) chart.findViewById(R.id.line_tv)).getText().toString());
        assertEquals("0", line.getAxisLeft().getFormattedLabel(3.5f));
        // X labels index into the label list, so 2f reads the third label.
        assertEquals("周三", line.getXAxis().getFormattedLabel(2f));

        chart.setData(Arrays.asList(1, 3, 2), Arrays.asList("a", "b", "c"));
        // Left-axis labels drop the fraction: 2.7 reads "2".
        assertEquals("2", line.getAxisLeft().getFormattedLabel(2.7f));
        assertEquals("b", line.getXAxis().getFormattedLabel(1f));
        // setData replaces the earlier data set instead of adding a second one; entry 2 holds the
        // 2 from the new list.
        assertEquals(1, line.getData().getDataSets().size());
        assertEquals(2f, line.getData().getDataSets().get(0).getEntries().get(2).getY(), 0f);
    }
}
