/*
 * Launches the app through the package manager's launch intent, as the home screen would. It then
 * checks that AppActivity is the launcher entry, that it registers itself as the shared instance,
 * and that its content view holds exactly one child, left GONE. That child is the container
 * TTAdFactoryTest later fills with banners.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the game as the launcher does; run alone, this is the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void launchSetsUpHiddenAdContainer() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valleno.horse");
        // If the manifest declared no launcher activity for this package, launch would be null and
        // this line would throw.
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());

        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();

        assertSame(activity, AppActivity.getInstance());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(View.GONE, content.getChildAt(0).getVisibility());
    }
}
