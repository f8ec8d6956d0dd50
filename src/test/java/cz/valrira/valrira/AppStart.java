/*
 * The single test finds the launcher activity through the app's own launch intent, starts it fully
 * with Robolectric and drains the main looper. It then walks the decor view twice: printTexts
 * prints each visible text, and paint draws the same tree into a white image the size of the
 * window.
 */
package cz.valrira.valrira;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Starts the app as its host does: the manifest's launcher activity with the real Application,
 * theme and resources. Prints the visible texts and writes target/start.png.
 * Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup runs create, start and resume and makes the window visible, so the decor view is
        // laid out and has a size.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the work the activity posted while starting, so the texts read afterwards are the
        // settled ones.
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getSimpleName() + " ==");
        printTexts(root);

        // Set before the first AWT image is made, so drawing needs no display.
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // A white fill first, so areas no view paints stay white rather than black.
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        paint(g, root);
        File png = new File("target/start.png");
        ImageIO.write(image, "png", png);
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /**
     * Paints the laid-out views: solid backgrounds, texts in their colour and size, and the
     * outline of other leaf views. Native graphics are not on every machine (Arm), so the frame
     * is drawn with the JDK's imaging.
     */
    private static void paint(Graphics2D g, View view) {
        // A hidden or zero-sized view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        int[] at = new int[2];
        // Window coordinates let each view be drawn at its absolute place without translating the
        // Graphics for every parent.
        view.getLocationInWindow(at);
        if (view.getBackground() instanceof ColorDrawable) {
            // Android colours are ARGB ints, which this AWT constructor takes as they are when
            // hasalpha is true.
            g.setColor(new java.awt.Color(((ColorDrawable) view.getBackground()).getColor(), true));
            g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            g.setColor(new java.awt.Color(text.getCurrentTextColor(), true));
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.round(text.getTextSize())));
            // The baseline centres the text vertically: a view 48 high with an ascent of 12 puts
            // it 30 below the view's top.
            g.drawString(text.getText().toString(), at[0] + text.getPaddingLeft(),
                    at[1] + (view.getHeight() + g.getFontMetrics().getAscent()) / 2);
        } else if (view instanceof ViewGroup) {
            // Children are painted after the parent's background, so they lie over it.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                paint(g, ((ViewGroup) view).getChildAt(i));
            }
        } else {
            g.setColor(java.awt.Color.GRAY);
            // One less than the size keeps the outline inside the view's own bounds.
            g.drawRect(at[0], at[1], view.getWidth() - 1, view.getHeight() - 1);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
