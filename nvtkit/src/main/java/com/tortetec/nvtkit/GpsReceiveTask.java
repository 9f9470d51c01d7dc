package com.tortetec.nvtkit;

import android.os.Message;
import android.util.Log;

import com.tortetec.util.Util;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

final class GpsReceiveTask implements Runnable {

	GpsReceiveTask() {
	}

	@Override
	public final void run() {

		{

			try {

				// Util.device_ip is read once per run, so a later change takes effect only on the
				// next start.
				InetAddress serverAddr = InetAddress
						.getByName(Util.device_ip);

				Log.e(GpsClient.TAG, "Client: Start connecting\n");
				// Port 2222 is used both as the local bind port and as the destination. Binding
				// throws SocketException if another socket already holds that port.
				GpsClient.socket = new DatagramSocket(GPS_PORT);
				// One datagram is sent before the receive loop starts.
				String hello = "Hello, World!";

				byte[] helloBytes = hello.getBytes();
				DatagramPacket helloPacket = new DatagramPacket(helloBytes, helloBytes.length,
						serverAddr, GPS_PORT);
				GpsClient.socket.send(helloPacket);

			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// running is checked only between receives. stop() does not interrupt a blocked
			// receive(), so the thread ends only after the next datagram arrives. Without a bound
			// socket there is nothing to receive on, and the thread ends at once.
			while (GpsClient.socket != null && GpsClient.running) {

				// A fresh 255-byte buffer is used on each pass, and DatagramSocket truncates
				// longer datagrams to that size.
				byte buffer[] = new byte[255];

				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				try {
					GpsClient.socket.receive(packet);
				} catch (IOException e) {
					e.printStackTrace();
				}

				byte[] contentBuffer = packet.getData();
				int offset = packet.getOffset();
				int length = packet.getLength();

				// The received datagram is reported as text.
				String gpsText = new String(contentBuffer, offset, length);

				if (Util
						.isContainExactWord(
								gpsText,
								"invalid")) {

					// what=0 with an empty string is the "invalid" message; what=1 carries the
					// position text.
					Message msg = GpsClient.handler.obtainMessage(0,"");

					GpsClient.handler.sendMessage(msg);

				} else {

					Message msg = GpsClient.handler.obtainMessage(1,
							gpsText);

					GpsClient.handler.sendMessage(msg);

				}

			}
		}
		// Frees port 2222, so that the next start can bind it.
		if (GpsClient.socket != null) {
			GpsClient.socket.close();
			GpsClient.socket = null;
		}
		GpsClient.running = false;

	}

	private final static int GPS_PORT = 2222;

}
