/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.quasalin.app.czServer.util.springview.widget;

class SpringHelper {
}
