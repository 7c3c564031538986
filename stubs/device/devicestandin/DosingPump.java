// Stand-in for the pump devices, written for this project: the dosing pumps of HomeActivity (4-channel dtype 7, X2S 2-channel dtype 10 in dosing mode).
package devicestandin;

import java.time.LocalDate;

/**
 * Dosing pump, class 8 (reply 0x58). Volumes are u32 in hundredths of a millilitre. Answers so
 * far the queries HomeActivity sends after the clock: 8/1 bottles, 8/7 auto mode, and 8/6 which
 * sets it; other class-8 commands get the generic ack until their issue adds them here.
 */
public class DosingPump extends Device {

    /** One channel's bottle. */
    public static class Channel {
        public long total;
        public long remaining;
        public long daily;
        /** Date of the bottle's fill: yy-2000, month, day. */
        public int yy, mm, dd;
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
                b.u8(id).u32(c.total).u32(c.remaining).u32(c.daily).u8(c.yy).u8(c.mm).u8(c.dd);
            }
            return b.bytes();
        });
        on(8, 7, p -> Body.ok().u8(autoMode).bytes());
        on(8, 6, p -> {
            autoMode = Body.u8(p, 0);
            return Body.ack(p);
        });
        reset();
    }

    @Override
    protected void resetState() {
        LocalDate today = LocalDate.now();
        for (Channel c : channels) {
            c.total = 50000;
            c.remaining = 40000;
            c.daily = 1000;
            c.yy = today.getYear() - 2000;
            c.mm = today.getMonthValue();
            c.dd = today.getDayOfMonth();
        }
        autoMode = 1;
    }
}
