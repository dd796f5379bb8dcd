/*
 * Builds the agreement line on the user guidance screen. It reads cached init data saved as JSON
 * through SPUtils and takes the service-agreement and privacy-policy URLs from its keyword list.
 * Each of the two phrases in the TextView becomes a colored, non-underlined link that opens
 * TwCommonWebActivity with its URL. StrokeSpan is a separate replacement span that draws text
 * outlined in a dark color under a chosen fill color.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.net.model.InitBeforeBean;

import java.util.ArrayList;
import java.util.List;

public class UserGuidanceUtils {
    /**
     * 设置可点击的超链接文字
     * @param context 上下文
     * @param text 文本
     * @param keyWords 关键字
     * @param urls 关键字对应的链接
     * @return
     */
    private static SpannableString getSpannableString(Context context, String text, String[] keyWords, String[] urls) {
        try {
            SpannableString spannableString = new SpannableString(text);
            for (int i = 0; i < keyWords.length; i++) {
                //声明一个下标的指针
                int start = text.indexOf(keyWords[i]);
                int end = start + keyWords[i].length();
                // The index is copied into a local so the click handler can capture it.
                int m =i;
                spannableString.setSpan(new InnerClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        context.startActivity(new Intent(context, TwCommonWebActivity.class)
                                .putExtra("url", urls[m]));
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The link color is resolved by resource name through TwUtils.addRInfo, read as a
                // string and parsed with Color.parseColor.
                int color=TwUtils.addRInfo(context, "color", "eltator_forget_password");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(context.getResources().getString(color))), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public static void handlerAgreementOnUserGuidance(Context context, TextView textView){
        try {
            // The cached JSON is stored under this exact key; an empty value means nothing has
            // been cached, so the text is left alone.
            String data= (String) SPUtils.get(context,"initbeforebean数据","");
            if(TextUtils.isEmpty(data)){
                return;
            }
            InitBeforeBean bean= (InitBeforeBean) JsonUtils.fromJson(data,InitBeforeBean.class);
            if(bean==null|| bean.getData()==null){
                return;
            }
            InitBeforeBean.DataDTO.UserOnceDetailDTO userOnceDetail=bean.getData().getUserOnceDetail();
            if(userOnceDetail.getKeyword()!=null){
                List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> keyword=userOnceDetail.getKeyword();
                List<String> keywords=new ArrayList<>();
                List<String> urls=new ArrayList<>();
                for (int i = 0; i < keyword.size(); i++) {
                    // Fixed display phrases are added, not the server names, so the sentence built
                    // below always contains the exact text that getSpannableString searches for. A
                    // name containing both words adds both entries.
                    if(keyword.get(i).getName().contains("服务")){
                        keywords.add("用户服务协议");
                        urls.add(keyword.get(i).getUrl());
                    }
                    if(keyword.get(i).getName().contains("隐私")){
                        keywords.add("隐私政策");
                        urls.add(keyword.get(i).getUrl());
                    }
                }
                // The sentence needs at least two collected entries, otherwise get(1) throws.
                // Example: keywords named "服务协议" then "隐私" produce "已同意用户服务协议并阅读隐私政策", with two
                // links in list order.
                textView.setText(getSpannableString(context,"已同意"+keywords.get(0)+"并阅读"+keywords.get(1), keywords.toArray(new String[0]),urls.toArray(new String[0])));
                //这一步必须要做,否则点击不响应
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }catch (Exception e){
            // Failures in parsing or span building end here and are only printed. A null span
            // result from getSpannableString still reaches setText.
            e.printStackTrace();
        }

    }

    /**
     * Base for the link spans: text takes the paint's link color and is not underlined.
     * getSpannableString also puts a color span over the same range.
     */
    public static abstract class InnerClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
    public static class StrokeSpan extends ReplacementSpan {
        /**
         * Outline width in pixels, read from the tw_dp_2 dimension resource in the constructor.
         */
        public int strokeWidth =0; //字体描边宽度
        public int strokeColor; //文字描边颜色
        public int contentColor; //文字颜色

        public StrokeSpan(Context context,int contentColor){
            // addRInfo resolves the dimension by name. The outline color is fixed, and only the
            // fill color comes from the caller.
            this.strokeWidth = (int)context.getResources().getDimension(TwUtils.addRInfo(context, "dimen","tw_dp_2"));
            this.strokeColor = Color.parseColor("#2B2B2B");
            this.contentColor = contentColor;
        }
        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            //描边
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawText(text, start, end, x, y, paint);

            //填充内容
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(contentColor);
            canvas.drawText(text, start, end, x, y, paint);
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // Returns only the measured text width and leaves fm untouched, so line height follows
            // the paint. The stroke width is not added, so the outline can spill past the span's
            // advance.
            return (int)paint.measureText(text, start, end);
        }

    }
}
