/*
 * Holds app-wide constant values: two firmware file-system paths built from the external storage
 * root, string keys, a build-time flag and int codes. Every field except the two paths is a
 * compile-time constant, so the compiler copies its value into each class that uses it.
 */
package com.sysato.f4_plus.utils;

import android.os.Environment;

import java.io.File;

public class Constants {
    /**
     * Evaluated once, when the class is first initialized, from the storage root at that moment,
     * so it is not a compile-time constant; for a root of /storage/emulated/0 and a separator of /
     * it would be /storage/emulated/0/SysatoPumps/firmware.
     */
    public static final String FIRMWARE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"SysatoPumps"
            +File.separator+"firmware";
    public static final String DownLoad_FirmWare = "defulat_firm.bin";

    /**
     * Builds the same directory again instead of reusing FIRMWARE_PATH, then appends
     * DownLoad_FirmWare, so a renamed folder segment must be changed in both expressions for this
     * file to stay inside that directory.
     */
    public static final String Firm_Path = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"SysatoPumps"
            +File.separator+"firmware"+File.separator+DownLoad_FirmWare;

    /**
     * This and the other int codes are inlined at compile time, so a changed value takes effect
     * only in classes that are recompiled.
     */
    public static final int FIVE_PUMP_TYPE = 13;
    /**
     * For each string key, the value rather than the field name is what gets stored or matched, so
     * editing a value leaves data saved under the old string unreachable.
     */
    public static final String DEVICE_NAME = "device_name";
    public static final String DEVICE_BEAN = "device_bean";
    public static final String FINISH = "finish";
    public static final String UPDRADE_SUCCESS = "upgrade_success";
    public static final String SP_NAME = "sp_name";//sp文件名
    public static final String IS_NEED_BACK = "is_need_back";
    public static final String TITLE = "title";

    /**
     * SharePreferenceUtil.setStartStatus and getStartStatus use this key; if its value changes, a
     * previously saved status is no longer found and getStartStatus falls back to 0.
     */
    public static final String START_STATUS = "start_status";//设备的启动状态
    /**
     * As a constant false, any if on this flag is decided when compiling, and the code it guards
     * may be left out of the build entirely.
     */
    public static final boolean CUSTOM_UIP = false;

    public static final String REFRESH_DAILY_VOLUME = "daily_volume";

    public static final String HISTORY_VER = "history_ver";
    public static final String VER = "";

    public static final String NICK = "nick";
    public static final String VER_DES = "ver_des";
    public static final String URL = "url";
    public static final String SINGLE_ADD = "single_add";
    public static final String TOTAL_ADD = "total_add";
    public static final String AMOUNT = "amount";
    public static final String SPEED_MODE = "speed_mode";
    public static final String ROTATE_VALUE = "rotate_value";
    public static final String LIQUID_DETEC = "liquid_detec";
    public static final String CYCLE_MODE = "cycle_mode";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String PAUSE_TIME = "pause_time";
    public static final String FLOW_RATE = "flow_rate";
    public static final String IS_FINISH = "is_finish";
    public static final String IS_EDIT = "is_edit";
    public static final String GUIDE = "guide";
    public static final String IS_BY_ROUTER = "is_by_router";
    public static final String IS_FROM_SP04 = "is_from_sp04";
    public static final String IS_CHANGE_WATER = "is_change_water";

    public static final String ANTI_TIME = "anti_time";

    public static final String CHANNEL_COUNT = "channel_count";
    public static final String CHANNEL_NICK = "channel_nick";
    public static final String SP04_MODEL = "sp04_model";

    public static final String SN_NICK = "sn_nick";

    public static final String CYCLES = "cycles";//通道运行循环次数
    public static final String SWITCH_STATES = "switch_states";//通道是否开启状态
    public static final String IS_CLEAR = "is_clear";//是否清空当前编辑状态
    public static final String TUBULER = "tubuler";//管体积
    public static final String WORK_MODE = "work_mode";//工作模式
    public static final String AUTO_MODE = "auto_mode";//自动模式
    public static final String POSITION = "position";//位置
    public static final String TYPE = "type";//补加方式

    public static final String ALL_VOLUME = "all_volume";
    public static final String ADD_VOLUME = "add_volume";//每次补加体积
    public static final String ADD_TIME = "add_times";//需要补加的次数


    public static final String SP04_MODEL_LIST = "sp04_mode_list";

    public static final String ALARM_TYPE = "alarm_type";
    public static final String slow_down = "slow_down";
    public static final int TO_HOME_ACT = 102;
    public static final int TO_QUCIK_CON_ACT = 123;
    public static final int TO_CONNECT_ROUTER_ACT = 122;
    public static final int TO_DEIVICE_SET_ACT = 103;
    public static final int TO_NICK_SET_ACT = 104;
    public static final int TO_UPDATE_VER_ACT = 105;
    public static final int TO_PLAN_MODE_CHANNEL_ACT = 106;
    public static final int TO_STANDARD_EDIT_PLAN_ACT = 107;
    public static final int TO_ADD_PLAN_ACT = 108;
    public static final int TO_FLOW_CALI_ACT = 111;
    public static final int TO_FLOW_CALI_CHANNEL_ACT = 109;
    public static final int TO_COPY_PARAM_ACT = 113;
    public static final int TO_TUTORIAL_ACT = 112;

    public static final int TO_CWTIMER_SET_ACT = 114;
    public static final int TO_CW_SET_ACT = 115;
    public static final int TO_ANTI_ChEMICAL_ACT = 110;
    public static final int TO_SP04CHANNEL_ACT = 115;
    public static final int TO_SP04_PUMP_COPY_VOLUME_ACT = 116;
    public static final int TO_SELECT_TUBLER_ACT = 117;
    public static final int TO_QUICK_CON_GUIDE_ACT = 101;
    public static final int TO_LIQUIDLEVEL_DETECT_ACT = 118;
    public static final int TO_DISTRIBUTION_ACT = 119;
    public static final int TO_UIP_COPY_VOLUME_ACT = 120;
    public static final int TO_UIP_SET_ACT = 121;
    public static final int TO_CON_METHOD_ACT = 124;
    public static final int TO_SLOW_DOWN = 125;

}
