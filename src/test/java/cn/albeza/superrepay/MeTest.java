/*
 * Drives the home screen's "me" tab, its banners and menu grid, and the notices list against the
 * test server, asserting on the intents each tap starts. started polls the activity's shadow for
 * the next started intent and passes over runtime-permission requests. meTab captures the tab
 * fragment's view and then taps the tab button. One test holds the banner request until the tab is
 * showing, to check that late banners still appear.
 */
package cn.albeza.superrepay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;

import cn.albeza.superrepay.ui.HomeActivity;
import cn.albeza.superrepay.ui.NoticeAct;
import cn.albeza.superrepay.ui.OrderDetailAct;
import cn.albeza.superrepay.ui.SettingAct;
import cn.albeza.superrepay.ui.WebViewActivity;
import cn.albeza.superrepay.ui.withdrawDetailAct;
import cn.albeza.superrepay.utils.UserData;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MeTest extends AppTestBase {

    /** Waits for the activity to start a screen (not the permission request) and returns its intent. */
    static Intent started(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so permission-request intents are
        // consumed and skipped while polling goes on.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
        return next[0];
    }

    /** Taps the "me" tab of the home screen; returns the tab's view. */
    static View meTab(HomeActivity home) throws Exception {
        // Fragment 1 is the me tab. Its view is read before the click, and callers read the tab's
        // fields from it.
        final View me = home.getSupportFragmentManager().getFragments().get(1).getView();
        home.findViewById(R.id.tab_btn_me).performClick();
        return me;
    }

    @Test
    public void meTabShowsTheUserAndItsBannersAndGridOpenTheirScreens() throws Exception {
        activeUserLoggedIn("13900000001", "abc123", "6225750000000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ViewGroup banners = home.findViewById(R.id.shop_rl_banner);
        // Both banner views must be built before the tab is opened or a banner is tapped.
        waitFor(() -> banners.getChildCount() == 2);
        View me = meTab(home);
        // Only the first character of the name is shown, and the rest is masked with *.
        assertEquals("张*", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("编号:" + UserData.getInstance().getMerchant_no(),
                ((TextView) me.findViewById(R.id.tv_number)).getText().toString());

        shadowOf(android.os.Looper.getMainLooper()).idle();
        banners.getChildAt(1).findViewById(R.id.iv_sale_adv).performClick();
        Intent web = started(home);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("智能还款，轻松管理信用卡", web.getStringExtra("title"));
        assertEquals(server.url() + "page/banner/0.html", web.getStringExtra("url"));

        GridView grid = me.findViewById(R.id.gv_my_shop);
        // Grid positions 0 to 3 open these screens in this order.
        Class<?>[] screens = {OrderDetailAct.class, withdrawDetailAct.class, NoticeAct.class, SettingAct.class};
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), started(home).getComponent().getClassName());
        }
    }

    @Test
    public void meOpenedBeforeTheBannersArriveStillShowsThem() throws Exception {
        activeUserLoggedIn("13900000003", "abc123", "6225750000000003");
        // The banner list request is held on a latch that is released only after the tab is
        // opened.
        CountDownLatch banners = hold("getBannerList");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        meTab(home);
        banners.countDown();
        final ViewGroup shown = home.findViewById(R.id.shop_rl_banner);
        waitFor(() -> shown.getChildCount() == 2);
    }

    @Test
    public void noticesListTheirRowsEndPagingAndOpenTheirPage() throws Exception {
        activeUserLoggedIn("13900000002", "abc123", "6225750000000002");
        NoticeAct notices = Robolectric.buildActivity(NoticeAct.class).setup().get();
        final ListView list = notices.findViewById(R.id.notice_listview);
        // The adapter holds five items. Position 1 is the first notice, and position 4 is the last
        // item; tapping it asks for another page, which brings the last-page toast and no new
        // items.
        waitFor(() -> list.getAdapter().getCount() == 5);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("系统升级通知", ((TextView) first.findViewById(R.id.tv_notice_content)).getText().toString());
        assertEquals("2018-03-01 10:00:00", ((TextView) first.findViewById(R.id.tv_notice_time)).getText().toString());

        list.getAdapter().getView(4, null, list).performClick();
        waitForToast("已经是最后一页了");
        assertEquals(5, list.getAdapter().getCount());

        // Position 2 opens the web page of notice 1 with that notice's title.
        list.performItemClick(first, 2, 2);
        Intent web = started(notices);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("新增支持兴业银行信用卡", web.getStringExtra("title"));
        assertEquals(server.url() + "page/notice/1.html", web.getStringExtra("url"));
    }
}
