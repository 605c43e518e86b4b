/*
 * Walks the app in Robolectric from its launch screen to the main screen, against the local
 * BackendServer. Each screen is given time to settle and its visible texts are printed. The guide
 * is paged to its end and its button clicked, and the next started activity is then built. The
 * walk stops at MainNewTabActivity or when a screen starts nothing, and the last screen is drawn
 * to target/start.png.
 */
package com.mideno.appbasicframework;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mideno.appbasicframework.UI.GuideActivity;
import com.mideno.appbasicframework.UI.NewLodingActivity;
import com.mideno.appbasicframework.newtab.MainNewTabActivity;
import com.mideno.appbasicframework.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app from its launcher to the main screen (on a first load the user grants the permissions and taps through the guide): mvn -B -q test -Dtest=AppStart (not part of the test suite). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so no permission request halts the walk.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Activity screen = Robolectric.buildActivity(NewLodingActivity.class).setup().get();
        while (true)
        {
            Intent next = settle(screen);
            System.out.println("START screen " + screen.getClass().getName());
            for (String text : texts(screen.getWindow().getDecorView(), new ArrayList<String>()))
                System.out.println("START   " + text);
            if (screen instanceof GuideActivity)
            {
                ViewPager pages = (ViewPager) screen.findViewById(R.id.guide_vp);
                // Jumps to the last page, where the next button is shown, then clicks it.
                pages.setCurrentItem(pages.getAdapter().getCount() - 1);
                screen.findViewById(R.id.btn_next).performClick();
                // The click starts the next screen at once, so the intent is taken from the shadow
                // rather than from settle.
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (screen instanceof MainNewTabActivity || next == null)
                break;
            // Passes the intent on so the new screen gets its extras. The class is loaded by the
            // name in the intent's component.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        View decor = screen.getWindow().getDecorView();
        // NATIVE graphics mode renders real pixels, so the file shows the laid-out screen.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START picture of the last screen: target/start.png");
        BackendServer.stop();
    }

    // Lets time pass until the screen starts another one, or until what it shows stays the same for 3 s.
    private static Intent settle(Activity screen) throws InterruptedException
    {
        List<String> shown = null;
        // Each pass advances the looper by 100 ms. Thirty unchanged passes in a row make the 3 s
        // of quiet, and 300 passes cap the wait.
        for (int quiet = 0, i = 0; quiet < 30 && i < 300; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (shadowOf(screen).peekNextStartedActivity() != null)
                return shadowOf(screen).getNextStartedActivity();
            List<String> now = texts(screen.getWindow().getDecorView(), new ArrayList<String>());
            // On the first pass shown is null, so quiet starts at 0.
            quiet = now.equals(shown) ? quiet + 1 : 0;
            shown = now;
            // The real sleep gives work on other threads, such as server answers, time to arrive
            // before the next check.
            Thread.sleep(100);
        }
        return null;
    }

    private static List<String> texts(View view, List<String> texts)
    {
        // Skips hidden subtrees, so only what is on screen counts.
        if (view.getVisibility() != View.VISIBLE)
            return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), texts);
        return texts;
    }
}
