// Stand-in for the pump devices, written for this project: the dosing pumps of HomeActivity (4-channel dtype 7, X2S 2-channel dtype 10 in dosing mode).
package devicestandin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Dosing pump, class 8 (reply 0x58): bottles, manual doses, the schedule of each channel (switch,
 * cycle, speed, standard plan or custom times), flow calibration and anti-chemical minutes.
 * Volumes are u32 in hundredths of a millilitre, flows f32 in ml/min; gear 1 slow, 2 medium, 3
 * fast. The X2S (dtype 10/11) also answers 8/30, which sets the work type its search reply reports.
 */
public class DosingPump extends Device {

    /** One custom dosing time of a channel. */
    public static class Plan {
        /** The device's index of the plan, 0..23, kept while the plan exists. */
        public int index;
        public int hour, minute;
        public long amount;

        Plan copy() {
            Plan p = new Plan();
            p.index = index;
            p.hour = hour;
            p.minute = minute;
            p.amount = amount;
            return p;
        }
    }

    /** One channel. */
    public static class Channel {
        // Bottle and the date it was filled: yy-2000, month, day.
        public long total;
        public long remaining;
        public int yy, mm, dd;
        // Manual dose (8/2, 8/3).
        public int manualRunning;
        public int manualGear;
        public long manualVolume;
        public long manualRemaining;
        // Schedule: switch, cycle (1 every cycleParam days, 2 weekly with a Sunday-first day
        // mask), the date the cycle starts from, and the plan speed.
        public int planOn;
        public int cycleMode, cycleParam;
        public int planYy, planMm, planDd;
        public int gear;
        // Standard plan (mode Automatic): addTimes doses sharing planTotal from start to end.
        public int addTimes;
        public long planTotal;
        public int startHour, startMinute, endHour, endMinute;
        /** Custom plans (mode Custom). */
        public final List<Plan> plans = new ArrayList<>();
        /** Flow in ml/min of gear 1, 2, 3. */
        public final float[] flows = new float[3];
        // Calibration run (8/4): running, gear, run time in ms (0 = emptying the tube).
        public int calRunning;
        public int calGear;
        public long calMs;
        public int antiMinutes;
    }

    public final Channel[] channels;
    /** 1 Automatic (standard plan), 2 Custom. */
    public volatile int autoMode;

