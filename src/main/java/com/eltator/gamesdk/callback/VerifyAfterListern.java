/*
 * Callback with separate, argument-free methods for verification success and failure.
 */
package com.eltator.gamesdk.callback;

public interface VerifyAfterListern {
    void verifySuccessfully();
    void verificationFailed();
}
