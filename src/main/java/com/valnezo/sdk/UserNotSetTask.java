/*
 * Runnable that throws IllegalStateException when run; ensureSession posts it to the main handler
 * when no user info has been set, so the failure surfaces on the main thread.
 */
package com.valnezo.sdk;

final class UserNotSetTask implements Runnable {

    @Override
    public final void run() {
        throw new IllegalStateException("Must set user info before using Valnezo!");
    }

    UserNotSetTask(ValnezoSdk sdk) {
        this.sdk = sdk;
    }

    private ValnezoSdk sdk;
}
