// Replacement for AndroidAutoLayout's com.zhy.autolayout.utils.AutoUtils, written for this project.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {
}
