// Stand-in for the pump devices, written for this project: the five-pump (dtype 13, HomeActivity with 5 channels).
package devicestandin;

import java.time.LocalDate;

/**
 * Five-pump, class 11 (reply 0x5B). Volumes are f32 millilitres, flows f32 ml/min. Each pump keeps
 * its bottle, its manual titration (which runs down in real time at its flow), its standard plan,
 * its calibration point (rpm and the flow measured there) and whether a calibration run is on. A
 * pump number outside 0..4 is answered with status 1 (parameter error).
 */
public class FivePump extends Device {

    public static class Channel {
        /** ml per revolution: the calibrated flow over the calibrated rpm. */
        public float speed;
        public float total;
        public float remaining;
        public float daily;
        /** Date of the bottle's fill: yy-2000, month, day. */
        public int yy, mm, dd;

        /** Manual titration: flow ml/min, volume ml (0 = until stopped), start in ms. */
        public boolean running;
        public float flow;
        public float volume;
        public long startedAt;

        /** Standard plan; plan date yy-2000, month, day. */
        public int planOn, cycleMode, cycleParam, planYy, planMm, planDd;
        public int addTimes, sh, sm, eh, em, antiMin;
        public float planTotal, planFlow;

        /** Calibration point: rpm and the flow measured at it. */
        public float rpm, calibratedFlow;
        /** Calibration run (emptying or timed add run) and its rpm. */
        public boolean calibrationRunning;
        public float calibrationRpm;

        /** Starts a titration of volume ml at flow ml/min now. */
        public void start(float flow, float volume) {
            this.flow = flow;
            this.volume = volume;
            running = true;
            startedAt = System.currentTimeMillis();
        }

        /** Ml still to dose; a titration whose volume is dosed has ended. */
        public float remainingDose() {
            if (!running || volume <= 0) return 0;
            float left = volume - flow * (System.currentTimeMillis() - startedAt) / 60000f;
            if (left <= 0) {
                running = false;
                return 0;
            }
            return left;
        }
    }

    public final Channel[] channels = new Channel[5];

