/*
 * Opens and closes multicast and TCP sockets described by colon-separated address strings. Because
 * the text is split on ":", the host part cannot itself contain a colon. Trailing empty parts are
 * dropped, so "host:port:" acts like "host:port". Each connect method closes the socket it created
 * if any setup step throws, then rethrows.
 */
package com.fenvetro.mdd.util;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.Socket;

/**
 * Creates sockets from addresses in the form host:port[:network interface] for multicast
 * and host:port[:local host[:local port]] for TCP.
 */
public class SocketUtil {
    private SocketUtil() {

    }

    public static DatagramSocket connectMulticast(String address, int receiveBufferSize) throws IOException {
        String[] split = address.split(":");
        // Accepts two or three parts with a non-empty host and port. A non-numeric port fails in
        // parseInt before any socket exists.
        if (split.length < 2 || split.length > 3 || split[0].length() == 0 || split[1].length() == 0) {
            throw new IllegalArgumentException("Illegal address " + address);
        }

        InetAddress ia = InetAddress.getByName(split[0]);
        int port = Integer.parseInt(split[1]);

        // Binds to the group's port on the wildcard local address.
        MulticastSocket ms = new MulticastSocket(port);
        try {
            ms.setReceiveBufferSize(receiveBufferSize);

            // With an interface name, both outgoing traffic and the group join use that interface;
            // otherwise the group is joined on the default interface.
            if (split.length == 3 && split[2].length() != 0) {
                NetworkInterface ni = NetworkInterface.getByName(split[2]);
                ms.setNetworkInterface(ni);
                ms.joinGroup(new InetSocketAddress(ia, port), ni);
            } else {
                ms.joinGroup(ia);
            }
        } catch (IOException | RuntimeException e) {
            ms.close();
            throw e;
        }

        return ms;
    }

    /**
     * Expects the same address string that was given to connectMulticast, so the same group is
     * left on the same interface before the socket is closed.
     */
    public static void disconnectMulticast(DatagramSocket s, String address) throws IOException {
        if (!(s instanceof MulticastSocket)) {
            throw new IllegalArgumentException("Only multicast sockets are supported");
        }

        MulticastSocket ms = (MulticastSocket) s;
        String[] split = address.split(":");
        if (split.length < 2 || split.length > 3 || split[0].length() == 0 || split[1].length() == 0) {
            throw new IllegalArgumentException("Illegal address " + address);
        }

        InetAddress ia = InetAddress.getByName(split[0]);
        int port = Integer.parseInt(split[1]);

        if (split.length == 3 && split[2].length() != 0) {
            ms.leaveGroup(new InetSocketAddress(ia, port), NetworkInterface.getByName(split[2]));
        } else {
            ms.leaveGroup(ia);
        }

        ms.close();
    }

    public static Socket connectTCP(String address, int bufferSize) throws IOException {
        String[] split = address.split(":");
        // Takes up to four parts: remote host and port, then an optional local host and local
        // port.
        if (split.length < 2 || split.length > 4 || split[0].length() == 0 || split[1].length() == 0) {
            throw new IllegalArgumentException("Illegal address " + address);
        }
        Socket socket = new Socket();
        try {
            // A local port is used only together with a local host. Without a local port the bind
            // uses port 0, so the system picks an ephemeral port.
            if (split.length > 2 && split[2].length() != 0) {
                int port = 0;
                if (split.length >= 4 && split[3].length() != 0) {
                    port = Integer.parseInt(split[3]);
                }
                socket.bind(new InetSocketAddress(split[2], port));
            }
            socket.connect(new InetSocketAddress(split[0], Integer.parseInt(split[1])));
            // The receive buffer is four times bufferSize and the send buffer is bufferSize; both
            // are set after connect.
            socket.setReceiveBufferSize(bufferSize * 4);
            socket.setSendBufferSize(bufferSize);
        } catch (IOException | RuntimeException e) {
            socket.close();
            throw e;
        }
        return socket;
    }

    /**
     * A null socket is ignored. close runs in finally, so the socket is closed even if a shutdown
     * call throws.
     */
    public static void disconnectTCP(Socket socket) throws IOException {
        if (socket != null) {
            try {
                socket.shutdownInput();
                socket.shutdownOutput();
            } finally {
                socket.close();
            }
        }
    }
}
