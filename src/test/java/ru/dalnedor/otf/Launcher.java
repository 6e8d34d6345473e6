/*
 * Launches the app as the home screen would inside Robolectric and reports what a user would see.
 * The first activity comes from the package manager's match for MAIN/LAUNCHER; the second comes
 * from StartupFlow.nextStarted, so only two screens are ever built. The looper then runs 1.5 s,
 * texts are printed in depth-first view order, and the same decor view is drawn into an ARGB
 * bitmap; native graphics mode is what lets that drawing produce real pixels.
 */
package ru.dalnedor.otf;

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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app as a phone's launcher would, in Robolectric against the backend stand-in: starts the
 * MAIN/LAUNCHER activity, waits for the screen it opens, prints that screen's class and visible
 * texts and saves it as a PNG (system property otf.screenshot, default target/screen.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher extends BackendTest {

    @Test
    public void launch() throws Exception {
        // Only the class name is used; building the activity is what makes it start the next
        // screen.
        System.out.println("Launcher activity: " + start(launcherIntent()).getClass().getName());
        Intent next = StartupFlow.nextStarted();
        Activity screen = start(next);
        // Gives the screen 1.5 s of looper time to load its data before it is read and drawn.
        StartupFlow.idleFor(1500);

        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // Sized from the laid-out decor view; createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory, and its folder must already
        // exist or the stream cannot be opened.
        File png = new File(System.getProperty("otf.screenshot", "target/screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png);
    }

    private static Intent launcherIntent() {
        // setPackage limits resolution to this app's own activities.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Gives the intent an explicit component so start can read its class name; resolveActivity
        // returns null when nothing matches, which throws here.
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Loads the named class and checks that it is an Activity before Robolectric builds it.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // isShown also requires every ancestor to be visible, so a hidden view and all its
        // children are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are walked in order, so texts print top to bottom of the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
