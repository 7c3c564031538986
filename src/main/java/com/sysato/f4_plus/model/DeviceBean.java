/*
 * Serializable description of one device, keyed by its ip string. It carries identity strings,
 * several int codes and two lists of per-channel records built from the nested ChannelBean and
 * Sp04ChannelBean classes. Every field is package-private and is set through plain setters with no
 * validation, so a freshly built bean holds null strings, null lists and zero numbers. Equality
 * and hashing both read ip alone, so the bean acts as a key by ip in hash-based collections, and
 * ip must be set before any such use. The nested classes do not override equals and are compared
 * by identity.
 */
package com.sysato.f4_plus.model;

import java.io.Serializable;
import java.util.List;

public class DeviceBean implements Serializable {

    /**
     * The only field read by equals and hashCode. If it is still null when either runs, calling
     * its method throws NullPointerException, so it must be set before the bean is hashed or
     * compared.
     */
    String ip;
    /**
     * sn and nick play no part in equality, so two beans that differ only in these strings count
     * as the same device.
     */
    String sn;
    String nick;
    /**
     * type is a string while dtype and ftype are ints. Nothing in this class links the three, and
     * each stays at null or 0 until its setter runs.
     */
    String type;
    int dtype;
    int ftype;
    String verInfo;
    /**
     * Both ints default to 0; within this class they are only stored, returned and printed by
     * toString.
     */
    int autoMode;
    int workType;


    String hdUrl;
    /**
     * Both channel lists start as null, not empty, so callers that iterate them must set them
     * first or check for null. Because the nested element classes implement Serializable, the bean
     * serializes with its channels as long as the List implementation itself is serializable.
     */
    List<ChannelBean> channelBeans;
    List<Sp04ChannelBean> sp04ChannelBeans;

    /**
     * Delegates to the ip string's hash, so beans with equal ip strings hash alike, as equals
     * requires. If ip changes after the bean is placed in a HashSet or used as a HashMap key, the
     * bean stays filed under the old hash.
     */
    @Override
    public int hashCode() {
        return ip.hashCode();
    }

