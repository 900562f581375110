package com.quasalin.app.czServer.util;

import com.quasalin.app.ClipPictureActivity;

/**
 * The service pages' name for the picture cropper: the same screen as ClipPictureActivity (extras
 * "path" and "clipRatio", result "path").
 */
public class OsClipPictureActivity extends ClipPictureActivity {
}
