// Stand-in for the pump devices, written for this project: one device of each family the app routes to, on this machine.
package devicestandin;

import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Starts every stand-in device: the discovery socket on 127.0.0.1:&lt;discoveryPort&gt; answers the
 * search request {@code AB CD EF} with one 33-byte reply per device, each sent from a UDP socket
 * bound to that device's own loopback address (127.0.0.2, 127.0.0.3, ...), where the device also
 * listens on TCP 51168.
 *
 * <pre>
 * java -cp target/test-classes devicestandin.DeviceStandIn [discoveryPort]
 * </pre>
 * The port defaults to the system property f4.discovery.port, else 18025 (the app's own setting
 * of the same name is where it sends the search). Tests: {@code start(0)}, {@code discoveryPort()},
 * {@code device("dosing")}, {@code stop()}.
 */
public class DeviceStandIn {

    public static final String DISCOVERY_HOST = "127.0.0.1";
    private static final byte[] SEARCH = {(byte) 0xAB, (byte) 0xCD, (byte) 0xEF};

    static volatile boolean verbose = Boolean.getBoolean("devicestandin.log");

    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<Device, DatagramSocket> udpSockets = new LinkedHashMap<>();
    private final List<ServerSocket> servers = new ArrayList<>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private final List<Thread> threads = new CopyOnWriteArrayList<>();
    private DatagramSocket discovery;
    private volatile boolean silent;
    private volatile boolean running = true;

    /** One device of each family, each with its own serial, type string and address net.2, net.3, ... */
    static List<Device> defaultDevices(String net) {
        List<Device> list = new ArrayList<>();
        list.add(new DosingPump("dosing", net + ".2", 20001, "01000107", 4));
        // each X2S answers in the work type it is in, keeping the state of both
        list.add(x2s(new DosingPump("x2s-dosing", net + ".3", 20002, "0100010A", 2),
                new ChangeWaterUnit("x2s-dosing", net + ".3", 20002, "0100010A")));
        list.add(x2s(new ChangeWaterUnit("x2s-changewater", net + ".4", 20003, "0100010A"),
                new DosingPump("x2s-changewater", net + ".4", 20003, "0100010A", 2)));
        list.add(new FivePump("five", net + ".5", 20004, "0100010D"));
        list.add(new Sp04Pump("sp04", net + ".6", 20005, "01000900", 4));
        list.add(new Sp04Pump("sp04-one", net + ".7", 20006, "01000901", 1));
        list.add(new UipPump("uip", net + ".8", 20007, "01000A02"));
        list.add(new UipPump("aip", net + ".9", 20008, "01000B02"));
        list.add(new Np04Device("np04", net + ".10", 20009, "01000C02"));
        return list;
    }

    private static Device x2s(Device unit, Device otherMode) {
        unit.otherMode = otherMode;
        return unit;
    }

    /**
     * Binds every socket and starts serving; port 0 picks a free discovery port. The devices take the
     * addresses of the loopback net 127.0.0 (the system property devicestandin.net names another), or,
     * where another run holds those, of the next free net 127.0.1, 127.0.2, ...
     */
    public static DeviceStandIn start(int discoveryPort) throws IOException {
        String fixedNet = System.getProperty("devicestandin.net");
        for (int n = 0; ; n++) {
            DeviceStandIn standIn = new DeviceStandIn(fixedNet != null ? fixedNet : "127.0." + n);
            try {
                standIn.open(discoveryPort);
                return standIn;
            } catch (BindException e) {
                standIn.stop();
                if (fixedNet != null || n == 250) throw e;
            } catch (IOException | RuntimeException e) {
                standIn.stop();
                throw e;
            }
        }
    }

    private DeviceStandIn(String net) {
        for (Device d : defaultDevices(net)) devices.put(d.name, d);
    }

    private void open(int discoveryPort) throws IOException {
        discovery = new DatagramSocket(new InetSocketAddress(DISCOVERY_HOST, discoveryPort));
        for (Device d : devices.values()) {
            DatagramSocket udp = new DatagramSocket(new InetSocketAddress(d.address, 0));
            udpSockets.put(d, udp);
            ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            servers.add(server);
            server.bind(new InetSocketAddress(d.address, Device.TCP_PORT));
            thread("accept " + d.name, () -> accept(d, server));
        }
        thread("discovery", this::discover);
    }

    private void discover() {
        byte[] buf = new byte[1024];
        while (running) {
            DatagramPacket request = new DatagramPacket(buf, buf.length);
            try {
                discovery.receive(request);
            } catch (IOException e) {
                return;
            }
            if (silent || request.getLength() != SEARCH.length || buf[0] != SEARCH[0]
                    || buf[1] != SEARCH[1] || buf[2] != SEARCH[2]) continue;
            log("search from " + request.getSocketAddress());
            for (Map.Entry<Device, DatagramSocket> e : udpSockets.entrySet()) {
                byte[] reply = e.getKey().discoveryReply();
                try {
                    e.getValue().send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                } catch (IOException ex) {
                    log(e.getKey().name + ": discovery reply failed: " + ex);
                }
            }
        }
    }

    private void accept(Device d, ServerSocket server) {
        while (running) {
            Socket s;
            try {
                s = server.accept();
            } catch (IOException e) {
                return;
            }
            clients.add(s);
            log(d.name + ": connected from " + s.getRemoteSocketAddress());
            thread(d.name + " " + s.getRemoteSocketAddress(), () -> {
                try {
                    new Connection(d, s).run();
                } finally {
                    clients.remove(s);
                }
            });
        }
    }

    /** Closes every socket and connection; a new start() may follow at once. */
    public void stop() {
        running = false;
        if (discovery != null) discovery.close();
        for (DatagramSocket s : udpSockets.values()) s.close();
        for (ServerSocket s : servers) close(s);
        for (Socket s : clients) close(s);
        clients.clear();
        // A socket closed while a thread waits in receive/accept is released when that thread
        // leaves, so wait for them: then the addresses can be bound again at once.
        for (Thread t : threads) {
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The bound discovery port (useful after start(0)). */
    public int discoveryPort() {
        return discovery.getLocalPort();
    }

    /** A device by name: dosing, x2s-dosing, x2s-changewater, five, sp04, sp04-one, uip, aip, np04. */
    public Device device(String name) {
        Device d = devices.get(name);
        if (d == null) throw new IllegalArgumentException("no stand-in device " + name);
        return d;
    }

    /** A device by name, cast to its family class, e.g. device("dosing", DosingPump.class). */
    public <T extends Device> T device(String name, Class<T> family) {
        return family.cast(device(name));
    }

    public List<Device> devices() {
        return Collections.unmodifiableList(new ArrayList<>(devices.values()));
    }

    /** While silent no device answers the search (TCP keeps working). */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("f4.discovery.port", 18025);
        verbose = true;
        DeviceStandIn standIn = start(port);
        System.out.println("Device stand-in: discovery on " + DISCOVERY_HOST + ":" + standIn.discoveryPort()
                + " (UDP), devices on TCP " + Device.TCP_PORT + ":");
        for (Device d : standIn.devices()) System.out.println("  " + d);
        new CountDownLatch(1).await();
    }

    static void log(String line) {
        if (verbose) System.out.println(line);
    }

    private void thread(String name, Runnable r) {
        Thread t = new Thread(r, "stand-in " + name);
        t.setDaemon(true);
        threads.add(t);
        t.start();
    }

    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
