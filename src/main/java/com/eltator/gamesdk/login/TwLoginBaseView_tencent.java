/*
 * Another login layout variant that measures like TwLoginBaseView. The shorter screen side, read
 * through TwUtils, is passed as both width and height before LinearLayout's normal measuring.
 */
package com.eltator.gamesdk.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.eltator.gamesdk.utils.TwUtils;

public class TwLoginBaseView_tencent extends LinearLayout
{

	public TwLoginBaseView_tencent(Context context) {
		super(context);
	}

	public TwLoginBaseView_tencent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TwLoginBaseView_tencent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * On a 1280x720 landscape screen this sets 720 by 720. On a 720x1280 portrait screen it sets
	 * 720 by 720 as well. Ties use the width. LinearLayout's onMeasure is then called with the
	 * unchanged widthMeasureSpec and heightMeasureSpec.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if(TwUtils.getScreenWidth(getContext()) > TwUtils.getScreenHeight(getContext()))
		{
			setMeasuredDimension((int) TwUtils.getScreenHeight(getContext()), (int) TwUtils.getScreenHeight(getContext()));
		}
		else
		{
			setMeasuredDimension((int) TwUtils.getScreenWidth(getContext()), (int) TwUtils.getScreenWidth(getContext()));
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
