/*
 * Chainable helper that updates the shared title bar inside a given root view. Each method turns
 * an id name into a resource id through TwUtils.addRInfo, finds that view under the root, changes
 * it and returns this, so calls can be strung together in any order. setImageResource2 takes a
 * ready drawable resource id, not a name.
 */
package com.eltator.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * Holds only the root view, so one helper can be reused for many calls on the same screen.
 */
public class TitleBarHelper {
    /**
     * 标题文本的ID
     */
    public static final String TITLE_TEXT_ID = "eltator_include_tittle_tv";

    /**
     * 标题栏中间图片的ID
     */
    public static final String TITLE_IMAGE_ID = "eltator_include_tittle_img";

    /**
     * 标题栏返回按钮的ID
     */
    public static final String BACK_BUTTON_ID = "eltator_include_tittle_bar_img_back";

    /**
     * 标题栏关闭按钮的ID
     */
    public static final String CLOSE_BUTTON_ID = "eltator_include_tittle_bar_img_close";

    /**
     * 标题栏的整体ID
     */
    public static final String TITLE_BAR_LAYOUT_ID = "eltator_inclue_rl";

    /**
     * All lookups run under this root, so views outside it are not found.
     */
    private View rootView;

    /**
     * The root must contain the title bar views; no lookup happens until a setter runs.
     */
    public TitleBarHelper(View root) {
        this.rootView = root;
    }

    /**
     * 设置标题文本
     */
    public TitleBarHelper setTitle(String title) {
        ((TextView) rootView.findViewById(TwUtils.addRInfo(rootView.getContext(), "id", TITLE_TEXT_ID))).setText(title);
        return this;
    }

    /**
     * 设置标题栏是否可见
     */
    public TitleBarHelper setBarVisible(boolean visible) {
        ((RelativeLayout) rootView.findViewById(TwUtils.addRInfo(rootView.getContext(), "id", TITLE_BAR_LAYOUT_ID)))
                .setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置关闭按钮是否可见
     */
    public TitleBarHelper setCloseVisible(boolean visible) {
        ((ImageView) rootView.findViewById(TwUtils.addRInfo(rootView.getContext(), "id", CLOSE_BUTTON_ID)))
                .setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置标题栏中间图片是否可见
     */
    public TitleBarHelper setImageVisible(boolean visible) {

        ((ImageView) rootView.findViewById(TwUtils.addRInfo(rootView.getContext(), "id", TITLE_IMAGE_ID)))
                .setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置标题文本是否可见
     */
    public TitleBarHelper setTitleVisible(boolean visible) {

        ((TextView) rootView.findViewById(TwUtils.addRInfo(rootView.getContext(), "id", TITLE_TEXT_ID)))
                .setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }


    /**
     * 设置标题栏中间图片的资源
     */
    public TitleBarHelper setImageResource2(int resourceId) {
        ((ImageView) rootView.findViewById(TwUtils.addRInfo(rootView.getContext(), "id", TITLE_IMAGE_ID))).setImageResource(resourceId);
        return this;
    }


    /**
     * 设置关闭按钮的点击事件
     */
    public TitleBarHelper setCloseListener(View.OnClickListener listener) {
        // Unlike the text and visibility setters, the listener setters check for a missing view:
        // findViewById returns null, and the cast-and-call setters would throw a
        // NullPointerException instead.
        ImageView closeBtn = (ImageView) rootView.findViewById(TwUtils.addRInfo(rootView.getContext(), "id", CLOSE_BUTTON_ID));
        // Skips silently when the close button is absent from the layout.
        if (closeBtn != null) {
            closeBtn.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置返回按钮是否可见
     */
    public TitleBarHelper setBackVisible(boolean visible) {
        ((ImageView) rootView.findViewById(TwUtils.addRInfo(rootView.getContext(), "id", BACK_BUTTON_ID)))
                .setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置标题栏中间图片的点击事件
     */
    public TitleBarHelper setImageClickListener(View.OnClickListener listener) {
        ImageView imageLogo = (ImageView) rootView.findViewById(TwUtils.addRInfo(rootView.getContext(), "id", TITLE_IMAGE_ID));
        // Same null guard as the close listener; the title and visibility setters have none.
        if (imageLogo != null) {
            imageLogo.setOnClickListener(listener);
        }
        return this;
    }
}
