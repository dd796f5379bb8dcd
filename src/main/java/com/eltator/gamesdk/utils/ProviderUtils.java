/*
 * Checks at runtime that the app manifest declares the SDK's TwFileProvider with the expected
 * settings and that its paths XML resource has the expected content. Each mismatch is logged as an
 * error rather than causing a failure. getProviderReg reads the provider's ProviderInfo twice and
 * compares its name, authority, exported flag, grantUriPermissions and FILE_PROVIDER_PATHS
 * metadata, then calls xmlParser. xmlParser flattens the eltator_paths XML into a list of tag and
 * attribute tokens and compares that list with a fixed one. All reports go through commonDialg.
 */
package com.eltator.gamesdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;

import com.eltator.gamesdk.service.TwFileProvider;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class ProviderUtils {

    private static final String TAG = "eltator";

    /**
     * Only writes an error log line holding the title and the detail in parentheses; nothing is
     * shown to the user.
     */
    public static void commonDialg(Context context,String title,String result,boolean islogReport) {
        Log.e(TAG,"资源文件监测到错误:"+title+"("+result+")");

    }

    public static void getProviderReg(Context context) {
        PackageManager pm=context.getPackageManager();
        // Targets TwFileProvider inside the host app's own package. If it is not declared,
        // getProviderInfo throws, and the catch below logs one general registration error instead
        // of running the individual checks.
        ComponentName cn=new ComponentName(context.getPackageName(), TwFileProvider.class.getName());
        try {
            ProviderInfo info=pm.getProviderInfo(cn, 0);
            String name =info.name;
            String authority =info.authority;
            boolean exported =info.exported;
            boolean grantUriPermissions=info.grantUriPermissions;


            // A second lookup with GET_META_DATA is needed because the first lookup, with flags 0,
            // leaves metaData unfilled.
            ProviderInfo info2 =pm.getProviderInfo(cn, PackageManager.GET_META_DATA);
            Bundle bundle =info2.metaData;
            // Without metadata, both path resource checks are skipped entirely.
            if(bundle!=null){
                int eltator_paths_id= TwUtils.addRInfo("xml","eltator_paths");
                if(eltator_paths_id==0){
                    commonDialg(context,"xml文件被删除",
                            "xml/eltator_path.xml文件被删除，请恢复",true);


                }
                // The FILE_PROVIDER_PATHS entry must hold the same resource id as
                // xml/eltator_paths. If that resource is missing, its id is 0 and this check also
                // fires, unless the metadata value is missing as well, which getInt reads as 0.
                if(bundle.getInt("android.support.FILE_PROVIDER_PATHS")!=eltator_paths_id){
                    commonDialg(context,"属性被更改",
                            "android.support.FILE_PROVIDER_PATHS或其值被更改，请恢复",true);
                }
            }

            //检查provider全路径是否在manifest中注册
            if(!name.equals("com.eltator.gamesdk.Service.TwFileProvider")){
                commonDialg(context,"provide尚未注册",
                        "provider全路径未在Manifest.xml注册",true);

            }
            // The authority must be the package name plus ".eltator.FileProvider"; for example,
            // package com.example.game needs com.example.game.eltator.FileProvider.
            if(!authority.equals(context.getPackageName()+".eltator.FileProvider")){
                Log.e(TAG, authority);
                commonDialg(context,"FileProvider配置错误",
                        "FileProvider的authority值错误，应为provider的authority",true);
            }
            if(exported){
                commonDialg(context,"exported值错误",
                        "FileProvider的exported值应为false",true);
            }
            if(grantUriPermissions==false){
                commonDialg(context,"grantUriPermissions值错误",
                        "FileProvider的grantUriPermissions值应为true",true);
            }
            xmlParser(context);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,"Provider注册信息有误，请按照文档要求进行注册");
        }
    }

    /**
     * Builds tags in document order from each start tag's name. For external-path it also adds the
     * first attribute's name and value, the second attribute's name, and the value of the
     * attribute named path. The result must match the seven entries of expectedTags item by item.
     */
    public static void xmlParser(Context context){
        List<String> expectedTags=new ArrayList<String>();
        expectedTags.add("resource");
        expectedTags.add("paths");
        expectedTags.add("external-path");
        expectedTags.add("name");
        expectedTags.add("TwDownload");
        expectedTags.add("path");
        expectedTags.add("TwDownload/");
        List<String> tags=new ArrayList<String>();
        XmlResourceParser xrp = context.getResources().getXml(TwUtils.addRInfo("xml","eltator_paths"));
        try {
            int eventType = xrp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    Log.i(TAG,"xml解析开始");
                } else if (eventType == XmlPullParser.START_TAG) {
                    Log.i(TAG,"当前标签为：" + xrp.getName());
                    tags.add(xrp.getName());
                    if(xrp.getName().equals("external-path")){
                        tags.add(xrp.getAttributeName(0));
                        tags.add(xrp.getAttributeValue(0));
                        tags.add(xrp.getAttributeName(1));
                        tags.add(xrp.getAttributeValue(null,"path"));
                    }
                }
                eventType = xrp.next();
            }
            // A list of a different length returns without any report. Only a same-length list
            // with a differing entry is reported, once, at the first mismatch.
            if(tags==null||expectedTags.size()!=tags.size()){
                return;
            }
            for(int i=0;i<tags.size();i++){
                if(tags.get(i).equals(expectedTags.get(i))==false){
                    commonDialg(context,"xml文件被更改1",
                            "xml/eltator_paths.xml文件被更改",true);
                    break;
                }
            }
        } catch (Exception e) {
            commonDialg(context,"xml文件被更改2",
                    "xml/eltator_paths.xml文件被更改 "+e.toString(),true);
        }
    }


}
