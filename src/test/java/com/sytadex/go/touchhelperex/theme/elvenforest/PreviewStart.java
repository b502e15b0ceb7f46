/*
 * Opens the app's first screen as a device launcher would, by asking the package manager for the
 * package's launch intent instead of naming an activity, then reads the view pager, dot indicator,
 * download button and the tag on the theme_Bg view. The cast on the built activity means the
 * manifest's launcher entry must resolve to ViewPageActivity, or the test fails with
 * ClassCastException. Output goes to standard out, and nothing is asserted.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.sytadex.go.touchhelperex.theme.DotIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: under Robolectric (the Android host here) it does the launcher's part and prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class PreviewStart {
  @Test
  public void launch() {
    Application app = RuntimeEnvironment.getApplication();
    // getLaunchIntentForPackage gives null when the manifest declares no launcher activity, so
    // this line depends on that manifest entry.
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // setup() runs create, start, postCreate, resume and visible, so the views are inflated and
    // attached before they are looked up.
    ViewPageActivity activity = Robolectric.buildActivity(ViewPageActivity.class, intent).setup().get();
    ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
    DotIndicator dots = (DotIndicator) activity.findViewById(R.id.indicator);
    // Prints whatever tag the inflated theme_Bg view carries, or null if its layout sets none.
    System.out.println("layout: " + activity.findViewById(R.id.theme_Bg).getTag());
    // getAdapter() is used without a check, so the pager must have an adapter by the end of setup
    // or this line throws NullPointerException.
    System.out.println("pages: " + pager.getAdapter().getCount() + ", current page: " + pager.getCurrentItem());
    System.out.println("current dot: " + dots.getCurrentDot());
    System.out.println("button: " + ((Button) activity.findViewById(R.id.download)).getText());
    activity.finish();
  }
}
