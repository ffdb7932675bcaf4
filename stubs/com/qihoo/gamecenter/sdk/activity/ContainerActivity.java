// Stand-in for the 360 game center SDK page host (not served by the registry); never started here.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
