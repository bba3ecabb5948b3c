/*
 * Reads phone, SIM and network identifiers and combines them into device ID strings. Where the
 * telephony service exists, the getDevice methods and getPhoneNuber return "" with a toast when
 * READ_PHONE_STATE is not granted. getDeviceUUID hashes the device ID, the SIM serial and a MAC
 * into a UUID, and getMyUID runs that through MD5Utils.md5. The MAC comes from wlan0, or else from
 * the interface holding the first non-loopback IPv4 address. getMyDeviceID instead returns the
 * first available of Wi-Fi MAC, device ID and SIM serial behind a tag.
 */
package MyTools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

import lrvUtils.AppToast;

/**
 * 获取手机ID系列工具
 */


public class PhoneUtils {
    /**
     * Shared by every showToast call. It is created once with the first context given; after that
     * only its text is changed and it is shown again.
     */
    private static Toast toast;
    /**
     * Returns null when there is no TelephonyManager or the SIM reports no number, and "" with a
     * toast when READ_PHONE_STATE is not granted.
     */
    public static String getPhoneNuber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String phoneNumber = null;
        if (telephonyManager != null ){
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ) {
                AppToast.makeToastCenter(context,"没有相应的权限，请设置");
                return "";
            }
            phoneNumber = telephonyManager.getLine1Number();
            Log.e("Read number is :", String.valueOf(phoneNumber));
            // 只保留最后11位
            if (phoneNumber != null && phoneNumber.length() > 11) {
                // Example: a 14-character number with a three-character country prefix keeps its
                // last 11 characters, so the prefix is dropped. Numbers of 11 characters or fewer
                // stay as they are.
                phoneNumber = phoneNumber.substring(phoneNumber.length()-11);
            }
        }
        return phoneNumber;
    }

    public static String getDeviceID(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // With the permission granted, the system value is returned unchanged. The IMEI, MEID and
        // SIM serial getters below follow the same pattern.
        if (telephonyManager != null
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ) {
            showToast(context,"没有相应的权限，请设置！");
            return "";
        }
        return telephonyManager.getDeviceId();
    }
    public static String getDeviceIMEI(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ) {
            showToast(context,"没有相应的权限，请设置！");
            return "";
        }
        return telephonyManager.getImei();
    }
    public static String getDeviceMEID(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ) {
            showToast(context,"没有相应的权限，请设置！");
            return "";
        }
        return telephonyManager.getMeid();
    }

    public static String getDeviceSimSerialNumber(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ) {
            showToast(context,"没有相应的权限，请设置！");
            return "";
        }
        return telephonyManager.getSimSerialNumber();
    }
    public static String getDeviceUUID(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ) {
            showToast(context,"没有相应的权限，请设置！");
            return "";
        }
        String tmDevice, tmSerial, mac;
        // 需要权限手机的IMEI
        tmDevice = "" + telephonyManager.getDeviceId();
        Log.e("我的IMEI：",tmDevice);
        tmSerial = "" + telephonyManager.getSimSerialNumber();
        Log.e("我的Serial：",tmSerial);
        // 先取wlan0网卡的MAC地址，取不到再按本机IP查找网卡
        mac = getMac();
        if (mac==null){
            mac = getLocalMacAddressFromIp();
            if (mac==null){
                // When both lookups fail, the fixed text "123456" takes the MAC's place, so all
                // such devices share the most significant half of the UUID.
                mac = "123456";
                Log.e("我的MAC 1：","123456");
            } else {
                Log.e("我的MAC 2：",mac);
            }
        } else {
            Log.e("我的MAC 0：",mac);
        }

        // The MAC hash, sign-extended to 64 bits, fills the most significant half. The least
        // significant half holds the device ID hash in its upper 32 bits and the SIM serial hash
        // in its lower 32. The 0xffffffffL mask stops a negative serial hash from sign-extending:
        // a hash of -1 contributes 0x00000000FFFFFFFF rather than all ones, which would overwrite
        // the device ID bits.
        UUID deviceUuid = new UUID(mac.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        String deviceId = deviceUuid.toString();
        Log.e("DeviceID :",deviceId);
        return deviceId;
    }

    public static String getMyUID(Context context){
        String uuid0 = getDeviceUUID(context);
        // The permission path's "" is also passed to md5 rather than returned as it is.
        String uuid1 = MD5Utils.md5(uuid0);
        return uuid1;
    }

    public static void showToast(Context context,String content){
        if (toast==null){
            toast = Toast.makeText(context,content,Toast.LENGTH_SHORT);
        }else {
            toast.setText(content);
        }
        toast.show();
    }

    public static boolean isMobile(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        // Accepts exactly 11 digits, starting with 1, whose second digit is 3 to 9. For example,
        // "13" followed by nine digits matches, while "12" followed by nine digits does not, nor
        // does any 12-digit string.
        return mobiles.matches("^[1][3456789][0-9]{9}$");
    }

    /**
     * Builds "a" plus a tag and value: "wifi" and the Wi-Fi MAC, else "imei" and the device ID,
     * else "sn" and the SIM serial. If none is available, or an exception is caught, the result is
     * just "a". With no Wi-Fi MAC and no READ_PHONE_STATE it returns "" instead.
     */
    public static String getMyDeviceID(Context context){
        StringBuilder deviceID = new StringBuilder();
        deviceID.append("a");
        WifiManager wifi = null;
        try {
            wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String m_szWLANMAC = wifi.getConnectionInfo().getMacAddress();
            if (!TextUtils.isEmpty(m_szWLANMAC)) {
                deviceID.append("wifi");
                deviceID.append(m_szWLANMAC);
                Log.e("getDeviceId : ",deviceID.toString());
                return deviceID.toString();
            }

            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if ( ActivityCompat.checkSelfPermission( context, Manifest.permission.READ_PHONE_STATE ) != PackageManager.PERMISSION_GRANTED ) {
                return "";
            }
            final String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                deviceID.append("imei");
                deviceID.append(imei);
                Log.e("getDeviceId : ",deviceID.toString());
                return deviceID.toString();
            }

            final String sn = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(sn)) {
                deviceID.append("sn");
                deviceID.append(sn);
                Log.e("getDeviceId : ",deviceID.toString());
                return deviceID.toString();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("getDeviceId : ",deviceID.toString());
        return deviceID.toString();
    }

    /**
     * Looks only at an interface named wlan0, ignoring case, and returns null if there is none or
     * its hardware address is null. Each byte is written as two upper-case hex digits and a colon,
     * with negative bytes as their unsigned value, and the last colon is removed, so bytes 0x0A,
     * 0xFF become "0A:FF".
     */
    public static String getMac() {
        String macAddress = null;
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface nif : interfaces) {
                if ( ! nif.getName().equalsIgnoreCase("wlan0") ) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    mac.append(String.format("%02X:", b));
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }


                return mac.toString();
            }
        }
        catch (Exception le) {
            le.printStackTrace();
        }

        return macAddress;
    }

    /**
     * 根据IP地址获取MAC地址
     */
    private static String getLocalMacAddressFromIp() {
        String strMacAddr = null;
        try {
            //获取本地IP地址对应的网卡（IPV4,在有线网可以看作是以太网）
            InetAddress ip = getLocalInetAddress();

            // Any exception is swallowed and leaves the result null, which getDeviceUUID treats as
            // no MAC found.
            byte[] b = NetworkInterface.getByInetAddress(ip).getHardwareAddress();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                if (i != 0) {
                    buffer.append(':');
                }
                // Masking with 0xFF gives 0 to 255, and 0 + str is string concatenation that pads
                // a single digit, so byte 0x05 gives "5", written as "05".
                String str = Integer.toHexString(b[i] & 0xFF);
                buffer.append(str.length() == 1 ? 0 + str : str);
            }
            strMacAddr = buffer.toString().toUpperCase();
        } catch (Exception e) {
            // 取不到时返回null
        }

        return strMacAddr;
    }

    private static InetAddress getLocalInetAddress() {
        // Returns the first address that is not loopback and has no colon in its text, so IPv6
        // addresses are skipped and the first IPv4 one wins.
        InetAddress ip = null;
        try {
            // 列举
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {
                // 是否还有元素
                // getNextElement之前要先判断是否有元素
                NetworkInterface ni = en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1) {
                        break;
                    } else {
                        // Clearing ip on a skipped address matters: otherwise the last rejected
                        // address of an interface would survive the inner loop and end the outer
                        // search.
                        ip = null;
                    }
                }
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        Log.e("Local IP:",ip.toString());
        return ip;
    }



    /**
     * Same layout as getDeviceUUID, but ANDROID_ID from Settings.Secure fills the most significant
     * half instead of a MAC, and the result is printed to standard error.
     */
    public static String getDeviceUUID0(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ) {
            showToast(context,"没有相应的权限，请设置！");
            return "";
        }
        String tmDevice, tmSerial, androidID;
        tmDevice = "" + telephonyManager.getDeviceId();
        tmSerial = "" + telephonyManager.getSimSerialNumber();
        androidID = "" + Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        UUID deviceUuid = new UUID(androidID.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        String deviceId = deviceUuid.toString();
        System.err.println(deviceId);
        return deviceId;
    }
}
