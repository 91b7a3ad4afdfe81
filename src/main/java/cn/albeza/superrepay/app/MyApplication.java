/*
 * Sets up the process at start: it applies the server host saved in preferences, starts image
 * loading, push and analytics, and builds one ReceiverListener. That listener's callbacks keep the
 * network type, device state and Bluetooth state current. Screens can add or remove their own
 * listeners through the add and remove methods, which all forward to that same ReceiverListener,
 * so they work only after onCreate has built it. Bluetooth state is kept in a public static flag;
 * the other two are read through getters.
 */
package cn.albeza.superrepay.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import cn.albeza.superrepay.receiver.ReceiverListener;
import cn.albeza.superrepay.utils.ApiUtil;
import cn.jpush.android.api.JPushInterface;

import com.ralmemex.android.ui.GApplication;
import com.ralmemex.android.util.ABAppUtil;
import com.ralmemex.android.util.ABPreferenceUtils;
import com.ralmemex.android.util.ImageLoaderUtils;
import com.tendcloud.tenddata.TCAgent;

public class MyApplication extends GApplication {
    public static String publicKey = "";
    private ReceiverListener mReceiverListener;//广播监听着
    /**
     * Starts at 0, is replaced by ABAppUtil.getNetworkType in onCreate, and after that by each
     * netTypeListener callback.
     */
    private int netType = 0;
    private boolean deviceState = false;
    public  static boolean deviceBluestate = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because startListening and getNetworkType below are both given mContext.
        mContext=this;
        // 启用测试页保存的服务器地址
        ApiUtil.setHost(ABPreferenceUtils.getStringParam(ApiUtil.HOST_KEY));
        ImageLoaderUtils.initImageLoader(getInstance());
        /*广播监听其*/
        mReceiverListener = new ReceiverListener();
        mReceiverListener.startListening(mContext);

        // These calls must come after mReceiverListener is created; each add method dereferences
        // it and would throw NullPointerException before then.
        addNetTypeListener(netTypeListener);
        addDeviceStateListener(deviceStateListener);
        addDeviceBlueStateListener(deviceBlueStateListener);
        /*获取网络状态*/
        netType = ABAppUtil.getNetworkType(mContext);

        /*极光推送*/
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // 上报未捕获异常
        TCAgent.setReportUncaughtExceptions(true);
        // 初始化
        TCAgent.init(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so installing MultiDex here makes classes in
        // secondary dex files loadable when the setup in onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Field initialisers run when the application object is constructed, before onCreate, so this
     * listener and the two below already exist when onCreate registers them.
     */
    private ReceiverListener.NetTypeListener netTypeListener = new ReceiverListener.NetTypeListener() {
        @Override
        public void getNetType(int netType) {
            setNetType(netType);
        }
    };

    /**
     * 声明设备监听状态
     */
    private ReceiverListener.DeviceStateListener deviceStateListener = new ReceiverListener.DeviceStateListener() {
        @Override
        public void getDeviceState(boolean state) {
            deviceState=state;
        }
    };
    /**
     * 声明蓝牙状态
     */
    private ReceiverListener.DeviceBlueStateListener deviceBlueStateListener = new ReceiverListener.DeviceBlueStateListener() {
        @Override
        public void getDeviceBlueState(boolean state) {
            // Written to the static field, so the latest Bluetooth state can be read as
            // MyApplication.deviceBluestate from any class without the instance.
            deviceBluestate=state;
        }
    };


    /**
     * 添加网络状态监听
     */
    public void addNetTypeListener(ReceiverListener.NetTypeListener netTypeListener) {
        mReceiverListener.registerNetTypeListener(netTypeListener);
    }
    /**
     * 去除网络状态监听
     */
    public void removeNetTypeListener(ReceiverListener.NetTypeListener netTypeListener) {
        mReceiverListener.unregisterNetTypeListener(netTypeListener);
    }

    /**
     * 添加设备状态监听
     */
    public void addDeviceStateListener(ReceiverListener.DeviceStateListener deviceStateListener) {
        mReceiverListener.registerDeviceStateListener(deviceStateListener);
    }
    /**
     * 去除设备状态监听
     */
    public void removeDeviceStateListener(ReceiverListener.DeviceStateListener deviceStateListener) {
        mReceiverListener.unregisterDeviceStateListener(deviceStateListener);
    }

    /**
     * 添加蓝牙状态监听
     */
    public void addDeviceBlueStateListener(ReceiverListener.DeviceBlueStateListener deviceBlueStateListener) {
        mReceiverListener.registerDeviceBlueStateListener(deviceBlueStateListener);
    }
    /**
     * 去除蓝牙状态监听
     */
    public void removeDeviceBlueStateListener(ReceiverListener.DeviceBlueStateListener deviceBlueStateListener) {
        mReceiverListener.unregisterDeviceBlueStateListener(deviceBlueStateListener);
    }

    public int getNetType() {
        return netType;
    }

    public boolean isDeviceState() {
        return deviceState;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }
}
