/*
 * Scans for Bluetooth LE devices, lists those whose names start with either of two prefixes,
 * connects to the one the user taps or to the saved address, and returns the connected address to
 * the caller as the activity result. Setup registers this activity's Handler with BleCommon, so
 * connection events from the UART service arrive in handleMessage. The permission answer posts
 * message 8484, which builds the list and starts a ten-second scan. Scan results reach addDevice
 * on the UI thread, and a tap or an auto-match posts BTN_CONNECT_BLE_DEVICE_MESSAGE, which stops
 * scanning and connects. The fields mScanning, mSelBleDeviceAddress, mConnectedBleDeviceAddress
 * and mBleState are shared by all of these paths.
 */
package com.briroria.hipaint.inkpaint.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.briroria.hipaint.common.BLE.BleCommon;
import com.briroria.hipaint.common.BLE.UartService;
import com.briroria.hipaint.common.base.BaseActivity;
import com.briroria.hipaint.common.base.DialogUtil;
import com.briroria.hipaint.common.base.LanguageTool;
import com.briroria.hipaint.common.base.LogTool;
import com.briroria.hipaint.common.base.MyUtil;
import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.inkpaint.R;
import com.hjq.toast.ToastUtils;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BleDeviceConnectActivity extends BaseActivity implements Handler.Callback {
    /**
     * Request code for the system location settings screen; onActivityResult reopens that screen
     * as long as location stays off.
     */
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 2222;
    /**
     * Posted by the BLE_CONNECTED_MESSAGE case, either at once or 2000 ms later depending on the
     * service tag.
     */
    public static final int BLE_CONNECTED_OK_MESSAGE = 3333;
    public static final int BTN_CONNECT_BLE_DEVICE_MESSAGE = 5555;
    /**
     * Scan timeout in milliseconds: 10000 ms means myTimerRun stops a scan ten seconds after it
     * starts.
     */
    public static final long SCAN_PERIOD = 10000;
    /**
     * Holds the devices shown in the list and is shared with mBleDeviceAdapter. It stays null
     * until SearchBleDevice runs, and until then startBleDeviceSearch returns false.
     */
    public List<BluetoothDevice> mBleDeviceList;
    /**
     * Read from the intent extra "AutoConnectBleDevice", which defaults to true. While it is true,
     * addDevice connects as soon as the saved address appears in a scan.
     */
    public boolean mIsNeedAutoConnectSavedBleDevice = true;
    /**
     * Loaded from preferences at setup, where a non-empty value marks the state as connected. It
     * is reset to "" on disconnect, so the next OK message treats the link as new.
     */
    public String mConnectedBleDeviceAddress = null;
    /**
     * Address picked by a tap or by auto-connect; the BTN_CONNECT_BLE_DEVICE_MESSAGE case connects
     * to it.
     */
    public String mSelBleDeviceAddress = null;
    public String mSavedBleDeviceAddress = null;
    /**
     * Latest signal strength for each address. SearchBleDevice replaces the map on every search,
     * and getView reads from it.
     */
    public Map<String, Integer> devRssiValues;
    public static final int UART_PROFILE_CONNECTED = 20;
    public static final int UART_PROFILE_DISCONNECTED = 21;
    /**
     * Compared only against the two UART_PROFILE constants; myFinish returns a non-empty address
     * only while this is UART_PROFILE_CONNECTED.
     */
    public int mBleState = UART_PROFILE_DISCONNECTED;
    public boolean mIsConnectedOk = false;

    public RippleBackground iv_rippleBackground;
    public View iv_back;
    public ImageView iv_bluetooth;
    public ListView iv_device_list;
    public BluetoothAdapter mBtAdapter = null;
    public BleDeviceAdapter mBleDeviceAdapter;
    /**
     * True from the start of startBleDeviceSearch until stopBleDeviceSearch runs. It blocks a
     * second start and decides which way the Bluetooth icon toggles.
     */
    public boolean mScanning = false;

    /**
     * The back button returns the connected address through myFinish once a connection is
     * confirmed; otherwise it finishes with no result and with the no-op animation for both
     * directions. The Bluetooth icon toggles scanning.
     */
    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                if (mIsConnectedOk && mConnectedBleDeviceAddress != null && !mConnectedBleDeviceAddress.isEmpty()) {
                    myFinish(mConnectedBleDeviceAddress);
                }
                else {
                    overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
                    finish();
                }
            } else if (id == R.id.iv_bluetooth) {
                if (!mScanning) {
                    scanLeDevice(true);
                } else {
                    scanLeDevice(false);
                }
            }
        }
    };

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUpViewAndData(@Nullable Bundle savedInstanceState) {
        // Everything below reads the intent and views, so it runs after the layout is set.
        setContentView(R.layout.activity_ble_device_connect);
        mIsNeedAutoConnectSavedBleDevice = getIntent().getBooleanExtra("AutoConnectBleDevice",true);

        mContext = this;
        mHandler = new Handler(this);
        // Registering the handler here routes the service's connection messages into
        // handleMessage; the Handler is built on the main thread, so they run there.
        BleCommon.getInstance().mHandler = mHandler;
        mPreferenceUtil = SharedPreferenceUtil.getInstance(mContext);
        mSavedBleDeviceAddress = mPreferenceUtil.getSaveBleDeviceAddress();

        // initView has to come before checkBleBlueTooth, which can call performClick on iv_back.
        initView();
        InitPermission();
        checkBleBlueTooth();

        // A non-empty address stored from an earlier session counts as already connected, which
        // also stops the first OK message from overwriting it.
        mConnectedBleDeviceAddress = mPreferenceUtil.getConnectedBleDeviceAddress();
        if (mConnectedBleDeviceAddress != null && !mConnectedBleDeviceAddress.isEmpty()) {
            mBleState = UART_PROFILE_CONNECTED;
        }
        else {
            mBleState = UART_PROFILE_DISCONNECTED;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onStop() {
        // Any running scan is stopped whenever the activity leaves the screen. Without
        // BLUETOOTH_SCAN the scanner cannot be called, so the method returns early.
        super.onStop();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The adapter is missing on devices without Bluetooth and the scanner is null while Bluetooth is off
        if (mBtAdapter != null && mBtAdapter.getBluetoothLeScanner() != null) {
            mBtAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        mScanning = false;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the pending timeout keeps myTimerRun from running after the activity is gone.
        TimerHandler.removeCallbacks(myTimerRun);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (mBtAdapter != null && mBtAdapter.getBluetoothLeScanner() != null) {
            mBtAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        mScanning = false;
    }

    public final void initView() {
        iv_back = (View) findViewById(R.id.iv_back);
        iv_bluetooth = (ImageView) findViewById(R.id.iv_bluetooth);
        iv_rippleBackground = (RippleBackground) findViewById(R.id.iv_bluetooth_ripple);
        iv_device_list = (ListView) findViewById(R.id.iv_device_list);

        iv_back.setOnClickListener(onClick);
        iv_bluetooth.setOnClickListener(onClick);
    }

    @SuppressLint("MissingPermission")
    public final void checkBleBlueTooth() {
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter == null) {
            ToastUtils.show(R.string.device_bluetooth_none);
            iv_back.performClick();
            return;
        }

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtils.show(R.string.ble_not_supported);
            iv_back.performClick();
            return;
        }

        if (!mBtAdapter.isEnabled()) {
            String strTitle = "";
            DialogUtil.dialogStyle1(mContext, true, "", LanguageTool.get(R.string.phone_bluetooth_off), null, strTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.dialog_confirm) {
                        iv_back.performClick();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Going through the back button means a confirmed connection is still returned as the
        // result.
        iv_back.performClick();
    }

    /**
     * Separate from mHandler and used only to post and cancel myTimerRun.
     */
    public Handler TimerHandler = new Handler();
    /*定时器执行的Runnable*/
    public Runnable myTimerRun = new Runnable() {

        @Override
        public void run() {
            // The scan may already have been stopped by a tap or by the toggle, in which case the
            // timeout does nothing.
            if (mScanning) {
                stopBleDeviceSearch();
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Every message is reported as handled by returning true. Numbered cases without constants
        // are dispatched the same way as the named ones.
        switch (msg.what) {
            case (BLE_CONNECTED_OK_MESSAGE):
                mIsConnectedOk = true;
                // Only a first connection adopts the selected address and saves it; when an
                // address is already known, it is kept as it is.
                if (mConnectedBleDeviceAddress == null || mConnectedBleDeviceAddress.isEmpty()) {
                    mConnectedBleDeviceAddress = mSelBleDeviceAddress;
                    mPreferenceUtil.setSaveBleDeviceAddress(mConnectedBleDeviceAddress);

                    mBleState = UART_PROFILE_CONNECTED;
                }
                // 初始化各广播接收器
                BleCommon.getInstance().InitBleBlueToothReceiver(mConnectedBleDeviceAddress);
                // Tag 2 is the only case that gets the extra command after the receivers are
                // initialised.
                int bleTag = BleCommon.getInstance().mService.getCurBleServiceTag();
                if (bleTag == 2) {
                    BleCommon.getInstance().SendCommandToDevice("CDC8000000000000");
                }
                break;
            case UartService.BLE_NO_UART_MESSAGE:
                // The device has no UART service
                ToastUtils.show("Device doesn't support UART.");
                // On a device without UART the link is dropped and the screen closes.
                UartService.disconnect();
                iv_back.performClick();
                break;
            case UartService.BLE_CONNECTED_MESSAGE:
                // Tag 2 delays the OK message by 2000 ms; every other tag posts it at once.
                int cur_tag = BleCommon.getInstance().mService.getCurBleServiceTag();
                if (cur_tag == 2) {
                    // 蓝牙连接成功，但还需要延时2秒才可以发送命令要求连接
                    // 通知已连接OK的消息
                    mHandler.sendEmptyMessageDelayed(BLE_CONNECTED_OK_MESSAGE,2000);
                }
                else if (cur_tag == 3) {
                    mHandler.sendEmptyMessage(BLE_CONNECTED_OK_MESSAGE);
                }
                else {
                    mHandler.sendEmptyMessage(BLE_CONNECTED_OK_MESSAGE);
                }
                break;
            case UartService.BLE_DISCONNECTED_MESSAGE:
                // Disconnected from the device
                mHandler.removeMessages(BLE_CONNECTED_OK_MESSAGE);
                mBleState = UART_PROFILE_DISCONNECTED;
                UartService.close();

                mSelBleDeviceAddress = "";
                mConnectedBleDeviceAddress = "";
                mPreferenceUtil.setConnectedBleDeviceAddress("");
                break;
            case BTN_CONNECT_BLE_DEVICE_MESSAGE:
                // Scanning stops before the connect call. With no selection the user is only shown
                // a prompt.
                if (mSelBleDeviceAddress != null && !mSelBleDeviceAddress.isEmpty()) {
                    scanLeDevice(false);
                    BleCommon.getInstance().mService.connect(mSelBleDeviceAddress);
                }
                else {
                    ToastUtils.show(MyUtil.getString(R.string.ble_device_connect_prompt));
                }
                break;
            // Sent from onRequestPermissionsResult to create the list and start scanning.
            case 8484:
                SearchBleDevice();
                break;
            case 4848:
                iv_back.performClick();
                break;
            // Marks the state connected and adopts the selection as the saved and connected
            // address, without initialising the receivers.
            case 9595:
                mBleState = UART_PROFILE_CONNECTED;
                if (mSelBleDeviceAddress != null && !mSelBleDeviceAddress.isEmpty()) {
                    mPreferenceUtil.setSaveBleDeviceAddress(mSelBleDeviceAddress);
                    mConnectedBleDeviceAddress = mSelBleDeviceAddress;
                }
                break;
            case 9696:
                myFinish(mConnectedBleDeviceAddress);
                break;
            default:
                break;
        }
        return true;
    }

    public final void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sleeps 100 ms on the calling thread, then always finishes with RESULT_OK and the key
     * BLE_DEVICE_ADDR. The caller tells a failure apart by an empty string.
     */
    public final void myFinish(String strBleDeviceAddress) {
        try {
            Thread.sleep(100);
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        // A null address, or any state other than connected, turns the address into "". For
        // example, a non-empty address with mBleState at UART_PROFILE_DISCONNECTED is returned as
        // "".
        if (strBleDeviceAddress == null || mBleState != UART_PROFILE_CONNECTED) {
            strBleDeviceAddress = "";
        }

        Bundle bundle = new Bundle();
        bundle.putString("BLE_DEVICE_ADDR", strBleDeviceAddress);

        Intent intent = new Intent();
        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);
        finish();
    }

    public final void  InitPermission() {
        // API 31 and above need the scan and connect permissions; older versions need fine
        // location. Both use request code 101, which the result handler does not check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String[] permissions = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
            ActivityCompat.requestPermissions(this, permissions, 100+1);
        }
        else {
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            ActivityCompat.requestPermissions(this, permissions, 100+1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // 权限已答复: 蓝牙可用时开始搜索设备
        if (mBtAdapter != null && mBtAdapter.isEnabled() && !isFinishing()) {
            mHandler.sendEmptyMessage(8484);
        }

        // Opens the location settings when neither network nor GPS location is on.
        if (!isLocationEnable(this)) {
            setLocationService();
        }
    }

    /**
     * Returns true when at least one of the network and GPS providers is enabled.
     */
    public static final boolean isLocationEnable(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // 检查网络定位是否可用
        boolean networkProvider = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // 检查GPS定位是否可用
        boolean gpsProvider = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (networkProvider || gpsProvider)
            return true;
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each time the user comes back from settings with location still off, the settings screen
        // opens again.
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS){
            if (!isLocationEnable(this)) {
                setLocationService();
            }
        }
    }

    public final void setLocationService(){
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        this.startActivityForResult(locationIntent, REQUEST_CODE_LOCATION_SETTINGS);
    }

    public final void stopBleDeviceSearch() {
        // mScanning is cleared before the permission check, so the state reads as stopped even
        // when stopScan cannot be called.
        mScanning = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The scanner is null while Bluetooth is off
        if (mBtAdapter.getBluetoothLeScanner() != null) {
            mBtAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        iv_rippleBackground.stopRippleAnimation();
    }

    /**
     * Start scanning for BLE devices.
     */
    public final boolean startBleDeviceSearch() {
        boolean bRet = false;
        if (mBleDeviceList == null || mBleDeviceAdapter == null) {
            return bRet;
        }
        else {
            bRet = true;
        }
        // The list is emptied and redrawn so that results from an earlier scan disappear.
        mBleDeviceList.clear();
        mBleDeviceAdapter.notifyDataSetChanged();
        mScanning = true;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            return bRet;
        }
        // The scanner is null while Bluetooth is off
        if (mBtAdapter.getBluetoothLeScanner() == null) {
            return bRet;
        }
        mBtAdapter.getBluetoothLeScanner().startScan(scanCallback);
        iv_rippleBackground.startRippleAnimation();
        return bRet;
    }

    public final void SearchBleDevice() {
        // The list and adapter are created once and reused by later searches, while the signal map
        // is new on every call.
        if (mBleDeviceList == null || mBleDeviceAdapter == null) {
            // Initialize the list of found devices
            mBleDeviceList = new ArrayList<>();
            mBleDeviceAdapter = new BleDeviceAdapter(this, mBleDeviceList);
        }
        devRssiValues = new HashMap<>();

        iv_device_list.setAdapter(mBleDeviceAdapter);
        iv_device_list.setOnItemClickListener(mDeviceClickListener);
        scanLeDevice(true);
    }

    /**
     * Starting while a scan runs does nothing, so at most one timeout is pending. Stopping cancels
     * the timeout first, so it cannot cut a later scan short.
     */
    public final void scanLeDevice(final boolean enable) {
        if (enable) {
            if (mScanning) {
                return;
            }
            if (startBleDeviceSearch()) {
                TimerHandler.postDelayed(myTimerRun, SCAN_PERIOD);
            }
        }
        else {
            if (mScanning) {
                TimerHandler.removeCallbacks(myTimerRun);
                stopBleDeviceSearch();
            }
        }
    }

    /**
     * The on-click listener for all devices in the ListViews
     */
    public AdapterView.OnItemClickListener mDeviceClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Stop scanning before connecting, and drop its timeout so it cannot cut a later scan short
            TimerHandler.removeCallbacks(myTimerRun);
            stopBleDeviceSearch();
            mBleDeviceAdapter.setCurrentItem(position);
            mBleDeviceAdapter.setClick(true);
            mBleDeviceAdapter.notifyDataSetChanged();

            mSelBleDeviceAddress = mBleDeviceList.get(position).getAddress();
            mHandler.sendEmptyMessage(BTN_CONNECT_BLE_DEVICE_MESSAGE);
        }
    };

    /**
     * Moves each result onto the UI thread, because addDevice changes the list and the adapter.
     * Devices that report no name are skipped.
     */
    public final ScanCallback scanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            super.onScanResult(callbackType, result);

            final BluetoothDevice bluetoothDevice = result.getDevice();
            final int rssi = result.getRssi();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    if (bluetoothDevice != null) {
                        if (bluetoothDevice.getName() != null) {
                            String strName = bluetoothDevice.getName();
                            String strAddr = bluetoothDevice.getAddress();
                            String logStr = "蓝牙设备==" + strName + strAddr;
                            LogTool.d(logStr);
                            addDevice(bluetoothDevice, rssi);
                        }
                    }
                }
            });
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogTool.d("扫描onBatchScanResults==" + results.size());
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            LogTool.e("扫描失败onScanFailed，"+" errorCode==" + errorCode);
        }
    };

    /**
     * Returns true when strName matches any of six fixed names, ignoring case; strName must not be
     * null.
     */
    public final boolean IsQYPrinterDevice(String strName) {
        boolean nRet = false;
        if (strName.equalsIgnoreCase("Mr.in")) {
            nRet = true;
        }
        else if (strName.equalsIgnoreCase("Mr.in_M02")) {
            nRet = true;
        }
        else if (strName.equalsIgnoreCase("M02S")) {
            nRet = true;
        }
        else if (strName.equalsIgnoreCase("M02 Pro")) {
            nRet = true;
        }
        else if (strName.equalsIgnoreCase("M03")) {
            nRet = true;
        }
        else if (strName.equalsIgnoreCase("P1000")) {
            nRet = true;
        }
        return nRet;
    }

    @SuppressLint("MissingPermission")
    public final void addDevice(BluetoothDevice device, int rssi) {
        boolean deviceFound = false;

        Iterator<BluetoothDevice> iterator = mBleDeviceList.iterator();
        while (iterator.hasNext()){
            BluetoothDevice listDev = iterator.next();
            if (listDev.getAddress().equals(device.getAddress()) ) {
                deviceFound = true;
                break;
            }
        }
        // The strength is stored even for devices that the name filter drops below.
        devRssiValues.put(device.getAddress(), rssi);
        if (!deviceFound) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            String strDevName = device.getName();
            if (strDevName != null) {
                if (strDevName.startsWith("IOT_BT_") || strDevName.startsWith("Inspiroy")) {
                    mBleDeviceList.add(device);
                    // A matching saved address starts the connection at once. Any other new device
                    // clears the selection and the highlight.
                    if (mIsNeedAutoConnectSavedBleDevice && mSavedBleDeviceAddress != null && device.getAddress().equals(mSavedBleDeviceAddress)) {
                        mSelBleDeviceAddress = mSavedBleDeviceAddress;
                        mBleDeviceAdapter.notifyDataSetChanged();
                        mHandler.sendEmptyMessage(BTN_CONNECT_BLE_DEVICE_MESSAGE);
                    } else {
                        mBleDeviceAdapter.setClick(false);
                        mSelBleDeviceAddress = "";
                        mBleDeviceAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Adapter over the shared device list. mCurrentItem and isClick decide which row is
     * highlighted.
     */
    public class BleDeviceAdapter extends BaseAdapter {
        public Context context;
        public List<BluetoothDevice> devices;
        public LayoutInflater   inflater;
        public int mCurrentItem = 0;
        public boolean isClick = false;

        public void setCurrentItem(int item) {
            mCurrentItem = item;
        }

        public void setClick(boolean isClick) {
            this.isClick = isClick;
        }

        public BleDeviceAdapter(Context context, List<BluetoothDevice> devices) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.devices = devices;
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, because devices carry no stable numeric id.
            return position;
        }

        @SuppressLint({"ViewHolder", "MissingPermission"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewGroup vg;

            // Rows are recycled when the ListView passes one in, and inflated otherwise.
            if (convertView != null) {
                vg = (ViewGroup) convertView;
            } else {
                vg = (ViewGroup) inflater.inflate(R.layout.item_bluetooth_device, null);
            }

            BluetoothDevice device = devices.get(position);
            final TextView tvadd = ((TextView) vg.findViewById(R.id.address));
            final TextView tvname = ((TextView) vg.findViewById(R.id.name));
            final TextView tvpaired = (TextView) vg.findViewById(R.id.paired);
            final TextView tvrssi = (TextView) vg.findViewById(R.id.rssi);
            RelativeLayout item_layout = (RelativeLayout)vg.findViewById(R.id.item_device_element_layout);

            tvrssi.setVisibility(View.VISIBLE);
            // The stored strength is cast to a byte, so a reading of -60 shows as -60 dBm; a zero
            // reading writes no text.
            byte rssival = (byte) devRssiValues.get(device.getAddress()).intValue();
            if (rssival != 0) {
                String rssiStr = "信号强度：" + String.valueOf(rssival) + "dBm";
                tvrssi.setText(rssiStr);
            }

            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            tvname.setText("设备名称："+device.getName());
            tvadd.setText("设备地址："+device.getAddress());
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                tvpaired.setVisibility(View.VISIBLE);
                tvpaired.setText(R.string.paired);
                tvrssi.setVisibility(View.VISIBLE);
            } else {
                tvpaired.setVisibility(View.GONE);
                tvrssi.setVisibility(View.VISIBLE);
            }

            // Only the tapped row is yellow, and only while isClick holds; addDevice resets
            // isClick when an unsaved device appears.
            if (mCurrentItem == position && isClick == true) {
                item_layout.setBackgroundColor(Color.parseColor("#FFFF00"));
            }
            else {
                item_layout.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            return vg;
        }
    }
}
