// Stand-in for the pump devices, written for this project: the X2S in change-water mode (X2CWActivity).
package devicestandin;

import java.time.LocalDate;

/**
 * X2S change-water unit, class 8 (reply 0x58), workType 1. Pump 0 is left/waste, 1 right/fill;
 * volumes u32 in millilitres. Answers so far 8/0x19 (full state, asked after the clock) and 8/0x20
 * (pump states); other commands get the generic ack until their issue adds them here.
 */
public class ChangeWaterUnit extends Device {

    public volatile long cylinder;
    public volatile long amount;
    /** ms */
    public volatile long singleTime;
    /** 1 every cycleParam days, 2 weekly with cycleParam bit0 = Sunday. */
    public volatile int cycleKind, cycleParam;
    public volatile int startYy, startMm, startDd;
    /** bit i = the two-hour slot starting at 2i:00. */
    public volatile long slots;
    /** 0 edge-out, 1 first-come-out. */
    public volatile int changeMode;
    public volatile int leftRunning, rightRunning;
    /** ml/min */
    public volatile float flow1, flow2;
    public volatile int overflowAlarm, planAlarm, refillAlarm, containerAlarm;
    public volatile int hydrationSwitch;

    public ChangeWaterUnit(String name, String address, long serial, String type) {
        super(name, address, serial, type, 1);

        on(8, 0x19, p -> Body.ok().u32(cylinder).u32(amount).u32(singleTime).u8(cycleKind).u8(cycleParam)
                .u8(startYy).u8(startMm).u8(startDd).u32(slots).u8(changeMode)
                .u8(leftRunning).u8(rightRunning).f32(flow1).f32(flow2)
                .u8(overflowAlarm).u8(planAlarm).u8(refillAlarm).u8(containerAlarm)
                .u8(hydrationSwitch).bytes());
        // {2,0,1} -> 00 00 02 00 L 01 R
        on(8, 0x20, p -> Body.ok().u8(2).u8(0).u8(leftRunning).u8(1).u8(rightRunning).bytes());
        reset();
    }

    @Override
    protected void resetState() {
        LocalDate today = LocalDate.now();
        cylinder = 100000;
        amount = 10000;
        singleTime = 600000;
        cycleKind = 1;
        cycleParam = 1;
        startYy = today.getYear() - 2000;
        startMm = today.getMonthValue();
        startDd = today.getDayOfMonth();
        slots = 0x001;
        changeMode = 0;
        leftRunning = 0;
        rightRunning = 0;
        flow1 = 1000f;
        flow2 = 1000f;
        overflowAlarm = planAlarm = refillAlarm = containerAlarm = 0;
        hydrationSwitch = 0;
    }
}
