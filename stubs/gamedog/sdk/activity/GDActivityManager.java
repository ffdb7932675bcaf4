// Stand-in for the Gamedog SDK page starter (not served by the registry): no ID page here.
package gamedog.sdk.activity;

import android.app.Activity;

public class GDActivityManager {
    public static void JumperIdCertificationActivity(Activity activity) {
    }
}
