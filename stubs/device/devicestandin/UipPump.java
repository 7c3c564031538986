// Stand-in for the pump devices, written for this project: the UIP (ftype 10) and AIP (ftype 11) pumps of UipHomeActivity.
package devicestandin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * UIP/AIP pump, class 10 (reply 0x5A): one pump head with its work mode, run state, tube and
 * sensors, the distribution settings, the liquid-level detection setting, a flow factor (ml per
 * revolution) and a slow-down threshold per tube, and the measuring and calibration runs. A run
 * counts in real time: mode 1 adds flow per minute to the added volume, mode 2 counts one cycle
 * per work volume at the flow plus the pause. Tube lists: UIP 14..19, 24, 25; AIP 15, 17, 18, 24,
 * 25, 35, 36, 255 (custom).
 */
public class UipPump extends Device {

    /** 1 continuous, 2 distribution. */
    public volatile int workmode;
    public volatile int on;
    /** ml/min */
    public volatile float flow;
    /** ml per revolution of the current tube (its flow factor). */
    public volatile float rate;
    /** 0 counter-clockwise, 1 clockwise. */
    public volatile int dir;
    public volatile int tube;
    /** degrees C x 10 + 500; 65535 = no sensor. */
    public volatile int temp;
    /** 0 normal, 1 alarm, other = no sensor (255 reads as -1 in the app). */
    public volatile int level;
    /** workmode 1: ml added so far. */
    public volatile float addedVolume;
    /** workmode 2: 0 semi, 1 full automatic. */
    public volatile int autoMode;
    public volatile long target, runCount;
    /** ml per distribution cycle. */
    public volatile float workVolume;
    /** seconds */
    public volatile long pause;
    /** Liquid-level detection (10/0x14, 10/0x15): switch 0/1 and sensor type 0/1. */
    public volatile int levelSwitch, levelType;
    /** Flow factor (ml/rev) and slow-down threshold (g) per tube, in the order of the tube list. */
    public final Map<Integer, Float> factors = new LinkedHashMap<>();
    public final Map<Integer, Float> slowDown = new LinkedHashMap<>();
    /** Measuring run of 10/24 (UipCopyVolumeActivity): running, and the ml it measured. */
    public volatile boolean measuring, emptying;
    public volatile float measured;
    /** Calibration run of 10/18 (UipFlowActivity): running, and its last rpm, seconds and tube. */
    public volatile boolean calibrating;
    public volatile float calRpm;
    public volatile long calSeconds;
    public volatile int calTube;

    private final int[] tubes;
    private final float[] defaultFactors;
    private final float maxRpm;
    private long runStart, measureStart;
    private float measureRpm, measureRate;

