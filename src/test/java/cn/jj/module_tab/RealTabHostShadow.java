package cn.jj.module_tab;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Takes the place of Robolectric's TabHost shadow, which keeps tabs in a list of its own and adds
 * no indicator to the TabWidget: with this one the framework's TabHost runs as on a device, so the
 * tab bar is built whole. Both are named in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
    /** The same for the tab spec, whose indicator the framework's TabHost reads. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
