/*
 * Drives the result page through Robolectric. One case opens the page in security mode and checks
 * its headline and how many recommendation cards it shows. The other binds single cards into a
 * FeatureGuideAdapter by hand and checks which screen each card starts. Both cases rely on
 * BoostFlowsTest.appStarted to prepare the application and on BoostFlowsTest.runFor to let delayed
 * main-thread work run before the assertions.
 */
package com.smart.cleaner.app.ui.cleanresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.cleaner.app.ui.applock.gui.LockMasterAct;
import com.smart.cleaner.app.ui.appmanager.AppManagerActivity;
import com.smart.cleaner.app.ui.boost.BoostFlowsTest;
import com.smart.cleaner.app.ui.clipboardmanager.ClipboardManagerActivity;
import com.smart.cleaner.app.ui.genscan.GenScanActivity;
import com.smart.cleaner.app.ui.junkclean.JunkCleanActivity;
import com.smart.cleaner.app.ui.largefile.LargeFileActivity;
import com.smart.cleaner.app.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.smart.cleaner.app.ui.privatePhoto.ui.PrivacyPhotoHomeActivity;
import com.smart.cleaner.vip.billing.activity.VipBillingActivity;
import com.tool.fast.smart.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The result page that every feature ends on, and its recommendation cards. */
@RunWith(RobolectricTestRunner.class)
public class CleanResultActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Every Intent in this class is built against the application returned here.
        app = BoostFlowsTest.appStarted();
    }

    /**
     * The clean mode travels as an Intent extra, and setup() takes the page through its lifecycle
     * so its views exist before any lookup.
     */
    private Activity open(int mode) throws Exception {
        Intent intent = new Intent(app, CleanResultActivity.class).putExtra(CleanResultActivity.EXTRA_CLEAN_MODE, mode);
        return Robolectric.buildActivity(CleanResultActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheResultAndUpToFiveCards() throws Exception {
        Activity page = open(CleanResultActivity.CLEAN_MODE_SECURITY);
        // The cards appear after delayed work, so one second of looper time passes before the
        // checks.
        BoostFlowsTest.runFor(1000);

        assertEquals(app.getString(R.string.oj), ((TextView) page.findViewById(R.id.xd)).getText().toString());
        // The list is looked up by the id declared in androidx.legacy.preference's R class. If the
        // layout moved the list to another id, this lookup would return null.
        RecyclerView cards = page.findViewById(androidx.legacy.preference.R.id.recycler_view);
        int count = cards.getAdapter().getItemCount();
        // The page may show at most five cards and must show at least one.
        assertTrue(count > 0 && count <= 5);
    }

    @Test
    public void eachCardOpensItsFeatureAndClosesThePage() throws Exception {
        // Keys are card action codes and values are the screens they must start, kept in insertion
        // order by the LinkedHashMap. The key -1 stands for the VIP card. Codes 2, 10 and 11 are
        // not covered, and codes 1, 6 and 7 all lead to GenScanActivity.
        Map<Integer, Class<?>> features = new LinkedHashMap<>();
        features.put(0, JunkCleanActivity.class);
        features.put(1, GenScanActivity.class);
        features.put(3, LockMasterAct.class);
        features.put(4, ClipboardManagerActivity.class);
        features.put(5, NotificationCleanerActivity.class);
        features.put(6, GenScanActivity.class);
        features.put(7, GenScanActivity.class);
        features.put(8, PrivacyPhotoHomeActivity.class);
        features.put(9, LargeFileActivity.class);
        features.put(12, AppManagerActivity.class);
        features.put(-1, VipBillingActivity.class);
        for (Map.Entry<Integer, Class<?>> feature : features.entrySet()) {
            // Each card gets a fresh page, because a feature card finishes the page it was on.
            Activity page = open(CleanResultActivity.CLEAN_MODE_CPU_COOLER);
            int action = feature.getKey();
            // A negative action builds a VIP item that carries only its data type. Any other
            // action builds a feature item with blank texts and that action code.
            FeatureGuideItem card = action < 0 ? new FeatureGuideItem(FeatureGuideAdapter.DATA_VIP)
                    : new FeatureGuideItem("", FeatureGuideAdapter.DATA_FEATURE, R.drawable.ny, "", action);
            FeatureGuideAdapter adapter = new FeatureGuideAdapter(page, Collections.singletonList(card));
            // The item's view type picks the holder class, so the cast to FeatureViewHolder on the
            // click line only happens for feature cards.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(page), card.getViewType());
            adapter.onBindViewHolder(holder, 0);

            (action < 0 ? holder.itemView : ((FeatureViewHolder) holder).tvAction).performClick();

            // This pops the activity that the click started. If the card started nothing, it
            // returns null and the next line throws.
            Intent started = shadowOf(page).getNextStartedActivity();
            assertEquals("card " + action, feature.getValue().getName(), started.getComponent().getClassName());
            // A feature card finishes the page after starting its screen, while the VIP card
            // leaves it open; for action -1 the test expects isFinishing() to be false.
            assertEquals("card " + action, action >= 0, page.isFinishing());
        }
    }
}
