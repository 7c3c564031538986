// Stand-in for the pump devices, written for this project: the NP04/SP06/KMP80-type devices (ftype 12/14/15) of UpgradeTipsActivity.
package devicestandin;

/**
 * NP04/SP06/KMP80-type device: the app only reaches its settings and firmware screens. Besides
 * class 1 of {@link Device} it answers 1/7 with its slave modules (pumps 0..3) and their versions:
 * {@code 00 00 00 00 00 N} + N × {@code [slaveNo][0][v1][v2][v3]}. A slave firmware upload does not
 * change a version (the file does not say which it is); tests set {@link #slaveVersions}.
 */
public class Np04Device extends Device {

    /** Version v1.v2.v3 of each slave module, index = slave number. */
    public final int[][] slaveVersions = {{1, 0, 0}, {1, 0, 0}, {1, 0, 0}, {1, 0, 0}};

    public Np04Device(String name, String address, long serial, String type) {
        super(name, address, serial, type, 0);
        on(1, 7, p -> {
            Body body = Body.ok().u8(0).u8(0).u8(0).u8(slaveVersions.length);
            for (int i = 0; i < slaveVersions.length; i++) {
                body.u8(i).u8(0).u8(slaveVersions[i][0]).u8(slaveVersions[i][1]).u8(slaveVersions[i][2]);
            }
            return body.bytes();
        });
        reset();
    }

    @Override
    protected void resetState() {
        // a factory reset keeps the modules' firmware; the clock is forgotten by Device
    }
}
