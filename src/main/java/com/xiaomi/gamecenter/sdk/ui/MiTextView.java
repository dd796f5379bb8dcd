/*
 * A TextView that also builds its own RelativeLayout.LayoutParams through the LayoutRuleProvider
 * methods. Each constructor sets text size 16, a text colour and an id equal to hashCode(). The
 * align and center methods lazily create one WRAP_CONTENT params object, add a rule to it and
 * return that same object each time, so rules accumulate. Sibling rules pass the other view's
 * hashCode() as the anchor id, which matches only views whose id was set that way, as these
 * constructors do. Every method except getDefaultColor first consults PatchProxy and returns its
 * result instead of running the body when isSupported is set.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class MiTextView extends TextView implements LayoutRuleProvider {
	public static ChangeQuickRedirect changeQuickRedirect;
	private RelativeLayout.LayoutParams layoutParam;

	/**
	 * Applied as the text colour by applyDefaults; the listener constructor uses Color.BLACK
	 * instead.
	 */
	private int defaultColor = 0xff7f7f7f;

	public MiTextView(Context context) {
		super(context);
		this.applyDefaults(context);

	}

	public MiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.applyDefaults(context);
	}

	public MiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.applyDefaults(context);
	}

	/**
	 * Skips applyDefaults and sets itself up as clickable, enabled, black 16-size empty text with
	 * the given listener; the id still equals hashCode() so sibling rules can target it.
	 */
	public MiTextView(Context context, OnClickListener listonClickListener) {
		super(context);
		setClickable(true);
		setEnabled(true);
		setId(this.hashCode());
		setTextSize(16);
		setTextColor(Color.BLACK);
		setText("");
		setOnClickListener(listonClickListener);
	}

	private void applyDefaults(Context context) {
		if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1186, new Class[]{Context.class},
				void.class).isSupported) {
			return;
		}
		setTextSize(16);
		setTextColor(this.defaultColor);
		// Setting the id to hashCode() is what lets other views' alignBelow, alignTopTo and
		// alignRightOf calls, which pass view.hashCode(), resolve to this view.
		setId(this.hashCode());
	}

	private void createLayoutParam() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1187, new Class[0], void.class).isSupported) {
			return;
		}
		layoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * layoutParam stays null until the first rule, getter or setter call; after that the same
	 * instance is reused by every rule method.
	 */
	private void ensureLayoutParam() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1189, new Class[0], void.class).isSupported) {
			return;
		}
		if (this.layoutParam == null) {
			this.createLayoutParam();
		}
	}

	@Override
	public RelativeLayout.LayoutParams alignParentRight() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1196, new Class[0],
				RelativeLayout.LayoutParams.class);
		if (result.isSupported) {
			return (RelativeLayout.LayoutParams) result.result;
		}
		ensureLayoutParam();
		// Rules add onto the shared params: calling alignParentRight and then centerVertical
		// leaves both rules set on the one object that both calls return.
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		return layoutParam;
	}

	@Override
	public RelativeLayout.LayoutParams alignTopTo(View view) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1193,
				new Class[]{View.class}, RelativeLayout.LayoutParams.class);
		if (result.isSupported) {
			return (RelativeLayout.LayoutParams) result.result;
		}
		ensureLayoutParam();
		// The anchor id is view.hashCode(), so RelativeLayout finds the view only if its id was
		// set to that value; a null view throws NullPointerException here.
		layoutParam.addRule(RelativeLayout.ALIGN_TOP, view.hashCode());
		return layoutParam;
	}

	@Override
	public RelativeLayout.LayoutParams alignParentLeft() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1197, new Class[0],
				RelativeLayout.LayoutParams.class);
		if (result.isSupported) {
			return (RelativeLayout.LayoutParams) result.result;
		}
		ensureLayoutParam();
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		return layoutParam;
	}

	@Override
	public RelativeLayout.LayoutParams alignBelow(View view) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1194,
				new Class[]{View.class}, RelativeLayout.LayoutParams.class);
		if (result.isSupported) {
			return (RelativeLayout.LayoutParams) result.result;
		}
		ensureLayoutParam();
		layoutParam.addRule(RelativeLayout.BELOW, view.hashCode());
		return layoutParam;
	}

	@Override
	public RelativeLayout.LayoutParams alignParentBottom() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1198, new Class[0],
				RelativeLayout.LayoutParams.class);
		if (result.isSupported) {
			return (RelativeLayout.LayoutParams) result.result;
		}
		ensureLayoutParam();
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		return layoutParam;
	}

	@Override
	public RelativeLayout.LayoutParams alignRightOf(View view) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1195,
				new Class[]{View.class}, RelativeLayout.LayoutParams.class);
		if (result.isSupported) {
			return (RelativeLayout.LayoutParams) result.result;
		}
		ensureLayoutParam();
		layoutParam.addRule(RelativeLayout.RIGHT_OF, view.hashCode());
		return layoutParam;
	}

	@Override
	public RelativeLayout.LayoutParams centerVertical() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1199, new Class[0],
				RelativeLayout.LayoutParams.class);
		if (result.isSupported) {
			return (RelativeLayout.LayoutParams) result.result;
		}
		ensureLayoutParam();
		layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		return layoutParam;
	}

	/**
	 * Returns the same params object the rule methods mutate, creating it if absent; nothing here
	 * applies it to the view itself.
	 */
	public RelativeLayout.LayoutParams getMiLayoutParam() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1190, new Class[0],
				RelativeLayout.LayoutParams.class);
		if (result.isSupported) {
			return (RelativeLayout.LayoutParams) result.result;
		}
		ensureLayoutParam();
		return layoutParam;
	}

	@Override
	public void setMiLayoutParam(RelativeLayout.LayoutParams layoutParams) {
		if (PatchProxy.proxy(new Object[]{layoutParams}, this, changeQuickRedirect, false, 1188,
				new Class[]{RelativeLayout.LayoutParams.class}, void.class).isSupported) {
			return;
		}
		ensureLayoutParam();
		// Replaces the stored params, so later rule calls mutate the passed object; passing null
		// lets the next ensureLayoutParam create a fresh one.
		this.layoutParam = layoutParams;
	}

	public void setMiDrawableResource(Drawable drawable) {
		if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 1191,
				new Class[]{Drawable.class}, void.class).isSupported) {
			return;
		}
		// The drawable becomes the whole view background, not a compound drawable beside the text.
		setBackgroundDrawable(drawable);
	}

	public void setMiText(String string) {
		if (PatchProxy.proxy(new Object[]{string}, this, changeQuickRedirect, false, 1192, new Class[]{String.class},
				void.class).isSupported) {
			return;
		}
		setText(string);
	}

	/**
	 * Returns the colour applyDefaults applies; it does not reflect later setTextColor calls.
	 */
	public int getDefaultColor() {
		return defaultColor;
	}

}
