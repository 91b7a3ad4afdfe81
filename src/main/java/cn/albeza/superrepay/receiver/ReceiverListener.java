/*
 * Passes system broadcasts on to three lists of callbacks. Connectivity and Wi-Fi state changes
 * become an int network type from ABAppUtil, a headset plug becomes a boolean, and the custom
 * Bluetooth action becomes a boolean state. A single inner receiver is registered with the context
 * given to startListening and unregistered from that same context in stopListening. isListening_
 * makes repeated start or stop calls do nothing. Listeners may be added at any time but are called
 * only while listening is on.
 */
package cn.albeza.superrepay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.util.ABAppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReceiverListener{

    private List<NetTypeListener> net_listeners  = new ArrayList<NetTypeListener>();
    private List<DeviceStateListener> device_listeners  = new ArrayList<DeviceStateListener>();
    private List<DeviceBlueStateListener> deviceblue_listeners  = new ArrayList<DeviceBlueStateListener>();

    /**
     * Changed only inside the synchronized start and stop methods. onReceive also checks it, so a
     * broadcast that arrives after stopping is dropped.
     */
    private boolean isListening_;
    /**
     * Kept so that stopListening unregisters from the same context used to register, and cleared
     * afterwards.
     */
    private Context context_;
    /**
     * A single receiver instance, so it can be both registered and unregistered.
     */
    private ConnectivityBroadcastReceiver receiver_ = new ConnectivityBroadcastReceiver();

    public interface NetTypeListener
    {
        void getNetType(int state);
    }

    public interface DeviceStateListener
    {
        void getDeviceState(boolean state);
    }
    public interface DeviceBlueStateListener
    {
        void getDeviceBlueState(boolean state);
    }


    /**
     * Overloaded by parameter type: the int version reaches the network listeners and the boolean
     * version reaches the headset listeners. Listeners run in the order they were added. Adding or
     * removing a listener from inside a callback makes the iterator throw
     * ConcurrentModificationException.
     */
    private void NotifyEvent(int state) {
        Iterator<NetTypeListener> iterator = net_listeners.iterator();
        while (iterator.hasNext())
        {
            NetTypeListener  lis = iterator.next();
            lis.getNetType(state);
        }
    }

    private void NotifyEvent(boolean state) {
        Iterator<DeviceStateListener> iterator = device_listeners.iterator();
        while (iterator.hasNext())
        {
            DeviceStateListener  lis = iterator.next();
            lis.getDeviceState(state);
        }
    }

    /**
     * Same pattern as the others, for the Bluetooth listener list.
     */
    private void NotifyBlueEvent(boolean state) {
        Iterator<DeviceBlueStateListener> iterator = deviceblue_listeners.iterator();
        while (iterator.hasNext())
        {
            DeviceBlueStateListener  lis = iterator.next();
            lis.getDeviceBlueState(state);
        }
    }

    private class ConnectivityBroadcastReceiver extends
            BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (!isListening_) {
                return;
            }

            // Both actions are answered by reading the current network status again, not by
            // reading the intent's extras.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
                    || action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

                int netType = ABAppUtil.getNetWorkStatus(context);
                NotifyEvent(netType);

            } else if (action.equals(Intent.ACTION_HEADSET_PLUG)){
                // The headset-plug "state" extra is 1 when a headset is plugged in and 0 when it
                // is removed. A missing extra defaults to 0, which gives false.
                boolean device_mode = (intent.getIntExtra("state", 0) == 1);
                NotifyEvent(device_mode);
            } else if (action.equals("com.cn.albeza.device.blue")){
                // A missing extra gives false.
                boolean blue_mode = intent.getBooleanExtra("state", false);
                NotifyBlueEvent(blue_mode);
                LogUtils.d("收到蓝牙连接状态改变广播=" + blue_mode);
            }

        }
    }

    /**
     * A second call while already listening is ignored, even if it passes a different context.
     */
    public synchronized void startListening(Context context) {
        if (!isListening_) {
            context_ = context;
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction("com.cn.albeza.device.blue");
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            context.registerReceiver(receiver_, filter);
            isListening_ = true;
        }
    }

    public synchronized void stopListening(){
        if (isListening_) {
            context_.unregisterReceiver(receiver_);
            context_ = null;
            isListening_ = false;
        }
    }


    public void registerNetTypeListener(NetTypeListener listener)
    {
        // Duplicates are allowed, so a listener added twice is called twice for each event.
        net_listeners.add(listener);
    }

    public void unregisterNetTypeListener(NetTypeListener listener)
    {
        // Compares by identity and removes every match. For example, a listener added twice is
        // removed completely by one call, and one that was never added leaves the list unchanged.
        Iterator<NetTypeListener> iterator = net_listeners.iterator();
        while (iterator.hasNext())
        {
            NetTypeListener  lis = iterator.next();
            if(listener == lis)
            {
                iterator.remove();
            }
        }
    }

    public void registerDeviceStateListener(DeviceStateListener listener)
    {
        device_listeners.add(listener);
    }

    public void unregisterDeviceStateListener(DeviceStateListener listener)
    {
        // Same identity-based removal of every match, for headset listeners.
        Iterator<DeviceStateListener> iterator = device_listeners.iterator();
        while (iterator.hasNext())
        {
            DeviceStateListener lis = iterator.next();
            if(listener == lis)
            {
                iterator.remove();
            }
        }
    }

    public void registerDeviceBlueStateListener(DeviceBlueStateListener listener)
    {
        deviceblue_listeners.add(listener);
    }

    public void unregisterDeviceBlueStateListener(DeviceBlueStateListener listener)
    {
        // Same identity-based removal of every match, for Bluetooth listeners.
        Iterator<DeviceBlueStateListener> iterator = deviceblue_listeners.iterator();
        while (iterator.hasNext())
        {
            DeviceBlueStateListener lis = iterator.next();
            if(listener == lis)
            {
                iterator.remove();
            }
        }
    }
}
