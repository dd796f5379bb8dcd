/*
 * Fixed-capacity array stack of keyed views. push drops the bottom page when the stack is full,
 * and setCurrentIndex cuts the stack back to a given depth.
 */
package com.eltator.ui;

import android.view.View;

/**
 * 登录弹窗的页面栈，currentIndex 指向栈顶，-1 为空栈
 */
public class PageStack {
    private final PageEntry[] entries;
    private int currentIndex = -1;

    public PageStack(int capacity) {
        entries = new PageEntry[capacity];
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    //把栈顶移到 index，之上的页面丢弃；-1 清空
    public void setCurrentIndex(int index) {
        // With the top at 3 and index 1, slots 2 and 3 are cleared and the top becomes 1; an index
        // above the top changes nothing.
        for (int i = Math.max(index + 1, 0); i <= currentIndex; i++) {
            entries[i] = null;
        }
        currentIndex = Math.min(index, currentIndex);
    }

    public boolean isEmpty() {
        return currentIndex < 0;
    }

    //栈满时丢弃最底下的页面
    public void push(PageEntry entry) {
        if (currentIndex == entries.length - 1) {
            // With capacity 4 and the top at 3, slots 1 to 3 move to 0 to 2, the top drops to 2,
            // and the new page lands in slot 3.
            System.arraycopy(entries, 1, entries, 0, currentIndex);
            currentIndex--;
        }
        entries[++currentIndex] = entry;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> PageEntry<T> pop() {
        if (isEmpty()) {
            return null;
        }
        PageEntry<T> entry = entries[currentIndex];
        // The vacated slot is nulled so the popped view is not kept reachable from the array.
        entries[currentIndex--] = null;
        return entry;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> PageEntry<T> peek() {
        return isEmpty() ? null : entries[currentIndex];
    }

    PageEntry get(int index) {
        return entries[index];
    }

    public static class PageEntry<T extends View> {
        private String key;
        private final T view;

        public PageEntry(String key, T view) {
            this.key = key;
            this.view = view;
        }

        public T getView() {
            return view;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
