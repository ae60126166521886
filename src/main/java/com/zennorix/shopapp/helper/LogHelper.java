/*
 * Uses a class's canonical name as its log tag; anonymous and local classes yield null.
 */
package com.zennorix.shopapp.helper;

public class LogHelper {
    public static String makeLogTag(Class<?> cls) {
        return cls.getCanonicalName();
    }
}