    public DosingPump(String name, String address, long serial, String type, int channelCount) {
        super(name, address, serial, type, 0);
        channels = new Channel[channelCount];
        for (int i = 0; i < channelCount; i++) channels[i] = new Channel();

        // {n, ids} -> 00 00 n + n x [id][total u32][remaining u32][daily u32][yy][mm][dd]
        on(8, 1, p -> {
            int[] ids = Body.ids(p, channels.length);
            Body b = Body.ok().u8(ids.length);
            for (int id : ids) {
                Channel c = channels[id];
                b.u8(id).u32(c.total).u32(c.remaining).u32(daily(c)).u8(c.yy).u8(c.mm).u8(c.dd);
            }
            return b.bytes();
        });
        on(8, 7, p -> Body.ok().u8(autoMode).bytes());
        on(8, 6, p -> {
            autoMode = Body.u8(p, 0);
            return Body.ack(p);
        });
        // {ch, total u32}: a new bottle, full.
        on(8, 22, p -> channel(p, c -> {
            c.total = Body.u32(p, 1);
            c.remaining = c.total;
            setToday(c, false);
        }));
        // {n, ids} -> 00 00 n + n x [id][running][gear][volume u32][remaining u32]
        on(8, 3, p -> {
            int[] ids = Body.ids(p, channels.length);
            Body b = Body.ok().u8(ids.length);
            for (int id : ids) {
                Channel c = channels[id];
                b.u8(id).u8(c.manualRunning).u8(c.manualGear).u32(c.manualVolume).u32(c.manualRemaining);
            }
            return b.bytes();
        });
        // {ch, on/off, gear, volume u32}
        on(8, 2, p -> channel(p, c -> {
            c.manualRunning = Body.u8(p, 1);
            c.manualGear = Body.u8(p, 2);
            c.manualVolume = Body.u32(p, 3);
            c.manualRemaining = c.manualRunning == 1 ? c.manualVolume : 0;
        }));
        // {ch, 1 manual | 2 plan, gear} -> 00 00 kind ch gear
        on(8, 20, p -> {
            int kind = Body.u8(p, 1);
            byte[] r = channel(p, c -> {
                if (kind == 1) c.manualGear = Body.u8(p, 2);
                else c.gear = Body.u8(p, 2);
            });
            return r[0] != 0 ? r : Body.ok().u8(kind).u8(Body.u8(p, 0)).u8(Body.u8(p, 2)).bytes();
        });
        // {n, ids} -> 00 00 n + n x [id][planOn][cycleMode][cycleParam][yy][mm][dd][gear][daily u32]
        on(8, 11, p -> {
            int[] ids = Body.ids(p, channels.length);
            Body b = Body.ok().u8(ids.length);
            for (int id : ids) {
                Channel c = channels[id];
                b.u8(id).u8(c.planOn).u8(c.cycleMode).u8(c.cycleParam).u8(c.planYy).u8(c.planMm)
                        .u8(c.planDd).u8(c.gear).u32(daily(c));
            }
            return b.bytes();
        });
        // {ch, 2, on/off}
        on(8, 21, p -> channel(p, c -> c.planOn = Body.u8(p, 2)));
        // {ch, 1, days} / {ch, 2, weekday mask}: the cycle counts from today.
        on(8, 19, p -> channel(p, c -> {
            c.cycleMode = Body.u8(p, 1);
            c.cycleParam = Body.u8(p, 2);
            setToday(c, true);
        }));
        // {n, ids} -> 00 00 n + n x [ch][planOn][cycleMode][cycleParam][addTimes][total u32][gear]
        // [sh][sm][eh][em][0][0][0][anti minutes]
        on(8, 9, p -> {
            int[] ids = Body.ids(p, channels.length);
            Body b = Body.ok().u8(ids.length);
            for (int id : ids) {
                Channel c = channels[id];
                b.u8(id).u8(c.planOn).u8(c.cycleMode).u8(c.cycleParam).u8(c.addTimes).u32(c.planTotal)
                        .u8(c.gear).u8(c.startHour).u8(c.startMinute).u8(c.endHour).u8(c.endMinute)
                        .u8(0).u8(0).u8(0).u8(c.antiMinutes);
            }
            return b.bytes();
        });
        // {ch, planOn, cycleMode, cycleParam, addTimes, total u32, gear, sh, sm, eh, em}
        on(8, 8, p -> {
            if (Body.u8(p, 4) == 0) return status(1);
            return channel(p, c -> {
                c.planOn = Body.u8(p, 1);
                c.cycleMode = Body.u8(p, 2);
                c.cycleParam = Body.u8(p, 3);
                c.addTimes = Body.u8(p, 4);
                c.planTotal = Body.u32(p, 5);
                c.gear = Body.u8(p, 9);
                c.startHour = Body.u8(p, 10);
                c.startMinute = Body.u8(p, 11);
                c.endHour = Body.u8(p, 12);
                c.endMinute = Body.u8(p, 13);
            });
        });
        // {ch} -> 00 00 n + n x [index][hh][mm][amount u32], in the order of their times
        on(8, 13, p -> {
            if (Body.u8(p, 0) >= channels.length) return status(1);
            List<Plan> plans = channels[Body.u8(p, 0)].plans;
            Body b = Body.ok().u8(plans.size());
            for (Plan plan : plans) b.u8(plan.index).u8(plan.hour).u8(plan.minute).u32(plan.amount);
            return b.bytes();
        });
        // {ch, hh, mm, amount u32} -> 00 00 new index; at most 24 plans a channel
        on(8, 12, p -> {
            if (Body.u8(p, 0) >= channels.length) return status(1);
            Channel c = channels[Body.u8(p, 0)];
            int index = 0;
            while (index < 24 && plan(c, index) != null) index++;
            if (index == 24) return status(0x0F);
            Plan plan = new Plan();
            plan.index = index;
            plan.hour = Body.u8(p, 1);
            plan.minute = Body.u8(p, 2);
            plan.amount = Body.u32(p, 3);
            c.plans.add(plan);
            sort(c);
            return Body.ok().u8(index).bytes();
        });
        // {ch, index, hh, mm, amount u32}
        on(8, 14, p -> {
            Plan plan = Body.u8(p, 0) < channels.length ? plan(channels[Body.u8(p, 0)], Body.u8(p, 1)) : null;
            if (plan == null) return status(1);
            plan.hour = Body.u8(p, 2);
            plan.minute = Body.u8(p, 3);
            plan.amount = Body.u32(p, 4);
            sort(channels[Body.u8(p, 0)]);
            return Body.ack(p);
        });
        // {ch, index}
        on(8, 23, p -> {
            Plan plan = Body.u8(p, 0) < channels.length ? plan(channels[Body.u8(p, 0)], Body.u8(p, 1)) : null;
            if (plan == null) return status(1);
            channels[Body.u8(p, 0)].plans.remove(plan);
            return Body.ack(p);
        });
        // {ch, source ch}: the source's cycle, speed, standard and custom plans, copied to ch ->
        // 00 00 ch [total u32][remaining u32][daily u32] of ch
        on(8, 24, p -> {
            int ch = Body.u8(p, 0);
            int src = Body.u8(p, 1);
            if (ch >= channels.length || src >= channels.length) return status(1);
            Channel c = channels[ch];
            Channel s = channels[src];
            c.cycleMode = s.cycleMode;
            c.cycleParam = s.cycleParam;
            c.planYy = s.planYy;
            c.planMm = s.planMm;
            c.planDd = s.planDd;
            c.gear = s.gear;
            c.addTimes = s.addTimes;
            c.planTotal = s.planTotal;
            c.startHour = s.startHour;
            c.startMinute = s.startMinute;
            c.endHour = s.endHour;
            c.endMinute = s.endMinute;
            c.plans.clear();
            for (Plan plan : s.plans) c.plans.add(plan.copy());
            return Body.ok().u8(ch).u32(c.total).u32(c.remaining).u32(daily(c)).bytes();
        });
        // {n, ids} -> 00 00 n + n x [id][slow f32][medium f32][fast f32]
        on(8, 16, p -> {
            int[] ids = Body.ids(p, channels.length);
            Body b = Body.ok().u8(ids.length);
            for (int id : ids) {
                Channel c = channels[id];
                b.u8(id).f32(c.flows[0]).f32(c.flows[1]).f32(c.flows[2]);
            }
            return b.bytes();
        });
        // {ch, run 1/0, gear, ms u32}: a calibration run of ms, or with ms 0 emptying the tube
        on(8, 4, p -> channel(p, c -> {
            c.calRunning = Body.u8(p, 1);
            c.calGear = Body.u8(p, 2);
            c.calMs = Body.u32(p, 3);
        }));
        // {ch, gear, ml/min f32}: the calibrated flow of that gear
        on(8, 15, p -> {
            int gear = Body.u8(p, 1);
            float flow = Body.f32(p, 2);
            if (gear < 1 || gear > 3 || !(flow > 0)) return status(1);
            return channel(p, c -> c.flows[gear - 1] = flow);
        });
        // {n, ids} -> 00 00 n + n x [id][minutes]
        on(8, 18, p -> {
            int[] ids = Body.ids(p, channels.length);
            Body b = Body.ok().u8(ids.length);
            for (int id : ids) b.u8(id).u8(channels[id].antiMinutes);
            return b.bytes();
        });
        // {n, n x (ch, minutes)}
        on(8, 17, p -> {
            int n = Body.u8(p, 0);
            for (int i = 0; i < n; i++) {
                int ch = Body.u8(p, 1 + 2 * i);
                int minutes = Body.u8(p, 2 + 2 * i);
                if (ch >= channels.length || minutes > 55) return status(1);
            }
            for (int i = 0; i < n; i++) channels[Body.u8(p, 1 + 2 * i)].antiMinutes = Body.u8(p, 2 + 2 * i);
            return Body.ack(p);
        });
        if (dtype == 10 || dtype == 11) {
            // {1} change-water mode / {0} dosing (titration) mode, reported by the next search
            on(8, 30, p -> {
                workType = Body.u8(p, 0);
                return Body.ack(p);
            });
        }
        reset();
    }

