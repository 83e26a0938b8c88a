/*
 * Walks the app's launch flow under Robolectric, from the launcher activity through the consent
 * dialog and each following screen up to MainActivity. For each screen it prints the visible texts
 * and saves a PNG. start drives the loop and builds a fresh activity from each intent the current
 * screen starts. show records a screen, using collect to gather texts depth-first in tree order.
 */
package com.seltalix.android;

import static com.seltalix.android.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start as a user sees it (README's start command, not part of the test run): the launcher
 * activity against the stand-in server, consent, the splash, the main page. It prints each
 * screen's texts and writes a screenshot of each to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        AppTestSupport.server();
        // The launcher class comes from the package manager's launch intent, so the walk begins at
        // whatever activity the manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // waitFor runs main-looper tasks until some dialog has been shown, failing after its
        // ten-second limit.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog consent = ShadowDialog.getLatestDialog();
        show("1-consent", consent.getWindow().getDecorView());
        consent.findViewById(R.id.tv_ok).performClick();
        Activity current = splash;
        // screen numbers the files after 1-consent. current is never set to null, so the loop ends
        // only by returning at MainActivity or by a failed wait.
        for (int screen = 2; current != null; screen++) {
            final Activity shown = current;
            View skip = shown.findViewById(R.id.pager_skip);
            // Screens with a skip button are captured before the tap, since the tap starts the
            // next activity. Other screens are captured after they have started the next one.
            if (skip != null) {
                show(screen + "-" + shown.getClass().getSimpleName(), shown.getWindow().getDecorView());
                skip.performClick();
            }
            waitFor(() -> {
                // Advancing the main looper's clock 500 ms per round lets delayed posts fire while
                // waiting for a started activity.
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                return shadowOf(shown).peekNextStartedActivity() != null;
            });
            if (skip == null) show(screen + "-" + shown.getClass().getSimpleName(), shown.getWindow().getDecorView());
            // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked
            // at.
            Intent next = shadowOf(shown).getNextStartedActivity();
            Activity started = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            if (started.getClass().getSimpleName().equals("MainActivity")) {
                show((screen + 1) + "-MainActivity", started.getWindow().getDecorView());
                return;
            }
            current = started;
        }
    }

    private static void show(String name, View root) throws Exception {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("\n== " + name + ":" + texts);
        // The bitmap takes the root's laid-out size; a root with zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the directory already exists; the result is ignored and the
        // write goes ahead.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped with its whole subtree, so texts only come from
        // views visible along with all their ancestors.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
