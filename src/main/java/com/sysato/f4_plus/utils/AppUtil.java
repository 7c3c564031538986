/*
 * Static helpers for an Android app: text width counting, dotted version comparison, formatting of
 * durations and clock times, turning day-of-week bitmasks into localized day names, byte, int and
 * float conversions, CRC32 checksums, hex output, and network queries for the Wi‑Fi IP, SSID,
 * connection type and a ping check. The class keeps no per-call state; methods that need resources
 * or system services reach them through MyApplication.getInstance(), so that singleton must exist
 * before they run. The one shared mutable object is decimalFormat1, which calPrecision100
 * reconfigures on every call. Several helpers build on each other: week and weekDays use
 * changeBase and reverseOutPut, getWeekDays uses changeBase, and VerIsCurrentTime reads the clock
 * through getCurrentTime.
 */
package com.sysato.f4_plus.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.MyApplication;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;

public class AppUtil {
    /**
     * Return codes of getNetWorkState; NETWORK_NONE also covers connected networks that are
     * neither Wi‑Fi nor mobile.
     */
    private static final int NETWORK_NONE = -1;
    private static final int NETWORK_MOBILE = 0;
    private static final int NETWORK_WIFI = 1;
    /**
     * Counts code points 0..255 as width 1 and all others as width 2, so "a中" gives 3; the loop
     * steps by char, so a surrogate pair is counted once at each of its two indexes, and a null
     * string throws.
     */
    public static int getWordCount(String s){
        int length = 0;
        for(int i = 0; i < s.length(); i++){
            int ascii = Character.codePointAt(s, i);
            if(ascii >= 0 && ascii <=255)
                length++;
            else
                length += 2;
        }
        return length;
    }
    /**
     * Returns 1, 0 or -1 by comparing dot-separated segments as integers, left to right; "1.2.10"
     * vs "1.2.9" gives 10-9=1 and returns 1, and any non-numeric segment throws
     * NumberFormatException.
     */
    public static int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }

        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        Log.d("Rocky","version1Array=="+version1Array.length);
        Log.d("Rocky","version2Array=="+version2Array.length);
        int lengthCount=Math.min(version1Array.length, version2Array.length);
        int diffVar = 0;
        Log.d("Rocky","verTag2=2222="+version1Array[0]);
        // The index is declared outside the loop so that, when all shared segments match, it marks
        // where the longer version's leftover segments begin.
        int i = 0;
        for (; i < lengthCount; i++) {
            diffVar = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i]);
            if (diffVar != 0) {
                break;
            }
        }
        // With equal shared segments, the longer version wins only if a leftover segment is above
        // zero: "1.0.0" vs "1" returns 0, while "1.0.1" vs "1" returns 1.
        if (diffVar == 0) {
            // 公共部分相同时，比较剩余的版本段
            for (int j = i; j < version1Array.length; j++) {
                if (Integer.parseInt(version1Array[j]) > 0) {
                    return 1;
                }
            }
            for (int j = i; j < version2Array.length; j++) {
                if (Integer.parseInt(version2Array[j]) > 0) {
                    return -1;
                }
            }
            return 0;

        } else {
            return diffVar > 0 ? 1 : -1;
        }
    }

    /**
     * Returns "" when Wi‑Fi is disabled or any exception occurs; the IP comes from the current
     * Wi‑Fi connection info.
     */
    public static String getLocAddress(){
        String ip = "";
        try {
            WifiManager wifiMgr = (WifiManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            if (wifiMgr.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
            }
        } catch (Exception ex) {
            Log.e("", "获取本地ip地址失败");
            ex.printStackTrace();
        }
        Log.i("rock", "本机IP:" + ip);

        return ip;
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for non-negative values: 10dp at density
     * 2.75 is 27.5+0.5, which truncates to 28.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int)(dpVal * context.getResources().getDisplayMetrics().density + 0.5F);
    }
    /**
     * Same conversion, using the display density of the application's own resources.
     */
    public static int dp2px( float dpVal) {
        return (int)(dpVal * MyApplication.getInstance().getResources().getDisplayMetrics().density + 0.5F);
    }


    /**
     * Turns a count of seconds into "HH:MM:SS", padding each field to two digits; 3725 gives hours
     * 1, belowHour 125, then min 2 and sec 5, so "01:02:05". Hours are never wrapped, so 360000
     * gives "100:00:00".
     */
    public static String geTCountdown(long time){
        String suffix = "";
        long secondsPerHour = 3600L;
        //不足一小时的剩余秒数
        long belowHour =time % secondsPerHour;
        long hours = 0;
        long min = 0;
        long sec = 0;
        // Below one hour the hours stay 0 and the full count is split into minutes and seconds
        // directly.
        if (time>secondsPerHour-1){
            hours = time / secondsPerHour;
            if (belowHour == 0){
                min =0;
                sec = 0;
            } else {
                if (belowHour>=60){
                    min =  belowHour/60;
                    sec =  belowHour%60;
                }else {
                    min = 0;
                    sec = belowHour;
                }
            }
        }else {
            long second = time;
            min =  second/60;
            sec =  second%60;
        }
        if(hours<10){
            suffix +="0"+hours;
        }else {
            suffix +=""+hours;
        }
        suffix +=":";
        if(min<10){
            suffix +="0"+min;
        }else {
            suffix +=""+min;
        }
        suffix +=":";
        if(sec<10){
            suffix +="0"+sec;
        }else {
            suffix +=""+sec;
        }
        return suffix;
    }

    /**
     * Same split as geTCountdown, rendered with unit labels: 3725 gives "01h 02min 05s".
     */
    public static String geTCountdowns(long time){
        String suffix = "";
        long secondsPerHour = 3600L;
        //不足一小时的剩余秒数
        long belowHour =time % secondsPerHour;
        long hours = 0;
        long min = 0;
        long sec = 0;
        if (time>secondsPerHour-1){
            hours = time / secondsPerHour;
            if (belowHour == 0){
                min =0;
                sec = 0;
            } else {
                if (belowHour>=60){
                    min =  belowHour/60;
                    sec =  belowHour%60;
                }else {
                    min = 0;
                    sec = belowHour;
                }
            }
        }else {
            long second = time;
            min =  second/60;
            sec =  second%60;
        }
        if(hours<10){
            suffix +="0"+hours;
        }else {
            suffix +=""+hours;
        }
        suffix +="h ";
        if(min<10){
            suffix +="0"+min;
        }else {
            suffix +=""+min;
        }
        suffix +="min ";
        if(sec<10){
            suffix +="0"+sec;
        }else {
            suffix +=""+sec;
        }
        suffix +="s";

        return suffix;
    }


    /**
     * Reads the four bytes as a big-endian IEEE 754 float, b1 being the most significant, so
     * 0x3F,0x80,0x00,0x00 gives 1.0f; the result stays 0 only if readFloat throws.
     */
    public static float getUnsigned32(byte b1, byte b2, byte b3, byte b4){
        byte[] bufs=new byte[4];
        bufs[0]=b1;
        bufs[1]=b2;
        bufs[2]=b3;
        bufs[3]=b4;
        new String(bufs);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bufs));
        float result = 0;
        try {
            result = in.readFloat();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Shared formatter with one fixed decimal; calPrecision100 replaces its symbols on each call.
     */
    static DecimalFormat decimalFormat1 = new DecimalFormat("0.0");
    /**
     * Drops the fraction of value first, divides by 100, keeps one decimal and parses back: 1234.9
     * becomes 1234, then 12.34, then "12.3" and 12.3f.
     */
    public static float calPrecision100(double value){
        //强制使用.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // Forcing '.' as the separator keeps the formatted text parseable by Float.parseFloat in
        // locales whose decimal separator is a comma.
        symbols.setDecimalSeparator('.');
        decimalFormat1.setDecimalFormatSymbols(symbols);
        return  Float.parseFloat(decimalFormat1.format((long)value/100.0));
    }

    /**
     * Parses number in the given radix, e.g. ("ff", 16) gives 255; invalid digits throw
     * NumberFormatException.
     */
    public static int changeBase(String number, int base){
        //按指定进制解析字符串
        return Integer.parseInt(number, base);

    }
    /**
     * Binary text without leading zeros; a negative int yields its 32-digit two's-complement form.
     */
    public static String changeBase(int i){
        //10进制转2进制
        return Integer.toBinaryString(i);
    }

    /**
     * Decodes a day bitmask: after padding to 8 binary digits, the lowest bit (index 7) is Sunday
     * and bit 6 (index 1) is Saturday, while index 0 is never read. For 3, "00000011" gives Sunday
     * then Monday, each name followed by a space. Values above 255 give longer strings, which
     * shifts the index-to-day mapping.
     */
    public static String getWeekDays(int i){
        String  res="";
        String mStrBinary=AppUtil.changeBase(i);
        int len = mStrBinary.length();
        int ml = 0;
        if(len < 8){
            ml = 8 - len;
        }

        for(int i2 = 0; i2 < ml; i2++){
            mStrBinary = "0"+mStrBinary;
        }
        for(int i2 = mStrBinary.length()-1; i2 > 0; i2--){
            if(((char)mStrBinary.charAt(i2) - '0')==1){
                if(i2 == 7){
                    res = res+MyApplication.getInstance().getString(R.string.Sun)+" ";
                }else if(i2 == 6){
                    res = res+MyApplication.getInstance().getString(R.string.Mon)+" ";
                }else if(i2 == 5){
                    res = res+MyApplication.getInstance().getString(R.string.Tue)+" ";
                }else if(i2 == 4){
                    res = res+MyApplication.getInstance().getString(R.string.Wed)+" ";
                }else if(i2 == 3){
                    res = res+MyApplication.getInstance().getString(R.string.Thur)+" ";
                }else if(i2 == 2){
                    res = res+MyApplication.getInstance().getString(R.string.Fri)+" ";
                }else if(i2 == 1){
                    res = res+MyApplication.getInstance().getString(R.string.Sat)+" ";
                }
            }
        }
        // The last character is removed only when some day name contains a comma; otherwise the
        // trailing space stays.
        if(res.contains(",")){
            res = res.substring(0, res.length()-1);
        }
        return res;
    }
    /**
     * Formats the current time with the given pattern in the default locale; an invalid pattern
     * throws IllegalArgumentException.
     */
    public static String getCurrentTime(String format){
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        String dateString = formatter.format(currentTime);
        return dateString;
    }
    /**
     * Language code of the application's configured locale, the value week compares with "zh".
     */
    public static String getCurrentLanguage(){
        Locale locale = MyApplication.getInstance().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        return language;
    }
    public  static  int getDays(String startDate) {
        Date nowDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());

        long from = 0;
        long to = 0;
        try {
            from = simpleDateFormat.parse(startDate).getTime();
            // Today is formatted and parsed again to drop the time of day. If startDate does not
            // parse, from stays 0 and the count runs from the epoch. The span is rounded to whole
            // days, and a future date gives a negative count.
            to=   simpleDateFormat.parse(simpleDateFormat.format(nowDate)).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Dividing by the milliseconds in a day and rounding absorbs a one-hour offset between the
        // two midnights: two days less one hour is about 1.96 and rounds to 2.
        int days = (int) Math.round((to - from) / (1000.0 * 60 * 60 * 24));

        return days;
    }
    /**
     * Turns minutes into "HH:MM" with both fields padded to two digits: 125 gives "02:05"; hours
     * are not wrapped, so 1500 gives "25:00".
     */
    public static String getTimeHs(int time){
        String suffix = "";
        int hour = time/60;
        int min = time%60;
        String hourT = ""+hour;
        if(hour<10){
            hourT = "0"+hour;
        }
        if(min<10){
            suffix +=hourT+":"+"0"+min;
        }else {
            suffix +=hourT+":"+min;
        }
        return suffix;
    }

    /**
     * Text form of a seconds count whose shape depends on which parts are zero, with no padding:
     * 120 gives "0h 2min" because whole minutes always keep the hour part, 45 gives "45s", 125
     * gives "2min 5s" and 3725 gives "1h 2min 5s".
     */
    public static String timeBy(long second){
        long hour=0;
        long minute=0;
        long sec =0;
        hour = second/3600 ;
        minute = (second-hour*3600)/60 ;
        sec = second - hour*3600- minute*60;

        if(sec==0){
            return hour+"h "+minute+"min";
        }else
        if(minute==0 && hour==0){
            return sec+"s";
        }else if(hour==0){
            return minute+"min "+sec+"s";
        }

        return hour+"h "+minute+"min "+sec+"s";
    }

    /**
     * Clock-style "HH:MM:SS" where hours of 24 or more wrap modulo 24: 90000 seconds is 25 hours
     * and gives "01:00:00", and 3725 gives "01:02:05".
     */
    public static String timeBy2(long seconds){
        String suffix = "";
        long hour=0;
        long minute=0;
        long sec =0;
        hour = seconds/3600 ;
        minute = (seconds-hour*3600)/60 ;
        sec = seconds - hour*3600- minute*60;

        String hourT = "";
        if (hour < 10) { // 当小于10时，前面补零
            hourT += "0" + hour;
        } else if (hour >= 24) {
            long hourE = hour % 24;
            if (hourE < 10) {
                hourT += "0" + hourE;
            } else {
                hourT += ""+hourE;
            }

        } else {
            hourT += ""+hour;
        }
        suffix = hourT;
        suffix +=":";
        if (minute < 10)
            suffix += "0" + minute;
        else
            suffix += ""+minute;
        suffix +=":";
        if (sec < 10)
            suffix += "0" + sec;
        else
            suffix += ""+sec;

        return suffix;
    }


    public static byte[] floatToBytes(float value){
        return ByteArrayConveter.getByteArray(value);
    }

    /**
     * Keeps the low 32 bits in big-endian order through offsets 24, 16, 8 and 0, so 258 gives
     * {0,0,1,2} and any higher bits are dropped.
     */
    public static byte[] longToBytes2(long num){
        byte[] byteNum = new byte[4];
        for (int ix = 0; ix < 4; ++ix) {
            int offset = 32 - (ix + 1) * 8;
            byteNum[ix] = (byte) ((num >> offset) & 0xff);
        }
        return byteNum;
    }


    /**
     * Reverses longToBytes2 for the low 32 bits; needs at least four bytes, and the unmasked
     * bytes[0] sets the sign of the result.
     */
    public static int byteToInt2(byte[] bytes){
        // The byte values are shifted and added as unsigned, so {0,0,1,2} gives 258.
        return (bytes[0] << 24) + ((bytes[1] & 0xFF) << 16) + ((bytes[2] & 0xFF) << 8) + (bytes[3] & 0xFF);
    }

    /**
     * Reads two bytes big-endian with the first byte signed, so the range is -32768..32767: {1,2}
     * gives 258 and {0xFF,0xFF} gives -256+255 = -1.
     */
    public static int byteToInt(byte[] bytes){
        return (bytes[0] << 8) + (bytes[1] & 0xFF);
    }



    /**
     * Logs each byte as a signed decimal followed by a space, so 0xFF shows as -1.
     */
    public static void PrintLog(byte[] b){
        String str = "";
        for(int a = 0; a < b.length; a++){
            str += b[a] + " ";
        }
        Logger.i("返回字节："+str);
    }


    /**
     * Uses available() on a fresh stream as the file length; a missing file or a read error leaves
     * the result at 0.
     */
    public static long getFileSizeNet(String path){
        int size=0;
        FileInputStream fis= null;
        try {
            fis = new FileInputStream(new File(path));
            try {
                size = fis.available();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return size;

    }
    /**
     * Size of a bundled asset read the same way through available(); an asset that cannot be
     * opened gives 0, and the stream is closed in every case.
     */
    public static long getFileSize(String path){
        AssetManager manager = MyApplication.getInstance().getAssets();

        InputStream is = null;
        int size = 0;
        try {
            is = manager.open(path);
            size = is.available();
        }catch(IOException e){
            Log.i("rocky", "E:" + e.toString());
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return size;

    }



    /**
     * Takes over the stream: it is closed in the finally block whether the read succeeds or fails,
     * so callers must not reuse it.
     */
    public static long crc32(InputStream in) {
        try {
            byte[] buffer = new byte[512];
            int bytesRead = in.read(buffer, 0, 512);

            CRC32 crc = new CRC32();
            // Reads in 512-byte chunks until read returns -1, then closes the stream. An
            // IOException returns 0.
            while (bytesRead > -1) {
                crc.update(buffer, 0, bytesRead);
                bytesRead = in.read(buffer, 0, 512);
            }
            return crc.getValue();
        } catch (IOException ex) {
            return 0;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checksum of the whole array as an unsigned 32-bit value held in a long, equal to what the
     * stream overload returns for the same bytes.
     */
    public static long crc32(byte[] text) {
        CRC32 crc = new CRC32();
        crc.update(text);
        return crc.getValue();  //返回计算所得的校验和
    }

    /**
     * Lowercase hex digits indexed by nibble value 0..15.
     */
    private static final char[] HEX_CHAR =
            {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};


    /**
     * Writes two characters per byte, high nibble first; the sign extension from promoting b to
     * int is cut off by the 0xf mask, so {1, -1} gives "01ff".
     */
    public static String bytesToHexFun2(byte[] bytes) {
        char[] buf = new char[bytes.length * 2];
        int index = 0;
        for(byte b : bytes) { // 利用位运算进行转换
            buf[index++] = HEX_CHAR[b >>> 4 & 0xf];
            buf[index++] = HEX_CHAR[b & 0xf];
        }

        return new String(buf);
    }

    /**
     * True only on the thread that runs the main Looper.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Pads the hex text of value to eight digits and parses it in pairs into big-endian bytes: 258
     * gives "00000102" and so {0,0,1,2}. Values above 0xFFFFFFFF, and negative values with their
     * 16 digits, keep only the first eight hex digits.
     */
    public static byte[] Byte4(long value) {
        byte[] b = new byte[4];
        String hex = Long.toHexString(value);
        int ml = 0;
        int len = hex.length();
        if(len < 8){
            ml = 8 - len;
        }
        for(int i = 0; i < ml; i++){
            hex = "0"+hex;
        }
        b[0] = (byte) Integer.parseInt(hex.substring(0, 2), 16);
        b[1] = (byte) Integer.parseInt(hex.substring(2, 4), 16);
        b[2] = (byte) Integer.parseInt(hex.substring(4, 6), 16);
        b[3] = (byte) Integer.parseInt(hex.substring(6, 8), 16);
        return b;
    }




    /*
     * 1:不在班次启动时间段内
     * 0:在这个班次启动时间内
     * -1:没有到班次时间
     * */
    public static int VerIsCurrentTime(int time,long secondT)
    {
        // Current time of day converted to seconds since midnight, read back from the formatted
        // clock string.
        String currentTime = getCurrentTime("HH:mm:ss");
        String[] split = currentTime.split(":");
        long hour =  Integer.parseInt(split[0]) *3600;
        long sec = Integer.parseInt(split[1]) * 60;
        long s = Integer.parseInt(split[2]);

        long currentT = hour+sec+s;

        // secondT is in milliseconds, and the start is time multiplied by two hours: time 3 with
        // secondT 3,600,000 gives the window 21600..25200, and 06:30 (23400) is inside it, so the
        // result is 0.
        long secondTime = secondT/1000;
        long startTime = 2*3600*time;
        // Both window ends are inclusive, and the window does not wrap past midnight, so a time
        // just after midnight counts as before the start.
        if (currentT>=startTime&&currentT <= startTime+secondTime){
            return 0;
        }else if (currentT < startTime){
            return -1;
        }else {
            return 1;
        }


    }


    /**
     * Only a connected active network counts: Wi‑Fi returns 1, mobile returns 0, and no network or
     * any other type returns -1.
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
        }
        return NETWORK_NONE;
    }

    /**
     * On API 27 the name comes from the active network's extra info with all quote marks removed;
     * on other versions it comes from WifiInfo.getSSID, unwrapped only when enclosed in quotes
     * with at least one character between them. An empty string means nothing was found.
     */
    public static String getSSid() {
        if (Build.VERSION.SDK_INT == 27) {
            //android 8.1
            ConnectivityManager connManager = (ConnectivityManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getExtraInfo()!=null){
                    return networkInfo.getExtraInfo().replace("\"", "");
                }
            }
        } else {
            //其他版本
            WifiManager wifiManager = (WifiManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String ssid = wifiInfo.getSSID();
                    if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                        return ssid.substring(1, ssid.length() - 1);
                    } else {
                        return ssid;
                    }
                }
            }
        }
        return "";
    }

    /**
     * One decimal place using the default locale's symbols, so the separator may be a comma,
     * unlike in calPrecision100.
     */
    public static String keep2(float f){
        DecimalFormat mFormat = new DecimalFormat("0.0");
        return mFormat.format(f);
    }
    /**
     * 反向输出字符串，每个字符后加逗号
     */
    public static String reverseOutPut(String string) {
        char[] str = string.toCharArray();
        //从右向左遍历
        String ret="";
        // Example: "0011" gives "1,1,0,0,"; split(",") drops the trailing empty piece, so callers
        // get one entry per character.
        for (int i = str.length - 1; i >= 0; i--) {
            ret+=String.valueOf(str[i])+",";
        }
        return ret;
    }
    /**
     * Renders a day bitmask as localized text, bit i selecting week2 entry i; for 5, "101" is
     * padded to "0000101" and reversed to "1,0,1,0,0,0,0,", so entries 0 and 2 are chosen. res
     * collects full names for the every-day, weekdays and weekend matches, while res2 is the text
     * returned otherwise.
     */
    public static   String week(int value){

List<String> week2 = Arrays.asList(MyApplication.getInstance().getApplicationContext().getResources().getStringArray(R.array.week2));
        String binary = AppUtil.changeBase(value);
        int len = binary.length();
        int ml = 0;
        if(len < 7){
            ml = 7 - len;
        }
        String res2="";
        String res="";
        String zero="";
        for(int i = 0; i < ml; i++){
            zero= zero+"0";
        }
        binary=zero+binary;
        binary=reverseOutPut(binary);
        String[] split = binary.split(",");
        for (int i = 0; i <split.length; i++) {
            if(i>split.length-1){
                break;
            }
            if(String.valueOf(split[i]).equals("1")){
                res=res+week2.get(i)+" ";

                if(TextUtils.isEmpty(res2)){
                    res2=res2+week2.get(i)+" ";

                }else {
                    // In Chinese, every selected name after the first loses its first character in
                    // res2; other languages keep full names.
                    if(AppUtil.getCurrentLanguage().equals("zh")){
                        res2=res2+week2.get(i).substring(1)+" ";
                    }else {
                        res2=res2+week2.get(i)+" ";
                    }

                }
            }
        }
        String everyDay =MyApplication.getInstance().getResources().getString(R.string.x2s_7) +" "
                +MyApplication.getInstance().getResources().getString(R.string.x2s_1) +" "
                +MyApplication.getInstance().getResources().getString(R.string.x2s_2) +" "
                +MyApplication.getInstance().getResources().getString(R.string.x2s_3) +" "
                +MyApplication.getInstance().getResources().getString(R.string.x2s_4) +" "
                +MyApplication.getInstance().getResources().getString(R.string.x2s_5) +" "
                +MyApplication.getInstance().getResources().getString(R.string.x2s_6)+" ";

        String weekdays =MyApplication.getInstance().getResources().getString(R.string.x2s_1) +" "
                +MyApplication.getInstance().getResources().getString(R.string.x2s_2) +" "
                +MyApplication.getInstance().getResources().getString(R.string.x2s_3) +" "
                +MyApplication.getInstance().getResources().getString(R.string.x2s_4) +" "
                +MyApplication.getInstance().getResources().getString(R.string.x2s_5) +" ";
        String weekend =MyApplication.getInstance().getResources().getString(R.string.x2s_7) +" "
                +MyApplication.getInstance().getResources().getString(R.string.x2s_6)+" ";

        // Exact string matches only: res must list the names in the same order and with the same
        // trailing spaces as the x2s_* sequences built above.
        if(res.equals(everyDay)){
            return   MyApplication.getInstance().getResources().getString(R.string.x2s_every_day2);
        }else if(res.equals(weekdays)){
            return  MyApplication.getInstance().getResources().getString(R.string.x2s_weekdays);
        }else if(res.equals(weekend)){
            return   MyApplication.getInstance().getResources().getString(R.string.x2s_weekends);
        }

        return res2;
    }


    /**
     * Same bit-to-day decoding as week, returning only the full names, each followed by a space,
     * with no summary labels or shortening.
     */
    public static String weekDays(int value){

        List<String> week2 = Arrays.asList(MyApplication.getInstance().getApplicationContext().getResources().getStringArray(R.array.week2));
        String binary = AppUtil.changeBase(value);
        int len = binary.length();
        int ml = 0;
        if(len < 7){
            ml = 7 - len;
        }
        String res="";
        String zero="";
        for(int i = 0; i < ml; i++){
            zero= zero+"0";
        }
        binary=zero+binary;
        binary=reverseOutPut(binary);
        String[] split = binary.split(",");
        for (int i = 0; i <split.length; i++) {
            if(i>split.length-1){
                break;
            }
            if(String.valueOf(split[i]).equals("1")){
                res=res+week2.get(i)+" ";
            }
        }
        return res;
    }

    public static boolean ping() {
        String result = null;
        try {
            // Setting f4.ping.host (system property) names another host to ping.
            String ip = System.getProperty("f4.ping.host", "www.baidu.com");// ping 的地址，可以换成任何一种可靠的外网
          // Sends three echo requests with a deadline of 100, and waitFor blocks the calling
          // thread until the ping process exits.
          Process p = Runtime.getRuntime().exec(
                    "ping -c 3 -w 100 " + ip);// ping网址3次
            // ping的状态
            int status = p.waitFor();

            // Only exit status 0 counts as reachable; a failed exec or an interrupted wait returns
            // false, and result is only used for the log line.
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } finally {
            Logger.i("result = " + result);
        }
        return false;
    }

}
