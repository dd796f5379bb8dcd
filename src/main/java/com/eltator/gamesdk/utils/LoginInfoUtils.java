/*
 * Each change reads a store's current list, edits it, and writes the whole list back, inside the
 * class lock, one store after another. Lists are parsed through TwUtils.getLoginInfo and written
 * as JSON with Gson. Whether two entries are the same account is decided by LoginInfo equality,
 * which removeAll and contains rely on, and without and isHaveAccountFormSDCard use probes holding
 * only the account name. Saving also records the auto-login account in SharedPreferences, which
 * getLastLoginInfo reads. A file that cannot be read counts as an empty list, so the next write to
 * it replaces its contents.
 */
package com.eltator.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.eltator.gamesdk.net.model.LoginInfo;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本机保存的登录账号。三处各存一个 JSON 数组（LoginInfo），按登录先后排列，最近登录的在末尾，账号名不重复：
 * 应用内 SharedPreferences（getInnerLoginInfo）、SD 卡上各游戏共用的文件（getLoginInfoFormSDCard）、
 * SD 卡上本游戏的文件（getPackageLoginInfoFormSDCard）。
 */
public class LoginInfoUtils {
    private static final String KEY_INNER = "eltator_login_infos";
    private static final String OLD_FILE = ".eltator_login_info";
    private static final String DIR = "eltator/account";
    private static final String SHARED_FILE = "login_info";

    /**
     * Root of external storage, the base for both account files and the old file.
     */
    private static File sdRoot() {
        return Environment.getExternalStorageDirectory();
    }

    private static File sharedFile() {
        // Path <external storage>/eltator/account/login_info.
        return new File(new File(sdRoot(), DIR), SHARED_FILE);
    }

    private static File packageFile(Context context) {
        // Path <external storage>/eltator/account/<package name>.
        return new File(new File(sdRoot(), DIR), context.getPackageName());
    }

    private static List<LoginInfo> parse(String json) {
        return TwUtils.getLoginInfo(null, json);
    }

