/*
 * Keeps one process-wide manager that owns the one-login helper. init loads a concrete helper
 * class by name through reflection; if loading fails, the field is left as it was. getHelper falls
 * back to an anonymous no-op subclass of the abstract helper when nothing has been set, so it
 * never returns null. A successful init after getHelper replaces that fallback.
 */
package com.eltator.gamesdk.onelogin;

public class TwOneLoginManager {
    private AbstractOneLoginHelper mAbstractOneLoginHelper;
    private static volatile TwOneLoginManager sOneLoginManager;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static TwOneLoginManager getInstance() {
        if (sOneLoginManager == null) {
            synchronized (TwOneLoginManager.class) {
                if (sOneLoginManager == null) {
                    sOneLoginManager = new TwOneLoginManager();
                }
            }
        }
        return sOneLoginManager;
    }


    public AbstractOneLoginHelper getHelper() {
        if (mAbstractOneLoginHelper == null) {
            mAbstractOneLoginHelper = new AbstractOneLoginHelper() {
            };
        }
        return mAbstractOneLoginHelper;
    }

    public void init() {
        // The class needs a public no-argument constructor. A missing class, a failed cast or a
        // constructor error is caught and only printed.
        final String helperClass = "com.eltator.onelogin.TwOneLoginHelper";
        try {
            Class<?> aClass = Class.forName(helperClass);
            mAbstractOneLoginHelper = (AbstractOneLoginHelper) aClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
