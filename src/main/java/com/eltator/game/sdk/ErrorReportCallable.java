/*
 * A Callable that uploads one prepared error report through SystemService under CrashHandler's tag
 * and returns the integer result of that call; it also keeps a TwContextWrapper reference.
 */
package com.eltator.game.sdk;

import com.eltator.gamesdk.net.service.SystemService;

import java.util.concurrent.Callable;

class ErrorReportCallable implements Callable<Integer> {

    final TwContextWrapper outer;            // 外部类引用
    final String errorReport;

    ErrorReportCallable(final TwContextWrapper outer, final String errorReport) {
        this.outer = outer;
        this.errorReport = errorReport;
    }

    @Override
    public Integer call() throws Exception {
        // The same upload call CrashHandler makes inline; an exception from it propagates out of
        // call().
        return SystemService.getInstance().syncUpErrorToServer(CrashHandler.TAG, errorReport);
    }
}