    /**
     * A DeviceBean argument, including a subclass, is equal when its ip equals this ip, whatever
     * the other fields hold. For example, two beans with the same ip string but different sn
     * compare equal, so a HashSet keeps only the first one added. Any other argument, including
     * null, falls through to Object.equals, which returns false because it cannot be this same
     * object.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DeviceBean) {

            // Reads the other bean's ip through its getter; if that ip is null, String.equals
            // returns false instead of throwing.
            return ip.equals(((DeviceBean) obj).getIp());
        }
        return super.equals(obj);
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getVerInfo() {
        return verInfo;
    }

    public void setVerInfo(String verInfo) {
        this.verInfo = verInfo;
    }

    public int getAutoMode() {
        return autoMode;
    }

    public void setAutoMode(int autoMode) {
        this.autoMode = autoMode;
    }


    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public String getHdUrl() {
        return hdUrl;
    }

    public void setHdUrl(String hdUrl) {
        this.hdUrl = hdUrl;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through the result changes
     * this bean's channels directly.
     */
    public List<ChannelBean> getChannelBeans() {
        return channelBeans;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through the bean.
     */
    public void setChannelBeans(List<ChannelBean> channelBeans) {
        this.channelBeans = channelBeans;
    }

    /**
     * As with the ChannelBean list, the live stored list is returned.
     */
    public List<Sp04ChannelBean> getSp04ChannelBeans() {
        return sp04ChannelBeans;
    }

    /**
     * Stores the given reference without copying it.
     */
    public void setSp04ChannelBeans(List<Sp04ChannelBean> sp04ChannelBeans) {
        this.sp04ChannelBeans = sp04ChannelBeans;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDtype() {
        return dtype;
    }

    public void setDtype(int dtype) {
        this.dtype = dtype;
    }

    public int getFtype() {
        return ftype;
    }

    public void setFtype(int ftype) {
        this.ftype = ftype;
    }

    /**
     * Prints every scalar field and wraps the string ones in single quotes, so a null sn appears
     * as sn='null'. The two channel lists are left out, so the output stays short however many
     * channels the device has.
     */
    @Override
    public String toString() {
        return "DeviceBean{" +
                "ip='" + ip + '\'' +
                ", sn='" + sn + '\'' +
                ", nick='" + nick + '\'' +
                ", type='" + type + '\'' +
                ", dtype=" + dtype +
                ", ftype=" + ftype +
                ", verInfo='" + verInfo + '\'' +
                ", hdUrl='" + hdUrl + '\'' +
                ", autoMode=" + autoMode +
                ", workType=" + workType +
                '}';
    }

    /**
     * Per-channel record held in channelBeans. Being static, it has no link to an enclosing
     * DeviceBean and can be created and serialized on its own. Its fields mix int, long, float and
     * double widths, and each setter stores its argument without range checks.
     */
    public static class ChannelBean implements Serializable {

        /**
         * Plain int with no uniqueness check, so two channels in one list may share an id.
         */
        int id;
        String nick;
        float allVol;
        float remainVol;
        /**
         * Held as a long, unlike the float allVol and remainVol above, so it holds whole numbers
         * only.
         */
        long cDayVol;
        /**
         * The date is kept as three separate ints with no calendar check, so a setter stores any
         * value, such as a mon of 13, unchanged.
         */
        int year;
        int mon;
        int day;
        int modeSwitch;
        int cyclemode;
        int cycleParam;
        int gear;
        long addAmount;
        double slowFlow;
        double mediumFlow;
        double fastFlow;
        int antitime;
        float flowRate;
        float speed;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public float getAllVol() {
            return allVol;
        }

        public void setAllVol(float allVol) {
            this.allVol = allVol;
        }

        public float getRemainVol() {
            return remainVol;
        }

        public void setRemainVol(float remainVol) {
            this.remainVol = remainVol;
        }

        public long getcDayVol() {
            return cDayVol;
        }

        public void setcDayVol(long cDayVol) {
            this.cDayVol = cDayVol;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMon() {
            return mon;
        }

        public void setMon(int mon) {
            this.mon = mon;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public int getModeSwitch() {
            return modeSwitch;
        }

        public void setModeSwitch(int modeSwitch) {
            this.modeSwitch = modeSwitch;
        }

        public int getCyclemode() {
            return cyclemode;
        }

        public void setCyclemode(int cyclemode) {
            this.cyclemode = cyclemode;
        }

        public int getCycleParam() {
            return cycleParam;
        }

        public void setCycleParam(int cycleParam) {
            this.cycleParam = cycleParam;
        }

        public int getGear() {
            return gear;
        }

        public void setGear(int gear) {
            this.gear = gear;
        }

        public long getAddAmount() {
            return addAmount;
        }

        public void setAddAmount(long addAmount) {
            this.addAmount = addAmount;
        }

        public double getSlowFlow() {
            return slowFlow;
        }

        public void setSlowFlow(double slowFlow) {
            this.slowFlow = slowFlow;
        }

        public double getMediumFlow() {
            return mediumFlow;
        }

        public void setMediumFlow(double mediumFlow) {
            this.mediumFlow = mediumFlow;
        }

        public double getFastFlow() {
            return fastFlow;
        }

        public void setFastFlow(double fastFlow) {
            this.fastFlow = fastFlow;
        }

        public int getAntitime() {
            return antitime;
        }

        public void setAntitime(int antitime) {
            this.antitime = antitime;
        }

        public float getFlowRate() {
            return flowRate;
        }

        public void setFlowRate(float flowRate) {
            this.flowRate = flowRate;
        }

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        /**
         * Lists all nineteen fields in declaration order, with nick quoted. For example, a fresh
         * bean given only id 1 prints id=1, nick='null', allVol=0.0, and zeros for the rest.
         */
        @Override
        public String toString() {
            return "ChannelBean{" +
                    "id=" + id +
                    ", nick='" + nick + '\'' +
                    ", allVol=" + allVol +
                    ", remainVol=" + remainVol +
                    ", cDayVol=" + cDayVol +
                    ", year=" + year +
                    ", mon=" + mon +
                    ", day=" + day +
                    ", modeSwitch=" + modeSwitch +
                    ", cyclemode=" + cyclemode +
                    ", cycleParam=" + cycleParam +
                    ", gear=" + gear +
                    ", addAmount=" + addAmount +
                    ", slowFlow=" + slowFlow +
                    ", mediumFlow=" + mediumFlow +
                    ", fastFlow=" + fastFlow +
                    ", antitime=" + antitime +
                    ", flowRate=" + flowRate +
                    ", speed=" + speed +
                    '}';
        }
    }


    /**
     * Per-channel record held in sp04ChannelBeans. It shares no base type with ChannelBean, so
     * code handling both lists must treat them separately. Like ChannelBean, it has no equals
     * override, and every setter stores its argument as given.
     */
    public static class Sp04ChannelBean implements Serializable {

        int id;
        String nick;
        int workmode;
        int modeswitch;
        int pumpstate;
        int rotatedirect;
        float rate;
        float rotatespeed;
        float flowRate;
        /**
         * tagertNum, workedNum and totalNum are independent longs. Nothing here keeps one within
         * another, so callers cannot rely on any ordering between them.
         */
        long tagertNum;
        long workedNum;
        float singleAddVolume;
        long singleAddTime;
        int speedMode;
        int runMode;
        float remainVolume;
        /**
         * remainTime, runtime and stoptime are longs while remainVolume is a float; no unit
         * conversion happens in this class.
         */
        long remainTime;
        long runtime;
        long stoptime;
        long totalNum;
        float volumeAdd;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public int getWorkmode() {
            return workmode;
        }

        public void setWorkmode(int workmode) {
            this.workmode = workmode;
        }

        public int getModeswitch() {
            return modeswitch;
        }

        public void setModeswitch(int modeswitch) {
            this.modeswitch = modeswitch;
        }

        public int getPumpstate() {
            return pumpstate;
        }

        public void setPumpstate(int pumpstate) {
            this.pumpstate = pumpstate;
        }

        public int getRotatedirect() {
            return rotatedirect;
        }

        public void setRotatedirect(int rotatedirect) {
            this.rotatedirect = rotatedirect;
        }

        public float getRate() {
            return rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }

        public float getRotatespeed() {
            return rotatespeed;
        }

        public void setRotatespeed(float rotatespeed) {
            this.rotatespeed = rotatespeed;
        }

        public float getRemainVolume() {
            return remainVolume;
        }

        public void setRemainVolume(float remainVolume) {
            this.remainVolume = remainVolume;
        }

        public long getRemainTime() {
            return remainTime;
        }

        public void setRemainTime(long remainTime) {
            this.remainTime = remainTime;
        }

        public long getTagertNum() {
            return tagertNum;
        }

        public void setTagertNum(long tagertNum) {
            this.tagertNum = tagertNum;
        }

        public long getWorkedNum() {
            return workedNum;
        }

        public void setWorkedNum(long workedNum) {
            this.workedNum = workedNum;
        }

        public float getFlowRate() {
            return flowRate;
        }

        public void setFlowRate(float flowRate) {
            this.flowRate = flowRate;
        }

        public float getSingleAddVolume() {
            return singleAddVolume;
        }

        public void setSingleAddVolume(float singleAddVolume) {
            this.singleAddVolume = singleAddVolume;
        }

        public long getSingleAddTime() {
            return singleAddTime;
        }

        public void setSingleAddTime(long singleAddTime) {
            this.singleAddTime = singleAddTime;
        }

        public int getSpeedMode() {
            return speedMode;
        }

        public void setSpeedMode(int speedMode) {
            this.speedMode = speedMode;
        }

        public int getRunMode() {
            return runMode;
        }

        public void setRunMode(int runMode) {
            this.runMode = runMode;
        }

        public long getRuntime() {
            return runtime;
        }

        public void setRuntime(long runtime) {
            this.runtime = runtime;
        }

        public long getStoptime() {
            return stoptime;
        }

        public void setStoptime(long stoptime) {
            this.stoptime = stoptime;
        }

        public long getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(long totalNum) {
            this.totalNum = totalNum;
        }

        public float getVolumeAdd() {
            return volumeAdd;
        }

        public void setVolumeAdd(float volumeAdd) {
            this.volumeAdd = volumeAdd;
        }

        /**
         * Prints all twenty-one fields in declaration order. Longs print without a decimal point
         * and floats with one, so a workedNum of 5 shows as workedNum=5 and a rate of 2 as
         * rate=2.0.
         */
        @Override
        public String toString() {
            return "Sp04ChannelBean{" +
                    "id=" + id +
                    ", nick='" + nick + '\'' +
                    ", workmode=" + workmode +
                    ", modeswitch=" + modeswitch +
                    ", pumpstate=" + pumpstate +
                    ", rotatedirect=" + rotatedirect +
                    ", rate=" + rate +
                    ", rotatespeed=" + rotatespeed +
                    ", flowRate=" + flowRate +
                    ", tagertNum=" + tagertNum +
                    ", workedNum=" + workedNum +
                    ", singleAddVolume=" + singleAddVolume +
                    ", singleAddTime=" + singleAddTime +
                    ", speedMode=" + speedMode +
                    ", runMode=" + runMode +
                    ", remainVolume=" + remainVolume +
                    ", remainTime=" + remainTime +
                    ", runtime=" + runtime +
                    ", stoptime=" + stoptime +
                    ", totalNum=" + totalNum +
                    ", volumeAdd=" + volumeAdd +
                    '}';
        }
    }
}