    /** What the channel's plan doses a day: the standard plan's total, or the custom plans' sum. */
    public long daily(Channel c) {
        if (autoMode != 2) return c.planTotal;
        long sum = 0;
        for (Plan plan : c.plans) sum += plan.amount;
        return sum;
    }

    private interface Change {
        void apply(Channel c);
    }

    /** Applies a setting to the channel named by parameter 0 and acks it; status 1 without one. */
    private byte[] channel(byte[] p, Change change) {
        if (p.length == 0 || Body.u8(p, 0) >= channels.length) return status(1);
        change.apply(channels[Body.u8(p, 0)]);
        return Body.ack(p);
    }

    private static byte[] status(int code) {
        return new Body().u8(code).u8(0).bytes();
    }

    private static Plan plan(Channel c, int index) {
        for (Plan plan : c.plans) {
            if (plan.index == index) return plan;
        }
        return null;
    }

    private static void sort(Channel c) {
        c.plans.sort(Comparator.comparingInt(plan -> plan.hour * 60 + plan.minute));
    }

    private static void setToday(Channel c, boolean plan) {
        LocalDate today = LocalDate.now();
        if (plan) {
            c.planYy = today.getYear() - 2000;
            c.planMm = today.getMonthValue();
            c.planDd = today.getDayOfMonth();
        } else {
            c.yy = today.getYear() - 2000;
            c.mm = today.getMonthValue();
            c.dd = today.getDayOfMonth();
        }
    }

    @Override
    protected void resetState() {
        for (int i = 0; i < channels.length; i++) {
            Channel c = channels[i];
            c.total = 50000;
            c.remaining = 40000;
            setToday(c, false);
            c.manualRunning = 0;
            c.manualGear = 2;
            c.manualVolume = 1000;
            c.manualRemaining = 0;
            c.planOn = 1;
            c.cycleMode = 1;
            c.cycleParam = 1;
            setToday(c, true);
            c.gear = 2;
            c.addTimes = 24;
            c.planTotal = 2400;
            c.startHour = 0;
            c.startMinute = 0;
            c.endHour = 23;
            c.endMinute = 59;
            c.plans.clear();
            c.flows[0] = 10f;
            c.flows[1] = 30f;
            c.flows[2] = 60f;
            c.calRunning = 0;
            c.calGear = 0;
            c.calMs = 0;
            c.antiMinutes = 5 * i;
        }
        autoMode = 1;
    }
}
