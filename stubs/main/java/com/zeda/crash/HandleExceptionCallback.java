/*
 * Stand-in for the ZD crash-reporting SDK (com.zeda.crash): the callback it calls with an uncaught exception.
 */
package com.zeda.crash;

public interface HandleExceptionCallback {
    void onHandleException(Throwable throwable);
}
