/*
 * Robolectric tests of the home and exit screens, fed by the more-apps catalog from ContentServer.
 * setUp points the stored more-apps URL at the local server and empties Common's static lists;
 * loadApps then runs SettingService and waits until the lists fill. The first test checks the
 * store fallback before any apps are known, the list sizes, the pager and app rows, and the store
 * pages and download report a tap causes. It also checks taps with no store installed and that the
 * carousel stops after destroy. The second test checks the one-time rating dialog on back and the
 * exit screen after it.
 */
package com.ixvovik.photoeditor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvovik.photoeditor.Utils.AppPrefs;
import com.ixvovik.photoeditor.activities.MainActivity;
import com.ixvovik.photoeditor.exit.SettingActivity;
import com.ixvovik.photoeditor.exit.services.Common;
import com.ixvovik.photoeditor.exit.services.SettingService;
import com.ixvovik.photoeditor.pager.FirstPageFragment;
import com.ixvovik.photoeditor.pager.SecondPageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
        // The home carousel restarts its animation every 5 s: frames run only when the test moves the clock
        ShadowChoreographer.setPaused(true);
        context = RuntimeEnvironment.getApplication();
        // Stores server_base_url plus "moreapps/" as the more-apps URL, which the service's
        // apps.json request and the setdownload POST below are built on.
        com.ixvovik.photoeditor.Utils.BASEKey.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("", "", context);
        BASEKey.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("", "", context);
        // The lists are static, so each test starts empty; loadApps relies on allAppsArrayList
        // staying empty until the fetch lands.
        Common.allAppsArrayList = new ArrayList<>();
        Common.withBannersArrayList = new ArrayList<>();
        Common.withoutBannersArrayList = new ArrayList<>();
        Common.commonAllAppsArrayList = new ArrayList<>();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void loadApps() throws InterruptedException {
        Robolectric.buildService(SettingService.class).create();
        // Up to 100 rounds of 100 ms real sleep while the Volley response is delivered.
        for (int i = 0; i < 100 && Common.allAppsArrayList.isEmpty(); i++) {
            Thread.sleep(100);
            // moves the clock too: a pending layout pass holds back the main looper's other messages
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static String startedUri(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started or the intent carries no data URI.
        return intent == null || intent.getData() == null ? null : intent.getData().toString();
    }

    @Test
    public void homeScreenShowsPagesAndServedAppsAndOpensStorePages() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = home.get();
        idle();
        shadowOf(activity).clearNextStartedActivities(); // the storage permission request

        // No apps loaded yet: the store's list of the publisher's apps
        activity.findViewById(R.id.btn_Setting).performClick();
        // With no apps loaded, the settings button falls back to the store's publisher search.
        assertEquals("market://search?q=pub:ixvovik", startedUri(activity));

        loadApps();
        // Four apps are served: three have a PromoBanner, one doesn't, and one of the four is this
        // app.
        assertEquals(4, Common.allAppsArrayList.size());
        assertEquals(3, Common.withBannersArrayList.size());
        assertEquals(1, Common.withoutBannersArrayList.size());
        assertEquals(3, Common.commonAllAppsArrayList.size()); // all but this app
        // The filtered list keeps the order of apps.json, so its third entry is fixed by the stub.
        assertEquals("com.vcspotoeditor.colorsplashphotoeditor", Common.commonAllAppsArrayList.get(2).getPackageName());

        // the home screen looks for the lists every 2 s; then one more frame lays the lists out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager pager = activity.findViewById(R.id.Menu_ViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            pages.add(fragment.getClass());
        }
        assertTrue(pages.contains(FirstPageFragment.class));
        assertTrue(pages.contains(SecondPageFragment.class));

        RecyclerView icons = activity.findViewById(R.id.horizontal_recycler_view);
        RecyclerView banners = activity.findViewById(R.id.Rcy_App_Ad);
        // Both rows show three entries, the same count as commonAllApps and withBanners.
        assertEquals(3, icons.getAdapter().getItemCount());
        assertEquals(3, banners.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LL_CardView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_view).getVisibility());

        // This tile opens a fixed store page rather than one taken from the served list.
        activity.findViewById(R.id.menu_TDWaterAd).performClick();
        assertEquals("market://details?id=com.vcspotoeditor.threedphotoeffects", startedUri(activity));

        // Cleared first, so only the tap below can produce the setdownload request.
        ContentServer.requests.clear();
        icons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        assertEquals("market://details?id=" + Common.commonAllAppsArrayList.get(0).getPackageName(),
                startedUri(activity));
        // The report goes out on Volley's threads, so the test polls in real time for up to about
        // 10 s.
        for (int i = 0; i < 100 && !ContentServer.requests.contains("POST /moreapps/setdownload"); i++) {
            Thread.sleep(100);
        }
        assertTrue(ContentServer.requests.contains("POST /moreapps/setdownload"));

        // with no app store installed, a promotion tile on either page does nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.menu_TypoAd).performClick();
        activity.findViewById(R.id.menu_TDWaterAd).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // once the screen is destroyed, the carousel no longer changes its picture
        ImageView carousel = activity.findViewById(R.id.img_anim1);
        // After destroy, the drawable is cleared and the clock moved past one 5 s cycle; a
        // carousel still running would have set a new picture.
        home.pause().stop().destroy();
        carousel.setImageDrawable(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(carousel.getDrawable());
    }

    @Test
    public void backAsksForRatingOnceThenOpensExitScreen() throws Exception {
        // Apps load before the screen is built, so the exit screen has lists to show.
        loadApps();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(activity).clearNextStartedActivities(); // the storage permission request

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) dialog.findViewById(R.id.ratingBar)).getChildAt(3).performClick();
        dialog.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The stored "false" is why the second back skips the dialog.
        assertEquals("false", new AppPrefs(context).getisRatingDialog());
        assertEquals("market://details?id=" + context.getPackageName(), startedUri(activity));

        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        // The second back leaves the home screen, finishing it as SettingActivity starts.
        assertTrue(activity.isFinishing());

        SettingActivity exit = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        idle();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.ExitMenu).getVisibility());
        // Three apps in each row, as in the lists loadApps filled.
        assertEquals(3, ((RecyclerView) exit.findViewById(R.id.horizontal_recycler_view)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) exit.findViewById(R.id.AllApps_recycler_view)).getAdapter().getItemCount());
        // Yes finishes the exit screen without starting anything else.
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());
    }
}
