/*
 * Robolectric tests of the shared UI components: the Crouton queue, IMAlert, IMLoadingDialog, the
 * ActionSheet fragment, DoubleListActionSheet and MultipleChoiceActionSheet. Each test builds a
 * bare Activity or FragmentActivity, shows a component, and advances the main looper wherever work
 * is posted or timed. Views are located by their text with findText, which only matches shown
 * views, so a null result means the text is gone or hidden. @After cancels all croutons so a
 * queued one cannot appear during the next test.
 */
package com.dortefen.bangbang.uicomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.actionsheets.doublelist.DoubleListActionSheet;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.dialog.actionsheets.multiplechoice.MultipleChoiceActionSheet;
import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogsTest {

    @After
    public void tearDown() {
        Crouton.cancelAllCroutons();
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given text as a string
     * and that isShown; views that are hidden or detached do not match, and null means no such
     * view.
     */
    static View findText(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().equals(((TextView) root).getText().toString())
                && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void croutonsShowOneAfterAnotherAndCancelAll() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        Crouton.makeText(activity, "first", Style.ALERT).show();
        Crouton.makeText(activity, "second", Style.CONFIRM).show();
        assertNotNull(findText(root, "first"));
        // The second crouton waits in the queue while the first is displayed.
        assertNull(findText(root, "second"));

        // Advancing 3 seconds ends the first crouton's display, and the queued one takes its
        // place.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(findText(root, "first"));
        assertNotNull(findText(root, "second"));

        Crouton.makeText(activity, "third", Style.INFO).show();
        // Cancelling removes both the crouton on screen and the queued third one; idling 10
        // seconds confirms neither reappears later.
        Crouton.cancelAllCroutons();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(findText(root, "second"));
        assertNull(findText(root, "third"));
    }

    @Test
    public void alertButtonDismissesAndReportsWhichButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<Integer>();
        IMAlert.IOnClickListener listener = new IMAlert.IOnClickListener() {
            @Override
            public void onClick(View layout, int onIndex) {
                clicks.add(onIndex);
            }
        };
        // No neutral button is set, which is why im_alert_neutral is GONE below.
        IMAlert alert = new IMAlert.Builder(activity).setEditable(false).setTitle("标题").setMessage("内容")
                .setPositiveButton("确定", listener).setNegativeButton("取消", listener).create();
        alert.show();
        // getRootView reaches the dialog's top view, so findText searches the whole layout.
        View layout = alert.findViewById(R.id.im_alert_message).getRootView();
        assertNotNull(findText(layout, "内容"));
        assertEquals(View.GONE, alert.findViewById(R.id.im_alert_neutral).getVisibility());

        // The positive click passes DialogInterface.BUTTON_POSITIVE to the listener as its index
        // and dismisses the alert.
        alert.findViewById(R.id.im_alert_positive).performClick();
        assertEquals(1, clicks.size());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertFalse(alert.isShowing());
    }

    @Test
    public void busyLoadingDialogShowsTextAndIgnoresBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With setCancelable(false) and setOnBusyDialog(true), back must leave the dialog showing,
        // while dismiss still closes it.
        IMLoadingDialog dialog = new IMLoadingDialog.Builder(activity).setCancelable(false)
                .setText("加载中").setOnBusyDialog(true).create();
        dialog.show();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "加载中"));
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void actionSheetReportsTheChosenOptionThenGoesAway() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> events = new ArrayList<String>();
        ActionSheet.createBuilder(activity, activity.getSupportFragmentManager()).setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "相册").setCancelableOnTouchOutside(true)
                .setListener(new IActionSheetListener() {
                    @Override
                    public void onDismiss(Fragment actionSheet, boolean isCancel) {
                        events.add("dismiss " + isCancel);
                    }

                    @Override
                    public void onOtherButtonClick(Fragment actionSheet, int index) {
                        events.add("click " + index);
                    }
                }).show();
        // The sheet is shown through a fragment transaction, which only runs when the looper
        // idles.
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        // "相册" is the second of the other buttons, so it reports index 1.
        findText(decor, "相册").performClick();
        ShadowLooper.idleMainLooper();
        // The click is reported before the dismiss, and isCancel is false because the cancel
        // button was not used.
        assertEquals(java.util.Arrays.asList("click 1", "dismiss false"), events);
        assertNull(findText(decor, "相册"));
    }

    @Test
    public void actionSheetShownWhenTheScreenIsRecreatedLeavesNoOverlayBehind() {
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller =
                Robolectric.buildActivity(FragmentActivity.class).setup();
        // Counts the decor's children before the sheet is shown, to compare after the recreate.
        int plainChildren = ((ViewGroup) controller.get().getWindow().getDecorView()).getChildCount();
        ActionSheet.createBuilder(controller.get(), controller.get().getSupportFragmentManager())
                .setCancelButtonTitle("取消").setOtherButtonTitles("拍照", "相册").show();
        ShadowLooper.idleMainLooper();

        // recreate destroys and rebuilds the activity; the sheet must be neither restored under
        // "actionSheet" nor leave its overlay in the decor.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        FragmentActivity recreated = controller.get();
        assertNull(recreated.getSupportFragmentManager().findFragmentByTag("actionSheet"));
        assertEquals(plainChildren, ((ViewGroup) recreated.getWindow().getDecorView()).getChildCount());
    }

    /**
     * The sheets are told to display the "name" field of these items.
     */
    public static class City {
        String name;

        City(String name) {
            this.name = name;
        }
    }

    @Test
    public void doubleListLoadedWithNewDataShowsNoRowSelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DoubleListActionSheet<City> sheet = new DoubleListActionSheet<City>(activity);
        sheet.setDisplayField("name");
        sheet.builder();
        sheet.show();
        sheet.loadListData1(new ArrayList<City>(Arrays.asList(new City("北京"), new City("上海"))));
        // Selects row 1 of the first list before new data replaces it.
        sheet.loadListData1(1);
        sheet.loadListData1(new ArrayList<City>(Arrays.asList(new City("天津"), new City("重庆"))));
        ShadowLooper.idleMainLooper();
        View row = (View) findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "天津").getParent();
        // The divider on the 天津 row being VISIBLE is what the test takes to mean that row is not
        // selected after the reload.
        assertEquals(View.VISIBLE, row.findViewById(R.id.list_divider).getVisibility());
    }

    @Test
    public void multipleChoiceShowsTheNewItemsWhenOnlyTheItemsChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultipleChoiceActionSheet<City> sheet = new MultipleChoiceActionSheet<City>(activity);
        sheet.setTextKey("name");
        sheet.build();
        sheet.show();
        sheet.updateItems(new ArrayList<City>(Arrays.asList(new City("北京"))), new ArrayList<Integer>());
        ShadowLooper.idleMainLooper();
        // Passes a null selection so that only the items change; the new 天津 item must still be
        // shown.
        sheet.updateItems(new ArrayList<City>(Arrays.asList(new City("天津"), new City("重庆"))), null);
        ShadowLooper.idleMainLooper();
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "天津"));
    }
}
