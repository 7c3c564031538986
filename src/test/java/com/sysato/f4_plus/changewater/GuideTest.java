/*
 * Checks the first-use guide, which a row tap opens while the guide preference is false, as the
 * base class's setup leaves it. The first two tests follow the skip path and the full reading
 * path, then tap the row again to show that, once the preference is true, the change-water screen
 * opens directly. The third test reopens the guide from Settings.
 */
package com.sysato.f4_plus.changewater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.activity.changewater.GuideImageActivity;
import com.sysato.f4_plus.activity.changewater.GuidePagesActivity;
import com.sysato.f4_plus.activity.changewater.X2CWActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** X1: the first-use guide in front of the change-water unit. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest extends ChangeWaterTestBase {

    @Test
    public void skippingTheGuideOpensTheUnitAndTheNextConnectionGoesStraightThere() {
        tapRow();
        GuidePagesActivity guide = follow(main, GuidePagesActivity.class);
        // Skipping stores the guide as seen before the unit's screen opens, and that screen then
        // shows the default 10.0L amount.
        click(guide, R.id.tv_jump);
        assertTrue(prefs().getBoolean("guide", false));
        X2CWActivity x2 = shown(follow(guide, X2CWActivity.class));
        assertEquals("10.0L", text(x2, R.id.change_water_amount_txt));

        tapRow();
        follow(main, X2CWActivity.class);
    }

    @Test
    public void readingTheGuideShowsTheSketchThenThirteenPages() {
        tapRow();
        GuidePagesActivity guide = follow(main, GuidePagesActivity.class);
        // tv_start shows the sketch, and tv_ok closes the guide and starts the 13-page viewer.
        click(guide, R.id.tv_start);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.sl_sketch).getVisibility());
        click(guide, R.id.tv_ok);
        assertTrue(guide.isFinishing());
        GuideImageActivity pages = follow(guide, GuideImageActivity.class);
        assertEquals(13, ((ViewPager) pages.findViewById(R.id.viewPager)).getAdapter().getCount());
        // The preference is still false while the pages are open; only closing the viewer marks
        // the guide as seen.
        assertFalse(prefs().getBoolean("guide", false));
        click(pages, R.id.iv_close);
        assertTrue(pages.isFinishing());
        assertTrue(prefs().getBoolean("guide", false));

        tapRow();
        follow(main, X2CWActivity.class);
    }

    @Test
    public void theSettingsTabReopensTheGuideOnTheSketch() {
        X2CWActivity x2 = open();
        tab(x2, R.id.line_set);
        click(x2, R.id.ll_guide);
        GuidePagesActivity guide = follow(x2, GuidePagesActivity.class);
        // Reopened from Settings, the guide starts on the sketch with its intro hidden, and
        // closing it starts no other screen.
        assertEquals(View.GONE, guide.findViewById(R.id.line_guide).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.sl_sketch).getVisibility());
        click(guide, R.id.iv_close);
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
    }
}
