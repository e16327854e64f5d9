package com.galvalor.main;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

/** Test helper: starts the stubs/ chat server replacement on a free local port, as README does. */
final class StubServer {
	final int port;
	private final Process process;

	private StubServer(int port, Process process) {
		this.port = port;
		this.process = process;
	}

	static StubServer start() throws Exception {
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		return start(port);
	}

	static StubServer start(int port) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ChatServer.java", "" + port, "stubs/accounts.txt");
		pb.redirectErrorStream(true);
		pb.redirectOutput(new File("target/stub-" + port + ".log"));
		Process p = pb.start();
		for (int i = 0; i < 200; i++) {
			try {
				new Socket("127.0.0.1", port).close();
				return new StubServer(port, p);
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		p.destroy();
		throw new AssertionError("the stub server did not start");
	}

	/** The address a user enters in "Cài đặt" to reach this server. */
	String address() {
		return "127.0.0.1:" + port + "/usrinf/mc/";
	}

	void stop() throws Exception {
		process.destroy();
		process.waitFor();
	}
}
