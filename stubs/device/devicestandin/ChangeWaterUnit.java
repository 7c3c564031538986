// Stand-in for the pump devices, written for this project: the X2S in change-water mode (X2CWActivity).
package devicestandin;

import java.time.LocalDate;

/**
 * X2S change-water unit, class 8 (reply 0x58), workType 1 (8/0x1E sets it). Pump 0 is left/waste,
 * 1 right/fill; volumes u32 in millilitres, flows f32 in ml/min. Every setting changes the state
 * that the next query reports. Refusals (B1 != 0): an amount the faster pump cannot move in 718
 * minutes (8/0x1B, B1 = 2, nothing stored); a calibration (8/0x0F) after which one change takes
 * longer than 59 minutes clears the slots (B1 = 1). An alarm is raised by setting one of the
 * alarm fields; 8/0x25 clears them.
 */
public class ChangeWaterUnit extends Device {

    /** Longest single change the device keeps a plan for, and longest whole amount, in minutes. */
    static final float MAX_CHANGE_MIN = 59, MAX_AMOUNT_MIN = 718;

    public volatile long cylinder;
    public volatile long amount;
    /** 1 every cycleParam days, 2 weekly with cycleParam bit0 = Sunday. */
    public volatile int cycleKind, cycleParam;
    public volatile int startYy, startMm, startDd;
    /** bit i = the two-hour slot starting at 2i:00. */
    public volatile long slots;
    /** 0 edge-out (both pumps at once), 1 first-come-out (one after the other). */
    public volatile int changeMode;
    /** Per pump: running 0/1, flow ml/min, manual speed, flow-sensor result (1 normal). */
    public final int[] running = new int[2];
    public final float[] flow = new float[2];
    public final float[] speed = new float[2];
    public final int[] sensor = new int[2];
    /** When a timed run (8/0x2A with ms) stops, System.currentTimeMillis(); 0 for none. */
    private final long[] stopAt = new long[2];
    public volatile int overflowAlarm, planAlarm, refillAlarm, containerAlarm;
    /** Containers 0 waste, 1 fill: switch, capacity and remaining ml. */
    public final int[] containerOn = new int[2];
    public final float[] capacity = new float[2];
    public final float[] remaining = new float[2];
    /** Hydration: mode 0 refill pump / 1 evaporation, switch, control state 0..5, sensors. */
    public volatile int hydrationMode, hydrationSwitch, control, refillPump, hydrationSensor, overflowSensor;
    public volatile float evaporation;
    /** Plan test run (8/0x28) on/off. */
    public volatile int planTest;

