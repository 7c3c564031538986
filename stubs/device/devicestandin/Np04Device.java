// Stand-in for the pump devices, written for this project: the NP04/SP06/KMP80-type devices (ftype 12/14/15) of UpgradeTipsActivity.
package devicestandin;

/**
 * NP04/SP06/KMP80-type device: the app only reaches its settings and firmware screens, so it
 * speaks class 1 alone (handled in {@link Device}); the version list 1/7 and the firmware upload
 * come with the issue «Device settings and firmware update».
 */
public class Np04Device extends Device {

    public Np04Device(String name, String address, long serial, String type) {
        super(name, address, serial, type, 0);
        reset();
    }

    @Override
    protected void resetState() {
        // no state beyond the clock yet
    }
}
