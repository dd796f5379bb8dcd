/*
 * Static helpers with no shared state; resource lookups fall back from ContextHolder to
 * TwBaseInfo.gContext, and preference access goes through SPUtils.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.WindowManager;

import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源按名查找、屏幕尺寸、账号相关的 SharedPreferences
 */
public class TwUtils {

    /** 用 ContextHolder 的 Application（未初始化时用 TwBaseInfo.gContext）按名查资源 id */
    public static int addRInfo(String type, String name) {
        Context context = ContextHolder.getContext() != null ? ContextHolder.getContext() : TwBaseInfo.gContext;
        return addRInfo(context, type, name);
    }

    /** 按名查应用包内的资源 id，没有时为 0 */
    public static int addRInfo(Context context, String type, String name) {
        // getIdentifier searches only the app's own package, so a resource from any other package
        // is reported as missing.
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) LogUtil.e("resource not found: " + type + "/" + name);
        return id;
    }

    public static String getStringKeyForValue(Context context, String key) {
        // The result is cast to String, with "" passed to SPUtils as the default.
        return (String) SPUtils.get(context, key, "");
    }

    /** value 为 null 时删除该 key */
    public static void setSharePreferences(Context context, String key, Object value) {
        SPUtils.put(context, key, value);
    }

    /** 解析以 JSON 数组保存的账号列表 */
    public static List<LoginInfo> getLoginInfo(Context context, String json) {
        // The anonymous TypeToken subclass keeps the List<LoginInfo> element type for Gson; a null
        // or empty string, or JSON null, ends as an empty list, while malformed JSON throws.
        List<LoginInfo> list = TextUtils.isEmpty(json) ? null
                : new Gson().<List<LoginInfo>>fromJson(json, new TypeToken<List<LoginInfo>>() {}.getType());
        return list == null ? new ArrayList<LoginInfo>() : list;
    }

    public static int dip2px(Context context, int dp) {
        return DisplayUtil.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        // Display metrics may leave out system bar areas, unlike getRealScreenWidth.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 含状态栏、导航栏的屏幕宽度 */
    public static int getRealScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    /** 138****8000 */
    public static String hideNumberForPhone(String phone) {
        if (phone == null || phone.length() < 11) return phone;
        // Keeps the first three characters and everything from index 7, so an 11-digit number
        // shows 3 leading and 4 trailing digits; null or shorter input comes back unchanged.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean isMobileNumber(String phone) {
        // matches needs the whole string to fit: exactly 11 digits, the first being 1 and the
        // second 3 to 9.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
