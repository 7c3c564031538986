// Stand-in for the pump devices, written for this project: the SP04 pumps (ftype 9; YP-4KCS dtype 0 with 4 channels, YP-KCM dtype 1 with 1).
package devicestandin;

/**
 * SP04 pump, class 9 (reply 0x59). Keeps per channel the work mode (1 single, 3 timed cycling,
 * 4 volume cycling), the run switch, direction, speed, the single amount, both cyclings, the
 * outside run of 9/24 (copy volume, emptying, calibration) and the calibration rate. Runs go on
 * by the wall clock: each request first brings the channels up to now, so a single run ends when
 * its amount is pumped and a cycling counts its cycles and stops at its target.
 * A channel id the device does not have, or an unknown work mode, gets status 01 (parameter error);
 * a speed over 350 rpm or a cycling volume over 1e6 ml gets 0F (setting out of range).
 */
public class Sp04Pump extends Device {

    /** Status bytes of refused requests (the app shows a message for each). */
    public static final int PARAM_ERROR = 0x01, SETTING_ERROR = 0x0F;

    /** A cycling's settings and counts: one for timed (3), one for volume cycling (4). */
    public static class Cycle {
        public long pauseMs, target, worked, total;
    }

    public static class Channel {
        /** 1 single, 3 time-cycle, 4 volume-cycle. */
        public int workmode;
        /** The work mode's run switch. */
        public int on;
        /** 1 while the outside run of 9/24 pumps. */
        public int pumpState;
        /** 0 ccw, 1 cw. */
        public int dir;
        /** ml per revolution. */
        public float rate;
        /** 1: speed is a flow in ml/min, else rpm. */
        public int speedMode;
        public float speed;
        /** 1: single amount is a time (singleMs), 2: a volume (singleMl). */
        public int runMode;
        public long singleMs;
        public float singleMl;
        /** Timed cycling's run time; volume cycling's volume. */
        public long runMs;
        public float cycleMl;
        public final Cycle timed = new Cycle(), byVolume = new Cycle();
        /** The outside run of 9/24: length (0 = until stopped), speed mode and speed. */
        public long runOutMs;
        public int runOutSpeedMode;
        public float runOutSpeed;
        /** Wall-clock ms: the work mode's run started or last finished a cycle; the outside run started. */
        long since, runOutSince;

        /** ml/min at the set speed. */
        public float flow() {
            return speedMode == 1 ? speed : speed * rate;
        }

        public Cycle cycle() {
            return workmode == 4 ? byVolume : timed;
        }

        /** Length of one cycle in ms, pause included; 0 when it can't run. */
        long cycleMs() {
            if (workmode == 3) return runMs + timed.pauseMs;
            return flow() > 0 ? (long) (cycleMl * 60000 / flow()) + byVolume.pauseMs : 0;
        }

        /** Length of the single run in ms. */
        long singleRunMs() {
            if (runMode == 1) return singleMs;
            return flow() > 0 ? (long) (singleMl * 60000 / flow()) : 0;
        }

        /** The remaining single amount: ms (runMode 1) or ml (2); the whole amount when off. */
        double remaining(long now) {
            long pumped = on == 1 && workmode == 1 ? Math.min(now - since, singleRunMs()) : 0;
            if (runMode == 1) return singleMs - pumped;
            return Math.max(0, singleMl - pumped * (double) flow() / 60000);
        }

        void advance(long now) {
            if (pumpState == 1 && runOutMs > 0 && now - runOutSince >= runOutMs) pumpState = 0;
            if (on != 1) return;
            if (workmode == 1) {
                if (now - since >= singleRunMs()) on = 0;
                return;
            }
            Cycle c = cycle();
            long length = cycleMs();
            while (on == 1 && length > 0 && now - since >= length) {
                since += length;
                c.worked++;
                c.total++;
                if (c.worked >= c.target) on = 0;
            }
        }
    }

    public final Channel[] channels;

