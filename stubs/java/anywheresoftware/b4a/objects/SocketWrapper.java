// Stand-in for the runtime's network library: a real server socket and this device's own IP addresses.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.Collections;

import anywheresoftware.b4a.BA;

public class SocketWrapper {
    public static class ServerSocketWrapper {
        private ServerSocket socket;
        private BA ba;

        /**
         * eventName is ignored here; the library's ServerSocket raises eventName_NewConnection
         * with it.
         */
        public void Initialize(BA ba, int port, String eventName) throws IOException {
            this.ba = ba;
            socket = new ServerSocket(port);
        }

        /** The first IPv4 address of a network interface that is up and not the loopback, else "". */
        public String GetMyIP() throws SocketException {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback())
                    continue;
                for (InetAddress a : Collections.list(ni.getInetAddresses()))
                    if (a instanceof Inet4Address && !a.isLoopbackAddress())
                        return a.getHostAddress();
            }
            return "";
        }

        /** The Wi-Fi connection's IPv4 address, else "". */
        @SuppressWarnings("deprecation")
        public String GetMyWifiIP() {
            WifiManager wifi = (WifiManager) ba.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int ip = wifi == null || wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress();
            if (ip == 0)
                return "";
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        }

        public void Close() throws IOException {
            if (socket != null)
                socket.close();
            socket = null;
        }
    }
}
