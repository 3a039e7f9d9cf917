package air.com.wuba.bangbang.common.view.activity;

import static org.junit.Assert.assertEquals;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;
import air.com.wuba.bangbang.house.model.vo.HousePostVo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** A post's intelligent promotion: its state from the server; switching it needs the promotion paid. */
@RunWith(RobolectricTestRunner.class)
public class IntelligentPromoteActivityTest {

    @Test
    public void aRunningPromotionShowsItsStateAndCannotBeSwitchedUnpaid() throws Exception {
        StandInServer server = CommonTestSupport.login("13800000141", "secret141", "30141");
        // The kept state uses infoid 8141, the same as the post's postInfoId below. Without that
        // match the screen finds no state to show.
        Map<String, String> state = new HashMap<>();
        state.put("infoid", "8141");
        state.put("subscribeId", "55");
        state.put("advtState", "0");
        state.put("advtDesc", "推广中，今日已展示120次");
        state.put("defaultBid", "0.5");
        state.put("defaultBudget", "20");
        server.kept("intelligent").add(state);
        HousePostVo post = new HousePostVo();
        post.postInfoId = 8141L;
        post.postTitle = "望京两居室出租";
        IntelligentPromoteActivity promote = Robolectric.buildActivity(IntelligentPromoteActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), IntelligentPromoteActivity.class).putExtra("vo", post)).setup().get();
        TextView shown = (TextView) promote.findViewById(R.id.common_intelligent_promote_state_tv);
        // Waiting for the server's description shows that the state was loaded, not a default
        // text.
        LoginTestSupport.await(() -> shown.getText().toString().equals("推广中，今日已展示120次"));
        assertEquals("望京两居室出租", ((TextView) promote.findViewById(R.id.common_intelligent_promote_title)).getText().toString());

        // Count the promotions first, so the check below holds however many entries earlier tests
        // left behind.
        int placed = server.kept("promotion").size();
        View toggle = promote.findViewById(R.id.common_intelligent_promote_tb);
        toggle.performClick();
        // No payment is kept for this user, so switching must end in client_error and place
        // nothing new.
        LoginTestSupport.await(() -> CommonTestSupport.findText(promote.getWindow().getDecorView(), promote.getString(R.string.client_error)) != null);
        assertEquals(placed, server.kept("promotion").size());
    }
}