    public Sp04Pump(String name, String address, long serial, String type, int channelCount) {
        super(name, address, serial, type, 0);
        channels = new Channel[channelCount];
        for (int i = 0; i < channelCount; i++) channels[i] = new Channel();

        on(9, 1, this::status);
        // {n, ids} -> 00 00 n + n x [id][pumpState][ms u32][speedMode][speed f32] (the 9/24 run)
        on(9, 8, p -> {
            int[] ids = Body.ids(p, channels.length);
            advance();
            Body b = Body.ok().u8(ids.length);
            for (int id : ids) {
                Channel c = channels[id];
                b.u8(id).u8(c.pumpState).u32(c.runOutMs).u8(c.runOutSpeedMode).f32(c.runOutSpeed);
            }
            return b.bytes();
        });
        // {ch} -> 00 00 ch on pumpState speedMode speed dir runMode single remaining
        channelCommand(0x0b, (c, p) -> {
            Body b = Body.ok().u8(p[0]).u8(c.on).u8(c.pumpState).u8(c.speedMode).f32(c.speed)
                    .u8(c.dir).u8(c.runMode);
            amount(b, c.runMode, c.runMode == 1 ? (double) c.singleMs : c.singleMl);
            return amount(b, c.runMode, c.remaining(System.currentTimeMillis())).bytes();
        });
        // {ch} -> 00 00 ch on dir runMs|volume pause target worked total rate speedMode speed
        channelCommand(0x0e, (c, p) -> cycleBody(Body.ok().u8(p[0]).u8(c.on).u8(c.dir), c, 3).bytes());
        channelCommand(0x13, (c, p) -> cycleBody(Body.ok().u8(p[0]).u8(c.on).u8(c.dir), c, 4).bytes());
        // {ch, workmode}: switches the mode (the channel stops) and answers with its settings.
        channelCommand(9, (c, p) -> {
            int mode = Body.u8(p, 1);
            if (mode != 1 && mode != 3 && mode != 4) return error(PARAM_ERROR);
            c.workmode = mode;
            c.on = 0;
            Body b = Body.ok().u8(mode).u8(c.dir);
            if (mode == 1) {
                b.u8(c.runMode);
                amount(b, c.runMode, c.runMode == 1 ? (double) c.singleMs : c.singleMl);
                return b.f32(c.rate).u8(c.speedMode).f32(c.speed).bytes();
            }
            return cycleBody(b, c, mode).bytes();
        });
        // {ch, workmode, on, restart}: starts (restart: from cycle 0) or stops the work mode.
        channelCommand(0x0a, (c, p) -> {
            c.on = Body.u8(p, 2) == 1 ? 1 : 0;
            c.since = System.currentTimeMillis();
            if (Body.u8(p, 3) == 1) c.cycle().worked = 0;
            return Body.ack(p);
        });
        // {ch, runMode, amount}: the single amount, ms (u32) for runMode 1 or ml (f32) for 2.
        channelCommand(0x0c, (c, p) -> {
            c.runMode = Body.u8(p, 1) == 1 ? 1 : 2;
            if (c.runMode == 1) c.singleMs = Body.u32(p, 2);
            else c.singleMl = Body.f32(p, 2);
            return Body.ack(p);
        });
        // {ch, workmode, speedMode, speed}
        channelCommand(0x0d, (c, p) -> {
            int speedMode = Body.u8(p, 2);
            float speed = Body.f32(p, 3);
            float rpm = speedMode == 1 ? (c.rate > 0 ? speed / c.rate : 0) : speed;
            if (speed <= 0 || rpm > 350) return error(SETTING_ERROR);
            c.speedMode = speedMode;
            c.speed = speed;
            return Body.ack(p);
        });
        channelCommand(0x02, (c, p) -> {
            c.dir = Body.u8(p, 1) == 1 ? 1 : 0;
            return Body.ack(p);
        });
        channelCommand(0x0f, (c, p) -> {
            c.runMs = Body.u32(p, 1);
            return Body.ack(p);
        });
        channelCommand(0x14, (c, p) -> {
            float ml = Body.f32(p, 2);
            if (ml <= 0 || ml > 1000000) return error(SETTING_ERROR);
            c.cycleMl = ml;
            return Body.ack(p);
        });
        cycleCommands(3, 0x10, 0x11, 0x12);
        cycleCommands(4, 0x15, 0x16, 0x17);
        // {ch, on, 1, ms u32, speedMode, speed f32}: the outside run (ms 0: until stopped).
        channelCommand(24, (c, p) -> {
            c.pumpState = Body.u8(p, 1) == 1 ? 1 : 0;
            c.runOutMs = Body.u32(p, 3);
            c.runOutSpeedMode = Body.u8(p, 7);
            c.runOutSpeed = Body.f32(p, 8);
            c.runOutSince = System.currentTimeMillis();
            return Body.ack(p);
        });
        // {ch, rate f32}: the calibrated ml per revolution.
        channelCommand(3, (c, p) -> {
            float rate = Body.f32(p, 1);
            if (!(rate > 0)) return error(SETTING_ERROR);
            c.rate = rate;
            return Body.ack(p);
        });
        reset();
    }

