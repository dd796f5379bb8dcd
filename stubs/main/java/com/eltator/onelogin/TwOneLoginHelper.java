// Stand-in for the carrier one-tap login helper (a GeTui OneLogin wrapper, not on Maven Central) that
// TwOneLoginManager.init() loads by the name com.eltator.onelogin.TwOneLoginHelper.
// A sign-in service: it answers only when a run or test gives it the device's phone number (setPhoneNumber);
// otherwise pre-fetch and token requests fail, so the SDK falls back to SMS login. Answers come on the main thread.
// Each token (with its process id) is exchanged once for the phone number by getPhoneByToken: the carrier's
// gateway side, for the game-server stand-in.
package com.eltator.onelogin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.eltator.gamesdk.onelogin.AbstractOneLoginHelper;
import com.eltator.gamesdk.onelogin.AbstractTwOneLoginListener;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TwOneLoginHelper extends AbstractOneLoginHelper {
    private static volatile String phoneNumber;
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile AbstractTwOneLoginListener listener;
    private volatile boolean preGetTokenSuccess;

    /** Runs and tests only: the phone number of the device's SIM, or null for none. */
    public static void setPhoneNumber(String phone) {
        phoneNumber = phone;
    }

    /** Carrier gateway: the phone number a token was issued for, once; null if unknown. */
    public static String getPhoneByToken(String processId, String token) {
        return TOKENS.remove(processId + ":" + token);
    }

    @Override
    public void setAbstractTwOneLoginListener(AbstractTwOneLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isPreGetTokenSuccess() {
        return preGetTokenSuccess;
    }

    @Override
    public void preGetToken() {
        final String phone = phoneNumber;
        handler.post(new Runnable() {
            @Override
            public void run() {
                preGetTokenSuccess = phone != null;
                AbstractTwOneLoginListener l = listener;
                if (l == null) {
                    return;
                }
                if (phone != null) {
                    l.onPreGetTokenSuccess(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"), false);
                } else {
                    l.onPreGetTokenFail(-1, "no SIM phone number");
                }
            }
        });
    }

    @Override
    public void requestToken(Activity activity, String url, boolean regHidden, boolean authFlag) {
        final String phone = phoneNumber;
        handler.post(new Runnable() {
            @Override
            public void run() {
                AbstractTwOneLoginListener l = listener;
                // a token uses up the pre-fetched number
                preGetTokenSuccess = false;
                if (l == null) {
                    return;
                }
                if (phone == null) {
                    l.onRequestTokenFail(-1, "no SIM phone number");
                    return;
                }
                l.onAuthActivityCreate();
                String processId = UUID.randomUUID().toString().replace("-", "");
                String token = UUID.randomUUID().toString().replace("-", "");
                TOKENS.put(processId + ":" + token, phone);
                l.onRequestTokenSuccess(processId, token, "");
            }
        });
    }
}
