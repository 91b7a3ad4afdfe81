/*
 * Shows an app-update prompt and, once the user confirms, downloads the new package and hands it
 * to the system installer. doNewVersionUpdate copies the description, download address and mode
 * flag from preferences into static fields that downFile reads afterwards. Those preferences must
 * therefore be saved before the prompt opens. downFile starts a worker thread that streams the
 * HTTP body into cacheFile and posts progress, completion or failure codes to a Handler on the
 * calling thread. That Handler updates the dialog, launches the install or deletes the partial
 * file. The volatile down flag is the only link from the cancel button to the running download.
 */
package cn.albeza.superrepay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.ui.LoginAct;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.ui.GApplication;
import com.ralmemex.android.util.ABFileUtil;
import com.ralmemex.android.util.ABPreferenceUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppUpdateUtil {
    /**
     * 安装包的本地缓存文件
     */
    static File cacheFile;

    static {
        // The path is chosen once, at class load, so a later change in storage state does not move
        // it. Both branches use the same file name, so each download replaces the previous one.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheFile = new File(ABFileUtil.SD_CARD_PATH + File.separator + "super" + File.separator + "superrepay.apk");
        } else {
            cacheFile = new File(StorageUtils.getCacheDirectory(GApplication.getInstance()).getPath(), "superrepay.apk");
        }
    }

    /**
     * 检查版本更新返回的参数（版本信息描述，下载地址，强制升级标识）
     */
    public static String downFlag = "";
    public static String downloadUrl = "";
    public static String verDesc = "";

    /**
     * Written on the UI thread (set true in downFile, false by the cancel button) and read by the
     * worker before every chunk. volatile makes the cancel visible to the worker.
     */
    static volatile boolean down = false;

    public static void doNewVersionUpdate(final Context mContext) {
        // Missing preferences become empty strings. An empty downFlag matches neither branch
        // below. An empty downloadUrl makes the request fail, which ends in message 2.
        verDesc = ABPreferenceUtils.getStringParam(BaseCons.verDesc, "");
        downFlag = ABPreferenceUtils.getStringParam(BaseCons.downFlag, "");
        downloadUrl = ABPreferenceUtils.getStringParam(BaseCons.downloadUrl, "");
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitles(mContext.getResources().getString(R.string.update_title)).setMessage(verDesc);
        dialog.setMsgGravity(Gravity.LEFT);
        dialog.setPositiveButton("立即体验", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downFile(mContext);
            }
        });
        // With flag "2" the dialog cannot be dismissed with back and has no negative button. Flag
        // "1" adds an ignore button with a null listener. Any other value leaves the dialog's
        // default cancel behaviour.
        if ("2".equals(downFlag)) {// 强制升级
            dialog.setCancelable(false);
        } else if ("1".equals(downFlag)) {// 可忽略升级
            dialog.setNegativeButton("忽略", null);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * 弹出下载进度框并下载安装包
     */
    private static void downFile(final Context mContext) {
        // Reset to true before the worker starts, so a cancel from an earlier download does not
        // stop this one at its first chunk.
        down = true;
        View view = View.inflate(mContext, R.layout.app_update, null);
        final ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
        final TextView tv_progress = (TextView) view.findViewById(R.id.tv_progress);

        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitles(mContext.getResources().getString(R.string.update_title))
                .setMessage(verDesc)
                .setView(view);
        if ("2".equals(downFlag)) {// 强制升级
            dialog.setCancelable(false);
        } else if ("1".equals(downFlag)) {// 可忽略升级
            // The cancel button only clears down. The worker sees this at its next chunk, stops,
            // and sends message 2, which dismisses this dialog and deletes the partial file.
            dialog.setNegativeButton(mContext.getResources().getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    down = false;
                }
            });
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The no-argument Handler binds to the calling thread's Looper, so downFile must run on a
        // thread that has one. All view changes are routed through it because the worker thread
        // must not touch views.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // obj is the autoboxed long the worker posts. The percentage ranges from 0
                        // to 100, so the int cast loses nothing.
                        long pro = (Long) msg.obj;
                        progress.setProgress((int) pro);
                        tv_progress.setText(pro + "%");
                        break;
                    case 1:
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(cacheFile), "application/vnd.android.package-archive");
                        mContext.startActivity(intent);
                        // Only a forced update launched from LoginAct finishes the activity, so
                        // the user cannot carry on without installing.
                        if (mContext instanceof LoginAct) {
                            if ("2".equals(downFlag)) {
                                ((Activity) mContext).finish();
                            }
                        }
                        break;
                    case 2: // 下载异常或取消下载
                        dialog.dismiss();
                        ABFileUtil.deleteFile(cacheFile);
                        break;
                }
            }
        };
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(downloadUrl.trim());
                HttpResponse response;
                try {
                    response = client.execute(get);
                    // A non-200 status is turned into an IOException so it takes the same failure
                    // path, message 2.
                    if (response.getStatusLine().getStatusCode() != 200) {
                        throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
                    }
                    HttpEntity entity = response.getEntity();
                    // The length can be -1 or 0 when the server does not send it. Progress
                    // messages are then skipped (see the length check below), but the download
                    // still completes.
                    long length = entity.getContentLength();// 总文件长度
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (is != null) {
                        if (!cacheFile.getParentFile().exists()) {
                            cacheFile.getParentFile().mkdirs();
                        }
                        // Any old file is deleted first, so the new package is written starting
                        // from an empty file.
                        if (cacheFile.exists()) {
                            cacheFile.delete();
                        }
                        cacheFile.createNewFile();
                        fileOutputStream = new FileOutputStream(cacheFile);
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        long count = 0;
                        while ((ch = is.read(buf)) != -1) {
                            // Cancel is checked before each write. Breaking out leaves a partial
                            // file, which message 2 then deletes.
                            if (!down) {
                                break;
                            } else {
                                fileOutputStream.write(buf, 0, ch);
                                count += ch;
                                if (length > 0) {
                                    // For example, a length of 4,000,000 with 1,000,000 bytes read
                                    // gives 25. Integer division truncates, so 100 is reached only
                                    // at the final byte. Multiplying the long count by 100 does
                                    // not overflow for any realistic file size.
                                    long progress = count * 100 / length;
                                    Message message = handler.obtainMessage();//使用传统的new Message()构造新对象的方式会比较损耗内存
                                    message.what = 0;
                                    message.obj = progress;
                                    handler.sendMessage(message);
                                }
                            }
                        }
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // down is still true here only if the loop ran to the end without a cancel. In
                    // that case message 1 starts the install; otherwise message 2 cleans up.
                    if (down) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }

}
