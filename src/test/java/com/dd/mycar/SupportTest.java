/*
 * Tests the message center, the FAQ, the customer-service dialog, the share board, the app update
 * and the exit confirmation, each reached from MainActivity. The tests use the seeded data and can
 * change it through Backend.db(), for example by adding messages or setting the version. They also
 * switch requests off with offline() and back on with Backend.useAsProxy(). A few local helpers
 * click views in dialogs, press the back key, pull the message list up past its end and read
 * whether a message row is collapsed to one line.
 */
package com.dd.mycar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.mycar.act.MainActivity;
import com.dd.mycar.act.PersonalMsgCenterAct;
import com.dd.mycar.commondata.PathCommon;
import com.dd.mycar.personal.view.FAQActivity;
import com.dd.pulltoref.lib.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import backend.Backend;
import backend.Db;

/** Messages, FAQ, customer service, share, app update and leaving the app. */
public class SupportTest extends ScreenDriver {

    @Test
    public void theHomeMessageButtonPagesMyMessagesAndOpeningAnUnreadOneMarksItRead() {
        // This user gets ten new messages on top of the seeded ones, so the first page shows 通知10
        // but not the older welcome message.
        String userId = loggedInAs("13900001111");
        for (int i = 1; i <= 10; i++) {
            Backend.db().addMessage(userId, "通知" + i, "内容" + i);
        }
        MainActivity main = startApp();
        click(main, R.id.btn_ht_message);
        PersonalMsgCenterAct msgs = next(main, PersonalMsgCenterAct.class);
        waitFor(() -> texts(msgs).contains("通知10"));
        assertFalse(texts(msgs).contains("欢迎加入"));

        // While offline, the pull for the next page fails with a toast; after useAsProxy the same
        // pull loads the page holding the welcome message.
        offline();
        pullUp(msgs);
        assertEquals("请求失败！", toast());
        Backend.useAsProxy();
        pullUp(msgs);
        ListView list = ((PullToRefreshListView) msgs.findViewById(R.id.lv_amc_msg)).getRefreshableView();
        assertTrue(texts(row(list, 11)).contains("欢迎加入"));
        assertTrue(texts(row(list, 1)).contains("通知10"));
        // The welcome message is the eleventh of this user's messages and starts unread (status
        // "0").
        Db.Msg welcome = Backend.db().messages(userId).get(10);
        assertEquals("0", welcome.status);
        assertEquals(View.VISIBLE, row(list, 11).findViewById(R.id.v_im_new_icon).getVisibility());
        // Opening the unread row expands it, hides its new icon and sets the backend record to
        // "1"; a second click collapses it again.
        clickRow(list, 11);
        assertFalse(oneLine(list, 11));
        assertEquals(View.INVISIBLE, row(list, 11).findViewById(R.id.v_im_new_icon).getVisibility());
        assertEquals("1", welcome.status);
        clickRow(list, 11);
        assertTrue(oneLine(list, 11));

        // A third pull finds nothing more and toasts so; the rows already loaded still open.
        pullUp(msgs);
        assertEquals("暂无消息！", toast());
        clickRow(list, 2);
        assertFalse(oneLine(list, 2));
    }

    @Test
    public void theFaqAnswersItsSevenQuestions() {
        MainActivity main = startApp();
        click(main, R.id.imgbtn_main_person);
        click(main, R.id.question_rl);
        FAQActivity faq = next(main, FAQActivity.class);
        List<String> shown = texts(faq);
        assertTrue(shown.contains("常见问题"));
        for (int i = 1; i <= 7; i++) {
            for (String s : new String[] {"common_q", "common_a"}) {
                // Strings common_q1 to common_q7 and common_a1 to common_a7 are looked up by name,
                // and each must be on the screen.
                int id = faq.getResources().getIdentifier(s + i, "string", faq.getPackageName());
                assertTrue(s + i, shown.contains(faq.getString(id)));
            }
        }
    }

