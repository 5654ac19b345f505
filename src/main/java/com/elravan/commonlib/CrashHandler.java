/*
 * Acts as an uncaught-exception handler that passes the thread and throwable straight to the
 * application's handleCrash.
 */
package com.elravan.commonlib;

class CrashHandler implements Thread.UncaughtExceptionHandler {
    final GApplication app;

    CrashHandler(GApplication app) {
        this.app = app;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        app.handleCrash(thread, throwable);
    }
}
