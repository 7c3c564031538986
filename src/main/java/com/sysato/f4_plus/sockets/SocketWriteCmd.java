/*
 * Builds command frames for the device and checks the status byte of its answers. deviceSend fills
 * a 12-byte header, advancing the global sequence number held in MyApplication, and appends one
 * byte per parameter. verify and verify2 treat a first byte of 0 as success, and verify2 also
 * shows a message for known error codes.
 */
package com.sysato.f4_plus.sockets;

import com.sysato.f4_plus.R;
import com.sysato.f4_plus.base.MyApplication;
import com.sysato.f4_plus.utils.ToastUtil;
import com.orhanobut.logger.Logger;

public class SocketWriteCmd {

    /**
     * Frame currently being built; deviceSend allocates a new array on each call and setCommon
     * writes into it, so setCommon must run after that allocation.
     */
    static byte[] bytes;

    /**
     * Layout is 12 header bytes followed by the low 8 bits of each parameter, so 300 is sent as
     * 44. deviceSend(5, 2, 1, 300) gives 14 bytes with byte 3 = 2 parameters, byte 9 = 5, byte 11
     * = 2, then 1 and 44. A call with no parameters passes an empty array, not null.
     */
    public static byte[] deviceSend(int commandType, int paramType, int... params) {

        if (params != null) {
            bytes = new byte[12 + params.length];
            setCommon(commandType, paramType, params.length);
        } else {
            bytes = new byte[12];
            setCommon(commandType, paramType, 0);
        }
        if (params != null)
            for (int i = 0; i < params.length; i++) {
                bytes[12 + i] = (byte) (params[i]);
            }

        // Logs the bytes as signed decimals, so 0xAB appears as -85.
        String t = "";
        for (int i = 0; i < bytes.length; i++)
            t = t + bytes[i]+" ";
        Logger.i("sendCmd:"+t);
        return bytes;
    }

    static void setCommon(int commandType, int paramType, int paramLength) {
        if (bytes.length > 11) {
            // The sequence runs from 1 to 127 and then back to 0, so the byte stays non-negative.
            // It advances before being written, so the first frame after a reset to 0 carries 1.
            if (MyApplication.MSG_SN + 1 == 128) {
                MyApplication.MSG_SN = 0;
            } else
                MyApplication.MSG_SN++;
            bytes[0] = (byte) MyApplication.MSG_SN;
            bytes[1] = (byte) MyApplication.MSG_PROPERTY;

            bytes[2] = (byte) (0);
            // Only the low 8 bits of the parameter count are stored; byte 2 is always 0.
            bytes[3] = (byte) (paramLength);
            bytes[4] = (byte) (1);
            bytes[5] = (byte) (0);

            bytes[6] = (byte) MyApplication.MSG_F_TYPE;
            bytes[7] = (byte) MyApplication.MSG_TYPE;

            bytes[8] = 0;
            bytes[9] = (byte) commandType;

            bytes[10] = 0;
            bytes[11] = (byte) (paramType);
        }

    }

    /**
     * True only when the first byte is 0; null gives false, and an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean verify(byte[] data) {
        if (data == null)
            return false;

        if (data[0] == (byte) 0) {
            return true;
        } else {

            return false;
        }
    }

    public static boolean verify2(byte[] data) {
        if (data == null)
            return false;

        // Codes 0x1 to 0x10 each show their own message; 0 and any other code show nothing.
        switch (data[0]){
            case (byte) 0x0://指令执行成功
                break;
            case (byte) 0x1://参数错误
                ToastUtil.show(MyApplication.getInstance().getString(R.string.reveive_cmd_param_error));
                break;
            case (byte) 0x2://指令NULL错误
                ToastUtil.show(MyApplication.getInstance().getString(R.string.reveive_cmd_null_error));
                break;
            case (byte) 0x3://FLASH擦除错误
                ToastUtil.show(MyApplication.getInstance().getString(R.string.reveive_cmd_flash_clear_error));
                break;
            case (byte) 0x4://FLASH写入错误
                ToastUtil.show(MyApplication.getInstance().getString(R.string.reveive_cmd_flash_write_error));
                break;
            case (byte) 0x5://FLASH读取错误
                ToastUtil.show(MyApplication.getInstance().getString(R.string.reveive_cmd_flash_read_error));
                break;
            case (byte) 0x6://指令忙，稍后再试
                ToastUtil.show(MyApplication.getInstance().getString(R.string.reveive_cmd_busy));
                break;
            case (byte) 0x7://指令队列超出，稍后再试
                ToastUtil.show(MyApplication.getInstance().getString(R.string.reveive_cmd_queue_too_much));
                break;
            case (byte) 0x8://文件签名校验错误
                ToastUtil.show(MyApplication.getInstance().getString(R.string.update_file_hash_error));
                break;
            case (byte) 0x9://硬件版本较新，不需要进行升级处理
                ToastUtil.show(MyApplication.getInstance().getString(R.string.hardware_ver_is_new));
                break;
            case (byte) 0xA://无法进入boot_loader模式
                ToastUtil.show(MyApplication.getInstance().getString(R.string.not_into_bootloader));
                break;
            case (byte) 0xB://硬件不支持
                ToastUtil.show(MyApplication.getInstance().getString(R.string.hardware_is_not_support));
                break;
            case (byte) 0xC://CRC校验错误
                ToastUtil.show(MyApplication.getInstance().getString(R.string.crc_parity_error));
                break;
            case (byte) 0xD://文件大小错误
                ToastUtil.show(MyApplication.getInstance().getString(R.string.flie_size_error));
                break;
            case (byte) 0xE://包内容长度错误
                ToastUtil.show(MyApplication.getInstance().getString(R.string.package_content_length_error));
                break;
            case (byte) 0xF://设置的参数错误
                ToastUtil.show(MyApplication.getInstance().getString(R.string.set_param_error));
                break;
            case (byte) 0x10://应用程序超出硬件资源
                ToastUtil.show(MyApplication.getInstance().getString(R.string.insufficient_application_resources));
                break;
        }

         // The result depends only on the code being 0, as in verify.
         if (data[0] == (byte) 0) {
             return true;
         } else {

             return false;
         }
    }
}