    public FivePump(String name, String address, long serial, String type) {
        super(name, address, serial, type, 0);
        for (int i = 0; i < channels.length; i++) channels[i] = new Channel();

        // {n, ids} -> 00 00 n + n x [id][speed f32][total f32][remaining f32][daily f32][yy][mm][dd]
        on(11, 1, p -> {
            int[] ids = Body.ids(p, channels.length);
            Body b = Body.ok().u8(ids.length);
            for (int id : ids) {
                Channel c = channels[id];
                b.u8(id).f32(c.speed).f32(c.total).f32(c.remaining).f32(c.daily).u8(c.yy).u8(c.mm).u8(c.dd);
            }
            return b.bytes();
        });
        // {ch, total f32}: a full bottle of that size
        on(11, 22, p -> {
            Channel c = channel(p);
            if (c == null) return paramError();
            c.total = c.remaining = Body.f32(p, 1);
            LocalDate today = LocalDate.now();
            c.yy = today.getYear() - 2000;
            c.mm = today.getMonthValue();
            c.dd = today.getDayOfMonth();
            return Body.ack(p);
        });
        // {n, ids} -> 00 00 n + n x [id][running][flow f32][volume f32][remaining f32]
        on(11, 3, p -> {
            int[] ids = Body.ids(p, channels.length);
            Body b = Body.ok().u8(ids.length);
            for (int id : ids) {
                Channel c = channels[id];
                float left = c.remainingDose();
                b.u8(id).u8(c.running ? 1 : 0).f32(c.flow).f32(c.volume).f32(left);
            }
            return b.bytes();
        });
        // {ch, on/off, flow f32, volume f32}
        on(11, 2, p -> {
            Channel c = channel(p);
            if (c == null) return paramError();
            if (Body.u8(p, 1) == 1) {
                c.start(Body.f32(p, 2), Body.f32(p, 6));
            } else {
                c.running = false;
                c.flow = Body.f32(p, 2);
                c.volume = Body.f32(p, 6);
            }
            return Body.ack(p);
        });
        // {n, ids} -> 00 00 n + n x [id][planOn][cycleMode][cycleParam][yy][mm][dd][flow f32][daily f32]
        on(11, 11, p -> {
            int[] ids = Body.ids(p, channels.length);
            Body b = Body.ok().u8(ids.length);
            for (int id : ids) {
                Channel c = channels[id];
                b.u8(id).u8(c.planOn).u8(c.cycleMode).u8(c.cycleParam).u8(c.planYy).u8(c.planMm).u8(c.planDd)
                        .f32(c.planFlow).f32(c.planTotal);
            }
            return b.bytes();
        });
        // {ch, 1, on/off}
        on(11, 21, p -> {
            Channel c = channel(p);
            if (c == null) return paramError();
            c.planOn = Body.u8(p, 2);
            return Body.ack(p);
        });
        // {ch, 1, days} or {ch, 2, weekday mask}: the cycle counts from today
        on(11, 19, p -> {
            Channel c = channel(p);
            if (c == null) return paramError();
            c.cycleMode = Body.u8(p, 1);
            c.cycleParam = Body.u8(p, 2);
            planFromToday(c);
            return Body.ack(p);
        });
        // {1, ch} -> 00 00 01 [ch][planOn][cycleMode][cycleParam][addTimes][total f32][flow f32][sh][sm][eh][em][0][0][0][antiMin]
        on(11, 9, p -> {
            int[] ids = Body.ids(p, channels.length);
            if (ids.length == 0) return paramError();
            Channel c = channels[ids[0]];
            return Body.ok().u8(1).u8(ids[0]).u8(c.planOn).u8(c.cycleMode).u8(c.cycleParam).u8(c.addTimes)
                    .f32(c.planTotal).f32(c.planFlow).u8(c.sh).u8(c.sm).u8(c.eh).u8(c.em)
                    .u8(0).u8(0).u8(0).u8(c.antiMin).bytes();
        });
        // {ch, planOn, cycleMode, cycleParam, addTimes, total f32, flow f32, sh, sm, eh, em}
        on(11, 8, p -> {
            Channel c = channel(p);
            if (c == null || Body.u8(p, 4) == 0) return paramError();
            c.planOn = Body.u8(p, 1);
            c.cycleMode = Body.u8(p, 2);
            c.cycleParam = Body.u8(p, 3);
            c.addTimes = Body.u8(p, 4);
            c.planTotal = Body.f32(p, 5);
            c.planFlow = Body.f32(p, 9);
            c.sh = Body.u8(p, 13);
            c.sm = Body.u8(p, 14);
            c.eh = Body.u8(p, 15);
            c.em = Body.u8(p, 16);
            planFromToday(c);
            return Body.ack(p);
        });
        // {n, ids} -> 00 00 n + n x [id][rpm f32][flow f32]
        on(11, 16, p -> {
            int[] ids = Body.ids(p, channels.length);
            Body b = Body.ok().u8(ids.length);
            for (int id : ids) b.u8(id).f32(channels[id].rpm).f32(channels[id].calibratedFlow);
            return b.bytes();
        });
        // {ch, on/off, rpm f32, 0 u32}: emptying (350 rpm) or a timed add run
        on(11, 4, p -> {
            Channel c = channel(p);
            if (c == null) return paramError();
            c.calibrationRunning = Body.u8(p, 1) == 1;
            c.calibrationRpm = Body.f32(p, 2);
            return Body.ack(p);
        });
        // {ch, rpm f32, ml per minute f32}: the new calibration point
        on(11, 15, p -> {
            Channel c = channel(p);
            float rpm = Body.f32(p, 1);
            if (c == null || rpm <= 0) return paramError();
            c.rpm = rpm;
            c.calibratedFlow = Body.f32(p, 5);
            c.speed = c.calibratedFlow / rpm;
            return Body.ack(p);
        });
        reset();
    }

    /** The pump named by parameter 0, or null when there is no such pump. */
    private Channel channel(byte[] p) {
        int ch = Body.u8(p, 0);
        return p.length > 0 && ch < channels.length ? channels[ch] : null;
    }

    private static byte[] paramError() {
        return new Body().u8(1).u8(0).bytes();
    }

    private static void planFromToday(Channel c) {
        LocalDate today = LocalDate.now();
        c.planYy = today.getYear() - 2000;
        c.planMm = today.getMonthValue();
        c.planDd = today.getDayOfMonth();
    }

    @Override
    protected void resetState() {
        LocalDate today = LocalDate.now();
        for (int i = 0; i < channels.length; i++) {
            Channel c = channels[i];
            c.total = 500f;
            c.remaining = 400f;
            c.daily = 10f;
            c.yy = today.getYear() - 2000;
            c.mm = today.getMonthValue();
            c.dd = today.getDayOfMonth();
            c.running = false;
            c.flow = 10f;
            c.volume = 0f;
            c.planOn = 1;
            c.cycleMode = 1;
            c.cycleParam = 1;
            planFromToday(c);
            c.addTimes = 24;
            c.planTotal = 24f;
            c.planFlow = 10f;
            c.sh = 0;
            c.sm = 0;
            c.eh = 23;
            c.em = 59;
            // the pumps dose one after another, 12 minutes apart
            c.antiMin = i * 12;
            c.rpm = 20f;
            c.calibratedFlow = 10f;
            c.speed = c.calibratedFlow / c.rpm;
            c.calibrationRunning = false;
            c.calibrationRpm = 0f;
        }
    }
}
