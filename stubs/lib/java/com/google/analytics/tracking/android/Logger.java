// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.Logger), not the real library.
package com.google.analytics.tracking.android;

public interface Logger {

    enum LogLevel {
        /**
         * Only ERROR here; the real enum also has VERBOSE, INFO and WARNING.
         */
        ERROR
    }

    void setLogLevel(LogLevel level);
}
