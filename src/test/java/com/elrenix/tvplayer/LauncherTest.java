/*
 * Checks how the app starts from the TV launcher when no activation is stored. The test asks the
 * package manager which activity answers a LEANBACK_LAUNCHER main intent for this package,
 * launches that class in non-touch mode and checks that it shows code entry: a visible keyboard,
 * an empty code mask and focus on key 1.
 */
package com.elrenix.tvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A1: the TV launcher starts the app; with no activation stored it stops at code entry. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "xlarge-land-tvdpi")
public class LauncherTest {
    @Test
    public void launcherWithNoActivationShowsCodeEntry() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one activity must answer the launcher intent; with none or several, the TV could
        // not tell which one to open.
        assertEquals(1, found.size());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);

        // A TV has no touch screen: D-pad focus, as on the device.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // The activity is built with the same launcher intent the TV would send.
        Activity screen = Robolectric.buildActivity(launcher, main).setup().visible().get();
        ShadowLooper.idleMainLooper();

        assertTrue(RuntimeEnvironment.getApplication() instanceof ShowBoxApplication);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.keyboard_container).getVisibility());
        assertEquals("____-____-____", ((TextView) screen.findViewById(R.id.activation_code_display)).getText().toString());
        // A view is focused without a touch only when touch mode is off, so this check depends on
        // the setInTouchMode(false) call above.
        assertTrue(screen.findViewById(R.id.key_1).isFocused());
    }
}
