// Stand-in for the pump devices, written for this project: the SP04 pumps (ftype 9; YP-4KCS dtype 0 with 4 channels, YP-KCM dtype 1 with 1).
package devicestandin;

/**
 * SP04 pump, class 9 (reply 0x59). Answers so far 9/1, the status query Sp04HomeActivity sends
 * first; other class-9 commands get the generic ack until their issue adds them here.
 */
public class Sp04Pump extends Device {

    public static class Channel {
        /** 1 single, 3 time-cycle, 4 volume-cycle. */
        public int workmode;
        public int on;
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
        public long runMs, pauseMs;
        public long target, worked, total;
    }

    public final Channel[] channels;

    public Sp04Pump(String name, String address, long serial, String type, int channelCount) {
        super(name, address, serial, type, 0);
        channels = new Channel[channelCount];
        for (int i = 0; i < channelCount; i++) channels[i] = new Channel();

        // {n, ids} -> 00 00 n + n x [id][workmode][on][pumpState][dir][rate f32][speedMode]
        // [speed f32][runMode][remaining u32 ms | f32 ml][target u32][worked u32]
        on(9, 1, p -> {
            int[] ids = Body.ids(p, channels.length);
            Body b = Body.ok().u8(ids.length);
            for (int id : ids) {
                Channel c = channels[id];
                b.u8(id).u8(c.workmode).u8(c.on).u8(c.pumpState).u8(c.dir).f32(c.rate)
                        .u8(c.speedMode).f32(c.speed).u8(c.runMode);
                if (c.runMode == 1) b.u32(c.singleMs);
                else b.f32(c.singleMl);
                b.u32(c.target).u32(c.worked);
            }
            return b.bytes();
        });
        reset();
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
            c.pauseMs = 60000;
            c.target = 10;
            c.worked = 0;
            c.total = 0;
        }
    }
}