    @Test
    public void customerServiceShowsTheNumberAndCallDialsIt() {
        MainActivity main = startApp();
        click(main, R.id.imgbtn_main_person);
        click(main, R.id.service_rl);
        String number = main.getString(R.string.service_tel);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains(number));
        // In this dialog the btn_dn_cancle button dials the service number.
        click(dialog(), R.id.btn_dn_cancle);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    @Test
    public void shareOpensTheBoardWithTheFragmentsPlatformsAndContent() {
        MainActivity main = startApp();
        click(main, R.id.imgbtn_main_person);
        click(main, R.id.share_rl);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(board.isShowing());
        assertEquals("分享到", shadowOf(board).getTitle().toString());
        assertArrayEquals(new CharSequence[] {"微信", "微信朋友圈", "QQ空间", "新浪微博"}, shadowOf(board).getItems());
        assertTrue(texts(board.getWindow().getDecorView()).contains("我的车－开启智慧车生活"));
        // Choosing the first platform closes the board once the main looper has run.
        shadowOf(board).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(board.isShowing());
    }

    @Test
    public void aNewVersionIsOfferedDownloadedAndHandedToTheInstaller() throws IOException {
        // A backend version of 2.0 makes the app offer an update at start.
        Backend.db().setVersion("2.0");
        MainActivity main = startApp();
        waitFor(() -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("发现新版本，是否要更新!"));
        click(dialog(), R.id.btn_dn_sure);
        // Confirming replaces the offer with a ProgressDialog, and the test waits until the
        // installer intent has been started.
        assertTrue(dialog() instanceof ProgressDialog);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(new File(PathCommon.APK_PATH)), install.getData());
        assertFalse(dialog().isShowing());
        // The saved file must hold exactly the bytes the backend served for version 2.0.
        assertEquals("versionName=2.0\n", new String(Files.readAllBytes(Paths.get(PathCommon.APK_PATH)), StandardCharsets.UTF_8));
    }

    @Test
    public void theSameVersionAsksNothingAndBackAsksBeforeLeaving() {
        MainActivity main = startApp();
        // settle lets the version reply arrive, so a missing update dialog means none was offered,
        // not that the reply is still on its way.
        settle();
        assertTrue(dialog() == null || !texts(dialog().getWindow().getDecorView()).contains("发现新版本，是否要更新!"));

        back(main);
        // Back asks before leaving: cancel and the close mark each keep the activity running, and
        // only the confirm button finishes it.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("是否要退出系统！"));
        assertFalse(main.isFinishing());
        click(dialog(), R.id.btn_dn_cancle);
        assertFalse(main.isFinishing());

        back(main);
        click(dialog(), R.id.tv_dn_close);
        assertFalse(dialog().isShowing());
        assertFalse(main.isFinishing());

        back(main);
        click(dialog(), R.id.btn_dn_sure);
        assertTrue(main.isFinishing());
    }

    /**
     * A Dialog overload beside ScreenDriver's Activity click; performClick returns true only when
     * a click listener is set.
     */
    private void click(Dialog d, int id) {
        assertTrue(d.findViewById(id).performClick());
        settle();
    }

    /** Presses and lets go of the back key. */
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * A single-line content view is read as a collapsed message, a multi-line one as an expanded
     * message.
     */
    private boolean oneLine(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_im_content)).isSingleLine();
    }

    private void clickRow(ListView list, int position) {
        // The row is scrolled to and shown first, and 0 is passed as its id.
        list.performItemClick(row(list, position), position, 0);
        settle();
    }

    /** Scrolls the list to its end, then drags it up past the end and lets go. */
    private void pullUp(PersonalMsgCenterAct a) {
        PullToRefreshListView p = (PullToRefreshListView) a.findViewById(R.id.lv_amc_msg);
        // Selecting the last row and settling brings the list to its end, so the drag below pulls
        // past the end instead of scrolling.
        p.getRefreshableView().setSelection(p.getRefreshableView().getCount() - 1);
        settle();
        long t = SystemClock.uptimeMillis();
        float x = p.getWidth() / 2f, y = p.getHeight() - 10;
        // Ten 60 px moves 10 ms apart, starting 10 px above the bottom, then the finger lifts 600
        // px higher at 200 ms.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            p.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
        settle();
    }
}
