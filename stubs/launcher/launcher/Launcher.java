package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dd.mycar.R;
import com.dd.mycar.act.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/**
 * The start command (the host's part, nothing more): starts the backend stand-in on a free loopback
 * port and points the JVM's HTTP proxy at it, gives the device a position, opens MainActivity under
 * Robolectric and prints what the screen shows, then what each of the four tabs shows.
 */
public class Launcher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs inside Robolectric's sandbox, where the app and the backend stand-in share one class loader. */
    @RunWith(RobolectricTestRunner.class)
    public static class Start {

        @Test
        public void start() {
            Backend.useAsProxy();
            Context app = RuntimeEnvironment.getApplication();
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(39.91);
            here.setLongitude(116.40);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

            ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).create();
            final MainActivity main = start.get();
            print("启动画面", main.firstView);
            start.start().postCreate(null).resume().visible();
            Screen.idleUntil(() -> main.firstView.getVisibility() == View.GONE, 15000);
            ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main_content);
            int[] tabs = {R.id.imgbtn_main_home, R.id.imgbtn_main_item, R.id.imgbtn_main_cart, R.id.imgbtn_main_person};
            String[] names = {"首页", "服务网点", "订单", "我的"};
            for (int i = 0; i < tabs.length; i++) {
                main.findViewById(tabs[i]).performClick();
                Screen.idleUntil(() -> false, 1500);
                FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
                print(names[i], pages.getItem(pager.getCurrentItem()).getView());
            }
        }
    }

    private static void print(String heading, View root) {
        System.out.println("== " + heading + " ==");
        for (String text : Screen.texts(root)) {
            System.out.println("  " + text);
        }
    }
}