    public UipPump(String name, String address, long serial, String type) {
        super(name, address, serial, type, 0);
        boolean aip = ftype == 11;
        tubes = aip ? new int[]{15, 17, 18, 24, 25, 35, 36, 255} : new int[]{14, 15, 16, 17, 18, 19, 24, 25};
        defaultFactors = aip ? new float[]{0.5f, 0.8f, 1.2f, 1f, 0.6f, 1.6f, 2.4f, 1f}
                : new float[]{0.1f, 0.5f, 0.2f, 0.8f, 1.2f, 0.3f, 1f, 0.6f};
        maxRpm = aip ? 600 : 350;

        // full state
        on(10, 1, p -> {
            settle();
            Body b = Body.ok().u8(workmode).u8(on).f32(flow).f32(rate).u8(dir).u8(tube).u16(temp).u8(level);
            if (workmode == 2) b.u8(autoMode).u32(target).u32(runCount).f32(workVolume).u32(pause);
            else b.f32(addedVolume);
            return b.bytes();
        });
        // {workmode}: switch mode, answer the state in its own order
        on(10, 9, p -> {
            settle();
            workmode = Body.u8(p, 0);
            Body b = Body.ok().u8(workmode).u8(tube).u8(dir).f32(rate).f32(flow).u16(temp).u8(level);
            if (workmode == 2) b.u8(autoMode).u32(target).u32(runCount).f32(workVolume).u32(pause);
            return b.bytes();
        });
        // temperature and level refresh
        on(10, 8, p -> {
            settle();
            Body b = Body.ok().u8(workmode).u8(on).u8(dir).u16(temp).u8(level);
            if (workmode == 2) b.u32(runCount);
            return b.bytes();
        });
        on(10, 2, p -> {
            dir = Body.u8(p, 1);
            return Body.ack(p);
        });
        on(10, 10, p -> {
            settle();
            on = Body.u8(p, 1);
            // a full-auto series that reached its target starts again
            if (on == 1 && workmode == 2 && autoMode == 1 && runCount >= target) runCount = 0;
            settle();
            return Body.ack(p);
        });
        on(10, 11, p -> {
            tube = Body.u8(p, 1);
            rate = factors.getOrDefault(tube, rate);
            return Body.ack(p);
        });
        // {workmode, flow f32}: refused (status 1) when the speed would leave 0.1..max rpm
        on(10, 12, p -> {
            float f = Body.f32(p, 1);
            if (rate > 0 && (f / rate > maxRpm || f / rate < 0.1f)) return new Body().u8(1).u8(0).bytes();
            settle();
            flow = f;
            return Body.ack(p);
        });
        on(10, 0x15, p -> Body.ok().u8(levelSwitch).u8(levelType).bytes());
        on(10, 0x14, p -> {
            levelSwitch = Body.u8(p, 1);
            levelType = Body.u8(p, 2);
            return Body.ack(p);
        });
        on(10, 15, p -> {
            autoMode = Body.u8(p, 0);
            return Body.ack(p);
        });
        on(10, 17, p -> {
            settle();
            runCount = 0;
            return Body.ack(p);
        });
        on(10, 16, p -> {
            target = Body.u32(p, 0);
            return Body.ack(p);
        });
        on(10, 14, p -> {
            pause = Body.u32(p, 0);
            return Body.ack(p);
        });
        on(10, 13, p -> {
            workVolume = Body.f32(p, 0);
            return Body.ack(p);
        });
        // {on, tube, 2, rpm f32, measure 1 | empty 0, stay 1 | leave 0} -> 00 00 volume f32.
        // A measuring run pumps at rpm with the tube's factor; when it stops, the volume it
        // measured becomes the work volume of a distribution cycle.
        on(10, 24, p -> {
            boolean start = Body.u8(p, 0) == 1;
            boolean measure = Body.u8(p, 7) == 1;
            if (measure && start) {
                measuring = true;
                measured = 0;
                measureStart = System.nanoTime();
                measureRpm = Body.f32(p, 3);
                measureRate = factors.getOrDefault(Body.u8(p, 1), rate);
            } else if (measuring && !start) {
                measuring = false;
                measured = measureRpm * measureRate * (System.nanoTime() - measureStart) / 60e9f;
                workVolume = measured;
            }
            emptying = start && !measure;
            return Body.ok().f32(measured).bytes();
        });
        // tube flow factors: n values in the order of this pump's tube list
        on(10, 4, p -> {
            int n = Math.min(Body.u8(p, 0), tubes.length);
            Body b = Body.ok().u8(n);
            for (int i = 0; i < n; i++) b.f32(factors.get(tubes[i]));
            return b.bytes();
        });
        // {on, 2, rpm f32, seconds u32, tube, on}: calibration run (rpm 350 with 0 s = emptying)
        on(10, 18, p -> {
            calibrating = Body.u8(p, 0) == 1;
            if (calibrating) {
                calRpm = Body.f32(p, 2);
                calSeconds = Body.u32(p, 6);
                calTube = Body.u8(p, 10);
            }
            return Body.ack(p);
        });
        on(10, 3, p -> {
            int t = Body.u8(p, 0);
            if (!factors.containsKey(t)) return new Body().u8(1).u8(0).bytes();
            factors.put(t, Body.f32(p, 1));
            if (t == tube) rate = factors.get(t);
            return Body.ack(p);
        });
        on(10, 0x16, p -> {
            calibrating = false;
            return Body.ack(p);
        });
        // slow-down thresholds: {n, tubes} -> n x [tube][threshold f32] for the tubes it has
        on(10, 29, p -> {
            Body records = new Body();
            int n = 0;
            for (int i = 1; i <= Body.u8(p, 0) && i < p.length; i++) {
                Float t = slowDown.get(Body.u8(p, i));
                if (t == null) continue;
                records.u8(Body.u8(p, i)).f32(t);
                n++;
            }
            return Body.ok().u8(n).raw(records.bytes()).bytes();
        });
        on(10, 28, p -> {
            int t = Body.u8(p, 0);
            if (!slowDown.containsKey(t)) return new Body().u8(1).u8(0).bytes();
            slowDown.put(t, Body.f32(p, 1));
            return Body.ack(p);
        });
        reset();
    }

    /** Brings the run's counters up to now: added volume in mode 1, cycles in mode 2. */
    private void settle() {
        long now = System.nanoTime();
        if (on == 1 && runStart != 0 && flow > 0) {
            double minutes = (now - runStart) / 60e9;
            if (workmode == 1) {
                addedVolume += (float) (flow * minutes);
            } else if (workmode == 2) {
                double cycle = workVolume / flow + pause / 60.0;
                long done = cycle > 0 ? (long) (minutes / cycle) : 0;
                runCount += done;
                if (autoMode == 1 && runCount >= target) {
                    runCount = target;
                    on = 0;
                }
                // the part of a cycle not finished yet counts on
                if (done > 0) now = runStart + (long) (done * cycle * 60e9);
                else now = runStart;
            }
        }
        runStart = on == 1 ? now : 0;
    }

    @Override
    protected void resetState() {
        workmode = 1;
        on = 0;
        flow = 30f;
        dir = 1;
        tube = 15;
        temp = 750;
        level = 0;
        addedVolume = 0f;
        autoMode = 1;
        target = 10;
        runCount = 0;
        workVolume = 5f;
        pause = 10;
        levelSwitch = 0;
        levelType = 0;
        for (int i = 0; i < tubes.length; i++) {
            factors.put(tubes[i], defaultFactors[i]);
            slowDown.put(tubes[i], 5f);
        }
        rate = factors.get(tube);
        measuring = emptying = calibrating = false;
        measured = 0;
        runStart = 0;
    }
}
