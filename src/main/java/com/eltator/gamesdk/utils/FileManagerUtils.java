/*
 * Deletes local ini files under the external Download/<package name> folder and clears the agent
 * and site ids held by CommonFunctionUtils.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 本地广告位/渠道位文件（CommonFunctionUtils 读写的 Download/包名 目录）
 */
public class FileManagerUtils {

    /**
     * Builds <external storage>/Download/<package name>/<name>, since DIRECTORY_DOWNLOADS is
     * "Download".
     */
    private static File localFile(Context context, String name) {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + Environment.DIRECTORY_DOWNLOADS + "/" + context.getPackageName(), name);
    }

    public static void delLocalAgentId(Context context) {
        boolean deleted = localFile(context, "eltatorGameConfig.ini").delete();
        // The ids are cleared even when the file was absent or the delete failed; the delete
        // result is only logged.
        CommonFunctionUtils.cleanAgentIdAndSiteId();
        LogUtil.i("delLocalAgentId " + deleted);
    }

    public static void delLocalSiteId(Context context) {
        boolean deleted = localFile(context, "eltatorGamePlace.ini").delete();
        CommonFunctionUtils.cleanAgentIdAndSiteId();
        LogUtil.i("delLocalSiteId " + deleted);
    }
}
