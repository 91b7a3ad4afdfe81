/*
 * Handles JPush broadcasts. A custom message is parsed as JSON, and ope_type "1" or "2" sends a
 * local red-dot broadcast. A notification with the WeChat-collection title has its amount and
 * successCode sent on as a local broadcast. An opened notification shows its alert in a
 * system-alert dialog, or opens the overlay-permission settings if that permission is missing.
 * Registration-ID broadcasts match a branch that does nothing. Local broadcasts go through
 * LocalBroadcastManager on the GApplication instance, so only receivers in this process get them.
 */
package cn.albeza.superrepay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.dialog.DialogUtil;
import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.ui.GApplication;

import org.json.JSONObject;

public class MsgBroadcastReceiver extends BroadcastReceiver {

    /**
     * Holds the last dialog shown, and each opened notification replaces it with a new one.
     */
    CustomDialog mCustomDialog;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) { //透传消息
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            parseMessage(message);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) { //推送消息

            String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String msg = bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogUtils.d("收到推送通知");
            LogUtils.d("msg="+msg);
            // Only an exact title match is sent on. The JSON payload comes from the notification's
            // extra string, not from its alert.
            if ("您有一笔新的微信收款".equals(title)){  //显示微信到账页面
                showNetPayResultAct(msg);
            }else{
                LogUtils.d( "msg else");
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            if (reqAlertPermission(context)) {
                String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
                mCustomDialog = DialogUtil.getSingleCustomDialog(context, "通知", alert, "我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // The system-alert window type lets a dialog appear from a receiver's context with
                // no activity. It needs the overlay permission checked just above.
                mCustomDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                mCustomDialog.setCancelable(true);
                mCustomDialog.show();
            }
        }
    }

    /**
     * Expects msg to be JSON with the keys amount and successCode. For example,
     * {"amount":"12.50","successCode":"A1"} becomes the intent extras amountK="12.50" and
     * codeK="A1". A missing key, bad JSON or null msg throws, the exception is caught and logged,
     * and no broadcast is sent.
     */
    private void showNetPayResultAct(String msg){
        LogUtils.d("msg = "+msg);
        try {
            JSONObject headerObject = new JSONObject(msg);
            String amount = headerObject.getString("amount");
            String successCode = headerObject.getString("successCode");

            Intent intent = new Intent("com.albeza.albeza_shop.WxPayResultActivity");
            intent.putExtra("amountK", amount);
            intent.putExtra("codeK", successCode);
            LocalBroadcastManager.getInstance(GApplication.getInstance()).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("解析推送通知出错啦");
        }
    }

    /**
     * Both keys, msg and ope_type, must be present even though only ope_type chooses the branch;
     * if either is missing the parse throws and the message is dropped. For example, ope_type "2"
     * sends the red-dot broadcast with tag "red", while "3" is only logged.
     */
    private void parseMessage(String msg){
        LogUtils.d("msg = "+msg);
        try {
            JSONObject headerObject = new JSONObject(msg);
            String msgcontent = headerObject.getString("msg");
            String ope_type = headerObject.getString("ope_type");

            if ("1".equals(ope_type) || "2".equals(ope_type)) { //更新消息页面的小红点
                Intent intent = new Intent("com.albeza.albeza_shop.activity.MessageActivity");
                intent.putExtra("tag", "red");
                LocalBroadcastManager.getInstance(GApplication.getInstance()).sendBroadcast(intent);
            } else { //和签到返注册返无关消息
                LogUtils.d( "和签到返注册返无关消息");
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("解析推送消息出错啦");
        }
    }

    /**
     * Below API 23 the overlay permission is granted at install, so the method returns true. On 23
     * and later, if the permission is missing, it opens this package's overlay settings page and
     * returns false, so the current notification's dialog is never shown. FLAG_ACTIVITY_NEW_TASK
     * is required to start an activity from a non-activity context.
     */
    private boolean reqAlertPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                //若没有权限，提示获取.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }
}
