// Replacement for AndroidAutoLayout's com.zhy.autolayout.AutoLayoutActivity, written for this project:
// the base Activity of the app's screens, a support FragmentActivity (the screens use getSupportFragmentManager()).
package com.zhy.autolayout;

import android.support.v4.app.FragmentActivity;

public class AutoLayoutActivity extends FragmentActivity {
}