    public ChangeWaterUnit(String name, String address, long serial, String type) {
        super(name, address, serial, type, 1);

        on(8, 0x19, p -> Body.ok().u32(cylinder).u32(amount).u32(singleTimeMs()).u8(cycleKind).u8(cycleParam)
                .u8(startYy).u8(startMm).u8(startDd).u32(slots).u8(changeMode)
                .u8(running(0)).u8(running(1)).f32(flow[0]).f32(flow[1])
                .u8(overflowAlarm).u8(planAlarm).u8(refillAlarm).u8(containerAlarm)
                .u8(hydrationSwitch).bytes());
        // {2,0,1} -> 00 00 02 00 L 01 R
        on(8, 0x20, p -> Body.ok().u8(2).u8(0).u8(running(0)).u8(1).u8(running(1)).bytes());
        on(8, 0x1A, p -> {
            cylinder = Body.u32(p, 0);
            return Body.ack(p);
        });
        on(8, 0x1B, p -> {
            long a = Body.u32(p, 0);
            if (a / Math.max(flow[0], flow[1]) > MAX_AMOUNT_MIN) return new Body().u8(0).u8(2).raw(p).bytes();
            amount = a;
            return Body.ack(p);
        });
        on(8, 0x1C, p -> {
            slots = Body.u32(p, 0) & 0xFFF;
            return Body.ack(p);
        });
        on(8, 0x1D, p -> {
            changeMode = Body.u8(p, 0);
            return Body.ack(p);
        });
        on(8, 0x21, p -> {
            cycleKind = Body.u8(p, 0);
            cycleParam = Body.u8(p, 1);
            startToday();
            return Body.ack(p);
        });
        on(8, 0x25, p -> {
            overflowAlarm = planAlarm = refillAlarm = containerAlarm = 0;
            return Body.ack(p);
        });
        on(8, 0x1E, p -> {
            workType = Body.u8(p, 0);
            return Body.ack(p);
        });
        // Flow calibration {pump, 3, f32} and the plan test's correction {dir, 3, f32}.
        on(8, 0x0F, p -> {
            flow[Body.u8(p, 0) & 1] = Body.f32(p, 2);
            if (singleTimeMs() <= MAX_CHANGE_MIN * 60000) return Body.ack(p);
            slots = 0;
            return new Body().u8(0).u8(1).raw(p).bytes();
        });
        on(8, 0x28, p -> {
            planTest = Body.u8(p, 0);
            return Body.ack(p);
        });
        // {2,0,1} -> 00 00 02 + 2 x [id][slow f32][medium f32][fast f32]; the X2S runs at gear 3 only.
        on(8, 0x10, p -> {
            int[] ids = Body.ids(p, 2);
            Body b = Body.ok().u8(ids.length);
            for (int id : ids) b.u8(id).f32(0).f32(0).f32(flow[id]);
            return b.bytes();
        });
        // Containers {2,0,1} -> 00 00 02 + 2 x [id][switch][capacity f32][remaining f32].
        on(8, 0x27, p -> {
            int[] ids = Body.ids(p, 2);
            Body b = Body.ok().u8(ids.length);
            for (int id : ids) b.u8(id).u8(containerOn[id]).f32(capacity[id]).f32(remaining[id]);
            return b.bytes();
        });
        on(8, 0x26, p -> {
            int id = Body.u8(p, 0) & 1;
            containerOn[id] = Body.u8(p, 1);
            capacity[id] = Body.f32(p, 2);
            return Body.ack(p);
        });
        // Manual pumps {2,0,1} -> 00 00 02 + 2 x [id][running][speed f32][4 x 0][remaining s u32].
        on(8, 0x2B, p -> {
            int[] ids = Body.ids(p, 2);
            Body b = Body.ok().u8(ids.length);
            for (int id : ids) b.u8(id).u8(running(id)).f32(speed[id]).u32(0).u32(0);
            return b.bytes();
        });
        // {pump, on/off, speed f32, ms u32}: by hand, emptying or a calibration run.
        on(8, 0x2A, p -> {
            int id = Body.u8(p, 0) & 1;
            running[id] = Body.u8(p, 1);
            speed[id] = Body.f32(p, 2);
            long ms = Body.u32(p, 6);
            stopAt[id] = ms > 0 ? System.currentTimeMillis() + ms : 0;
            return Body.ack(p);
        });
        // Flow detection: {pump, 1 run / 0 stop, 3, 0 u32}; 0x22 -> 00 00 02 L R sensorL sensorR.
        on(8, 4, p -> {
            int id = Body.u8(p, 0) & 1;
            running[id] = Body.u8(p, 1);
            stopAt[id] = 0;
            return Body.ack(p);
        });
        on(8, 0x22, p -> Body.ok().u8(2).u8(running(0)).u8(running(1)).u8(sensor[0]).u8(sensor[1]).bytes());
        on(8, 0x2D, p -> Body.ok().u8(hydrationMode).bytes());
        on(8, 0x2C, p -> {
            hydrationMode = Body.u8(p, 0);
            return Body.ok().u8(hydrationMode).bytes();
        });
        on(8, 0x23, p -> Body.ok().u8(hydrationSwitch).u8(control).u8(refillPump)
                .u8(hydrationSensor).u8(overflowSensor).bytes());
        on(8, 0x24, p -> {
            hydrationSwitch = Body.u8(p, 0);
            return Body.ack(p);
        });
        on(8, 0x2F, p -> Body.ok().f32(evaporation).bytes());
        on(8, 0x2E, p -> {
            evaporation = Body.f32(p, 0);
            return Body.ack(p);
        });
        reset();
    }

    /** Whether pump id runs; a timed run ends by itself. */
    public int running(int id) {
        if (stopAt[id] != 0 && System.currentTimeMillis() >= stopAt[id]) {
            running[id] = 0;
            stopAt[id] = 0;
        }
        return running[id];
    }

    /**
     * One change's run time: the amount shared over the chosen slots, both pumps at once (edge-out,
     * the slower pump counts) or one after the other (first-come-out, the times add up).
     */
    public long singleTimeMs() {
        float share = (float) amount / Math.max(1, Long.bitCount(slots));
        float left = share / flow[0] * 60000, right = share / flow[1] * 60000;
        return (long) (changeMode == 1 ? left + right : Math.max(left, right));
    }

    private void startToday() {
        LocalDate today = LocalDate.now();
        startYy = today.getYear() - 2000;
        startMm = today.getMonthValue();
        startDd = today.getDayOfMonth();
    }

    @Override
    protected void resetState() {
        cylinder = 100000;
        amount = 10000;
        cycleKind = 1;
        cycleParam = 1;
        startToday();
        slots = 0x001;
        changeMode = 0;
        for (int i = 0; i < 2; i++) {
            running[i] = 0;
            stopAt[i] = 0;
            flow[i] = 1000f;
            speed[i] = 300f;
            sensor[i] = 1;
            containerOn[i] = 1;
            capacity[i] = 20000f;
        }
        remaining[0] = 5000f;
        remaining[1] = 15000f;
        overflowAlarm = planAlarm = refillAlarm = containerAlarm = 0;
        hydrationMode = hydrationSwitch = control = refillPump = hydrationSensor = overflowSensor = 0;
        evaporation = 100f;
        planTest = 0;
    }
}
