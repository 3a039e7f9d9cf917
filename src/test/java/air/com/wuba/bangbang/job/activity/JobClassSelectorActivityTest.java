package air.com.wuba.bangbang.job.activity;

import static air.com.wuba.bangbang.job.activity.JobScreens.await;
import static org.junit.Assert.assertEquals;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.job.model.vo.JobClassVo;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import example.StandInServer;

/** The job class sheet lists the top classes, then the classes under the one picked. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JobMainInterfaceActivityTest.RealTabHost.class, JobMainInterfaceActivityTest.RealTabSpec.class})
public class JobClassSelectorActivityTest {

    // The top classes fill list1, and picking one fills list2 with its children. The server's
    // class list must start with 餐饮, with 服务员 first under it.
    @Test
    public void listsTopClassesThenTheirChildren() throws Exception {
        StandInServer.start();
        JobScreens.main(0);
        Robolectric.buildActivity(JobClassSelectorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JobClassSelectorActivity.class)).setup();
        // Both lists live in a dialog, not the activity's content view, so they are found through
        // JobScreens.inDialog.
        ListView top = (ListView) JobScreens.inDialog(R.id.list1);
        await(() -> top.getCount() > 0);
        assertEquals("餐饮", ((JobClassVo) top.getItemAtPosition(0)).getJobTypeContent());
        // Clicks with a null view, so the list's item listener must work from the position alone.
        top.performItemClick(null, 0, 0);
        ListView classes = (ListView) JobScreens.inDialog(R.id.list2);
        await(() -> classes.getCount() > 0);
        assertEquals("服务员", ((JobClassVo) classes.getItemAtPosition(0)).getJobTypeContent());
    }
}
