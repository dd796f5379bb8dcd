/*
 * Concrete subclass of AbstractTwOneLoginListener that adds no members of its own.
 */
package com.eltator.ui;

import com.eltator.gamesdk.onelogin.AbstractTwOneLoginListener;

public class OneLoginListener extends AbstractTwOneLoginListener {
}
