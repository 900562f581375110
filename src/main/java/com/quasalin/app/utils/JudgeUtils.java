/*
 * Small shared helpers: a login check, activity navigation and a toast shown for 2000 ms.
 */
package com.quasalin.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class JudgeUtils {
    private static LoadingDialog dialog;

    public static  boolean Login(Context context){
        String id= CacheUtils.getString(context, "user_id", "");
        // A user counts as logged in when the cached user_id is non-null and non-empty; the empty
        // default covers a missing entry.
        if(id!=null&&!"".equals(CacheUtils.getString(context, "user_id", ""))){
            return true;
        }else{
            return  false;
        }
    }

    public static void goTo(Context context,Class<? extends Activity> des){
        Intent intent=new Intent();
        intent.setClass(context, des);
        context.startActivity(intent);
    };


    public static void showToast(Context context,String content){
        CustomToast.showToast(context,content,2000);
    }

}
