/*
 * Robolectric test that boots the application and the launcher activity, then checks the
 * main-process setup and that the engine's GL view belongs to the launcher and is attached to its
 * window. The application checks run first, since Robolectric creates the application from the
 * manifest before the test body runs; the activity is built after them. When the app.print system
 * property is true, the launcher's view tree is printed depth-first.
 */
package cn.jj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jj.base.JJActivity;
import cn.jj.base.JJApplication;
import cn.jj.base.log.CrashHandler;
import cn.jj.mobile.lobby.view.Main;
import cn.jj.module_base.Modularization;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does: Robolectric creates JJApplication from the manifest, then the
 * launcher activity is created and resumed. With -Dapp.print=true (the README's start command) the
 * views and texts on the screen are printed; -Drobolectric.logging=stdout prints the log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Boolean.getBoolean reads a system property and is true only when its text is "true", in any
     * case.
     */
    static final boolean PRINT = Boolean.getBoolean("app.print");

    @Test
    public void appStartsAndLauncherComesUp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof JJApplication);
        assertTrue("main-process init ran", JJApplication.m_bIsMasterCreated);
        assertNotNull(Modularization.getModuleInterfaceBase());
        // App initialisation must have installed the crash handler as the default uncaught
        // exception handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        // Every module registers, in JJApplication's order, up to the last one.
        assertEquals("cn.jj.module_ui.service.ModuleServiceUIImpl",
                Modularization.getModuleInterfaceUI().getClass().getName());

        // setup drives the activity through create, start, resume and visible, as a real launch
        // does.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Runs the tasks posted to the main looper during start-up before the engine player is
        // checked.
        ShadowLooper.idleMainLooper();
        assertNotNull("the engine player is created", JJActivity.m_JLPlayer);
        // The GL surface view's context must be this Main instance itself.
        assertSame("the lobby tab holds the engine's view", main,
                JJActivity.m_JLPlayer.getGLSurfaceView().getContext());
        assertTrue(JJActivity.m_JLPlayer.getGLSurfaceView().isAttachedToWindow());
        if (PRINT) {
            System.out.println("==== launcher " + main.getClass().getName() + " is up");
            System.out.println("==== screen");
            print(main.getWindow().getDecorView(), "");
        }
    }

    private static void print(View view, String indent) {
        // Only a TextView shows its text, in quotes; e.g. a visible TextView holding OK prints as
        // TextView "OK".
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName()
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)") + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces of indent, so nesting depth shows as indentation.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
