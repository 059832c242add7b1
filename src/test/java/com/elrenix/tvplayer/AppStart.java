/*
 * Starts the app as a TV launcher would, against a PortalStandIn and a BillingStandIn on local
 * ports, and reports what shows. It resolves this package's leanback launcher activity, builds it
 * with that intent outside touch mode and lets the main looper settle. It then prints each visible
 * view as an indented tree and draws the window into a PNG file. Both servers close when the
 * method ends.
 */
package com.elrenix.tvplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import standin.BillingStandIn;
import standin.PortalStandIn;

/**
 * The README's start command runs this (it is not among the tests): the portal replacement and the
 * billing stand-in on this machine, then the launcher activity as the TV launcher starts it. It prints the views on screen and
 * writes a screenshot to app/target/start-screen.png. It stores no activation.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land-tvdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        // try-with-resources closes both servers even if the start or the file write throws.
        try (PortalStandIn portal = new PortalStandIn(0); BillingStandIn billing = new BillingStandIn(0)) {
            System.out.println("portal replacement: " + portal.baseUrl());
            TestSetup.pointBillingAt(billing.baseUrl());
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The first activity matching the leanback launcher intent in this package is started;
            // with no match, get(0) throws.
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
            String name = found.get(0).activityInfo.name;
            System.out.println("launcher: " + name);
            // Leaves touch mode, as when the app is driven by a remote control.
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            Activity activity = Robolectric.buildActivity(cls, launch.setClassName(RuntimeEnvironment.getApplication(), name))
                    .setup().visible().get();
            // Lets queued main-thread work finish before the tree is printed and drawn.
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            print(root, "");
            // The bitmap takes the decor view's laid-out size, and the NATIVE graphics mode lets
            // draw render real pixels into it.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative, so the file lands in the target folder under the working
            // directory.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        }
    }

    private static void print(View view, String indent) {
        // Invisible or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id prints no id; others show their resource entry name after #.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level indents two more spaces.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
