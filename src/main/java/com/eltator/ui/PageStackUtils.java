/*
 * Finds a key in a PageStack through its package-private get, so this must stay in the same
 * package; the lowest match wins.
 */
package com.eltator.ui;

public class PageStackUtils {

    /**
     * 页面在栈中的位置（从栈底找起），没有返回 -1
     */
    public static int indexOf(PageStack pageStack, String key) {
        if (pageStack == null || key == null) {
            return -1;
        }
        for (int i = 0; i <= pageStack.getCurrentIndex(); i++) {
            if (key.equals(pageStack.get(i).getKey())) {
                return i;
            }
        }
        return -1;
    }
}