    private static List<LoginInfo> readFile(File file) {
        if (!file.exists()) return new ArrayList<>();
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from file.length() and filled by one read; Math.max turns a -1
            // end-of-stream result into a length of 0.
            byte[] buffer = new byte[(int) file.length()];
            int n = in.read(buffer);
            return parse(new String(buffer, 0, Math.max(n, 0), StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.e("read " + file + ": " + e);
            return new ArrayList<>();
        }
    }

    private static void writeFile(File file, List<LoginInfo> list) {
        try {
            // Creates eltator/account on the first write; its result is unchecked, so a failure
            // shows up when the stream opens and is logged.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Overwrites the file with the whole list as one JSON array.
                out.write(new Gson().toJson(list).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            LogUtil.e("write " + file + ": " + e);
        }
    }

    /** 去掉同名旧记录后追加到末尾 */
    private static List<LoginInfo> moveToLast(List<LoginInfo> list, LoginInfo info) {
        // removeAll drops every equal entry, so [a, b, c] with a new b becomes [a, c, b], with the
        // new b replacing the old one.
        list.removeAll(Collections.singletonList(info));
        list.add(info);
        return list;
    }

    private static List<LoginInfo> without(List<LoginInfo> list, String account) {
        // The probe holds only the account name, matching entries whatever their password or
        // flags.
        LoginInfo key = new LoginInfo();
        key.setU(account);
        list.removeAll(Collections.singletonList(key));
        return list;
    }

    /** 旧版 SD 卡根目录的账号文件并入新路径后删除 */
    public static synchronized void moveOldLoginInfoToNewPath(Activity activity) {
        File old = new File(sdRoot(), OLD_FILE);
        if (!old.exists()) return;
        List<LoginInfo> list = readFile(sharedFile());
        // Each old entry is moved to the end in the old file's order, replacing any same account
        // already in the shared list.
        for (LoginInfo info : readFile(old)) {
            moveToLast(list, info);
        }
        writeFile(sharedFile(), list);
        // The old file is deleted only after the merged list is written; if the delete fails, the
        // next call merges the old entries again and moves them to the end.
        if (!old.delete()) LogUtil.e("delete " + old + " failed");
    }

    /**
     * 保存一次登录：记为最近登录的账号（三处都移到末尾），并作为自动登录账号写入
     * eltator_account / eltator_password / eltator_issave。isSavePsd 为 false 时不保存密码。
     */
    public static synchronized void addLoginInfoToSDCard(Context context, String account, String password, boolean isSavePsd) {
        LoginInfo info = new LoginInfo();
        info.setU(account);
        // A null password with isSavePsd true is also stored as an empty string.
        info.setP(isSavePsd && password != null ? password : "");
        info.setS(isSavePsd);
        // is_yyb is 1 when the IS_YYB_GUIDE meta-data reads true, otherwise 0.
        info.setIs_yyb(TWHttpUtils.getBooleanFromMateData(context, "IS_YYB_GUIDE") ? 1 : 0);

        TwUtils.setSharePreferences(context, "eltator_account", account);
        TwUtils.setSharePreferences(context, "eltator_password", info.getP());
        TwUtils.setSharePreferences(context, "eltator_issave", isSavePsd);

        // Each store is updated on its own list: SharedPreferences [a, b] with a login as b stays
        // [a, b] but holds the new b, while a login as a gives [b, a].
        SPUtils.put(context, KEY_INNER, new Gson().toJson(moveToLast(getInnerLoginInfo(context), info)));
        writeFile(sharedFile(), moveToLast(readFile(sharedFile()), info));
        writeFile(packageFile(context), moveToLast(readFile(packageFile(context)), info));
    }

    public static void delAccountFormSDCard(String account) {
        delAccountFormSDCard(ContextHolder.getContext(), account);
    }

    /** 从三处删除该账号 */
    public static synchronized void delAccountFormSDCard(Context context, String account) {
        // Every entry for the account is removed from all three stores; eltator_account and the
        // other auto-login keys are left as they are.
        SPUtils.put(context, KEY_INNER, new Gson().toJson(without(getInnerLoginInfo(context), account)));
        writeFile(sharedFile(), without(readFile(sharedFile()), account));
        writeFile(packageFile(context), without(readFile(packageFile(context)), account));
    }

    public static synchronized List<LoginInfo> getInnerLoginInfo(Context context) {
        // Reads the JSON kept under eltator_login_infos in the SPUtils file, with an empty string
        // when the key is absent.
        return parse((String) SPUtils.get(context, KEY_INNER, ""));
    }

    public static List<LoginInfo> getLoginInfoFormSDCard() {
        return getLoginInfoFormSDCard(ContextHolder.getContext());
    }

    public static synchronized List<LoginInfo> getLoginInfoFormSDCard(Context context) {
        return readFile(sharedFile());
    }

    public static synchronized List<LoginInfo> getPackageLoginInfoFormSDCard() {
        return readFile(packageFile(ContextHolder.getContext()));
    }

    public static boolean isHaveAccountFormSDCard(String account) {
        LoginInfo key = new LoginInfo();
        key.setU(account);
        // Checks only the shared file, not the SharedPreferences list or this game's file.
        return getLoginInfoFormSDCard().contains(key);
    }

    /** list 按最近登录在前排列：取自动登录账号对应的一项，没有时取第一项 */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
        // A null or empty list gives a new, empty LoginInfo instead of null.
        if (list == null || list.isEmpty()) return new LoginInfo();
        String account = TwUtils.getStringKeyForValue(context, "eltator_account");
        for (LoginInfo info : list) {
            // Matches the saved auto-login account: with b saved, [c, b, a] returns b, and with
            // nothing saved it returns c. The stores keep the latest login last, so get(0) is the
            // latest only for a list reversed first.
            if (!TextUtils.isEmpty(account) && account.equals(info.getU())) return info;
        }
        return list.get(0);
    }

    /** 按账号名去重，保留先出现的一项 */
    public static List<LoginInfo> removeRepartLoginInfoNew(List<LoginInfo> list) {
        List<LoginInfo> result = new ArrayList<>();
        for (LoginInfo info : list) {
            // contains uses LoginInfo equality and the first occurrence wins, e.g. [a1, b, a2]
            // becomes [a1, b].
            if (!result.contains(info)) result.add(info);
        }
        return result;
    }
}