    /**
     * The answer to 9/1 {n, ids}: 00 00 n + n x [id][workmode][on][pumpState][dir][rate f32]
     * [speedMode][speed f32][runMode][remaining u32 ms | f32 ml][target u32][worked u32]
     * (27 bytes a channel).
     */
    public synchronized byte[] status(byte[] p) {
        int[] ids = Body.ids(p, channels.length);
        long now = advance();
        Body b = Body.ok().u8(ids.length);
        for (int id : ids) {
            Channel c = channels[id];
            b.u8(id).u8(c.workmode).u8(c.on).u8(c.pumpState).u8(c.dir).f32(c.rate)
                    .u8(c.speedMode).f32(c.speed).u8(c.runMode);
            amount(b, c.runMode, c.remaining(now));
            b.u32(c.cycle().target).u32(c.cycle().worked);
        }
        return b.bytes();
    }

    private interface ChannelCommand {
        byte[] run(Channel channel, byte[] params);
    }

    /** A command whose first parameter is the channel id; the channels are brought up to now first. */
    private void channelCommand(int cmd, ChannelCommand command) {
        on(9, cmd, p -> {
            int id = Body.u8(p, 0);
            if (p.length == 0 || id >= channels.length) return error(PARAM_ERROR);
            advance();
            return command.run(channels[id], p);
        });
    }

    /** Pause, target (the count starts again) and clearing the total of cycling mode 3 or 4. */
    private void cycleCommands(int mode, int pause, int target, int clear) {
        channelCommand(pause, (c, p) -> {
            (mode == 3 ? c.timed : c.byVolume).pauseMs = Body.u32(p, 1);
            return Body.ack(p);
        });
        channelCommand(target, (c, p) -> {
            Cycle cycle = mode == 3 ? c.timed : c.byVolume;
            cycle.target = Body.u32(p, 1);
            cycle.worked = 0;
            return Body.ack(p);
        });
        channelCommand(clear, (c, p) -> {
            (mode == 3 ? c.timed : c.byVolume).total = 0;
            return Body.ack(p);
        });
    }

    /** [runMs u32 | volume f32][pause][target][worked][total][rate f32][speedMode][speed f32] */
    private static Body cycleBody(Body b, Channel c, int mode) {
        Cycle cycle = mode == 3 ? c.timed : c.byVolume;
        if (mode == 3) b.u32(c.runMs);
        else b.f32(c.cycleMl);
        return b.u32(cycle.pauseMs).u32(cycle.target).u32(cycle.worked).u32(cycle.total)
                .f32(c.rate).u8(c.speedMode).f32(c.speed);
    }

    /** A single amount: u32 ms for runMode 1, f32 ml otherwise. */
    private static Body amount(Body b, int runMode, double value) {
        return runMode == 1 ? b.u32((long) value) : b.f32((float) value);
    }

    private static byte[] error(int status) {
        return new Body().u8(status).u8(0).bytes();
    }

    private long advance() {
        long now = System.currentTimeMillis();
        for (Channel c : channels) c.advance(now);
        return now;
    }

    @Override
    protected void resetState() {
        for (Channel c : channels) {
            c.workmode = 1;
            c.on = 0;
            c.pumpState = 0;
            c.dir = 1;
            c.rate = 0.5f;
            c.speedMode = 1;
            c.speed = 30f;
            c.runMode = 2;
            c.singleMs = 60000;
            c.singleMl = 10f;
            c.runMs = 60000;
            c.cycleMl = 10f;
            c.runOutMs = 0;
            for (Cycle cycle : new Cycle[]{c.timed, c.byVolume}) {
                cycle.pauseMs = 60000;
                cycle.target = 10;
                cycle.worked = 0;
                cycle.total = 0;
            }
        }
    }
}
