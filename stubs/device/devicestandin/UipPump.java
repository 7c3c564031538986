// Stand-in for the pump devices, written for this project: the UIP (ftype 10) and AIP (ftype 11) pumps of UipHomeActivity.
package devicestandin;

/**
 * UIP/AIP pump, class 10 (reply 0x5A). Answers so far 10/1, the full state UipHomeActivity asks
 * first; other class-10 commands get the generic ack until their issue adds them here.
 */
public class UipPump extends Device {

    /** 1 continuous, 2 distribution. */
    public volatile int workmode;
    public volatile int on;
    /** ml/min */
    public volatile float flow;
    /** ml per revolution. */
    public volatile float rate;
    public volatile int dir;
    public volatile int tube;
    /** degrees C x 10 + 500; 65535 = no sensor. */
    public volatile int temp;
    /** 0 normal, 1 alarm, other = no sensor. */
    public volatile int level;
    /** workmode 1: ml added so far. */
    public volatile float addedVolume;
    /** workmode 2: 0 semi, 1 full automatic. */
    public volatile int autoMode;
    public volatile long target, runCount;
    public volatile float workVolume;
    /** seconds */
    public volatile long pause;

    public UipPump(String name, String address, long serial, String type) {
        super(name, address, serial, type, 0);

        on(10, 1, p -> {
            Body b = Body.ok().u8(workmode).u8(on).f32(flow).f32(rate).u8(dir).u8(tube).u16(temp).u8(level);
            if (workmode == 2) b.u8(autoMode).u32(target).u32(runCount).f32(workVolume).u32(pause);
            else b.f32(addedVolume);
            return b.bytes();
        });
        reset();
    }

    @Override
    protected void resetState() {
        workmode = 1;
        on = 0;
        flow = 30f;
        rate = 0.5f;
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
    }
}
