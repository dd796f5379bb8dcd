/*
 * Clickable text span that opens the common web activity on the url chosen by index.
 */
package com.eltator.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.eltator.gamesdk.activity.TwCommonWebActivity;

public class UrlLinkSpan extends SpanInfo.BaseLinkSpan {
    public final Context context;
    public final int index;
    public final String[] urls;

    public UrlLinkSpan(final Context context, final String[] urls, final int index) {
        super();
        this.context = context;
        this.urls = urls;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // index must lie within urls, or the array lookup throws; the url is passed as the "url"
        // extra.
        this.context.startActivity(new Intent(this.context, TwCommonWebActivity.class).putExtra("url", this.urls[this.index]));
    }
}
