package com.eltator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page stack under LoginDialog's back button (refresh) and its page reuse (findCachedPage).
 */
@RunWith(RobolectricTestRunner.class)
public class PageStackTest {

    private PageStack.PageEntry<View> page(String key) {
        return new PageStack.PageEntry<View>(key, new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void backShowsThePreviousPageAndReuseCutsTheStack() {
        // Capacity 15; the stack starts empty.
        PageStack stack = new PageStack(15);
        assertTrue(stack.isEmpty());
        PageStack.PageEntry<View> fast = page("FastLoginView");
        PageStack.PageEntry<View> account = page("AccountLoginView");
        PageStack.PageEntry<View> register = page("RegisterView");
        stack.push(fast);
        stack.push(account);
        stack.push(register);
        // The index is zero-based and points at the top: three pushes give 2.
        assertEquals(2, stack.getCurrentIndex());
        assertEquals(1, PageStackUtils.indexOf(stack, "AccountLoginView"));
        assertEquals(-1, PageStackUtils.indexOf(stack, "PhoneLoginView"));

        // back: drop the current page, show the one below
        assertSame(register, stack.pop());
        assertSame(account, stack.peek());
        assertEquals(-1, PageStackUtils.indexOf(stack, "RegisterView"));

        // reuse a page lower down: everything from it up is cut, then it is pushed again
        stack.push(register);
        // Setting the index to the found position drops every page above it, so pop returns that
        // page and the index falls to 0.
        stack.setCurrentIndex(PageStackUtils.indexOf(stack, "AccountLoginView"));
        assertSame(account, stack.pop());
        assertEquals(0, stack.getCurrentIndex());
        stack.push(account);
        assertSame(account, stack.peek());
        assertEquals(-1, PageStackUtils.indexOf(stack, "RegisterView"));

        // reset (code 21)
        stack.setCurrentIndex(-1);
        // An index of -1 empties the stack; peek and pop then give null without throwing.
        assertTrue(stack.isEmpty());
        assertNull(stack.peek());
        assertNull(stack.pop());
    }

    @Test
    public void fullStackDropsTheOldestPage() {
        // Capacity 2: the third push drops A, so B moves to index 0 and the current index stays 1.
        PageStack stack = new PageStack(2);
        stack.push(page("A"));
        stack.push(page("B"));
        stack.push(page("C"));
        assertEquals(1, stack.getCurrentIndex());
        assertEquals(-1, PageStackUtils.indexOf(stack, "A"));
        assertEquals(0, PageStackUtils.indexOf(stack, "B"));
    }
}
