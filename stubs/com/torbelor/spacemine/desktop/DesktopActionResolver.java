package com.torbelor.spacemine.desktop;

import com.torbelor.spacemine.ActionResolver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Stand-in for the phone's platform services, which can't be had on the desktop: the ad service,
 * social sharing, the video page, game-service sign-in, the leaderboard and achievements, and
 * real-time multiplayer. Ads, sharing and the video page print what they would do; sign-in, scores
 * and achievements live in memory; the multiplayer relay is one TCP connection between two games
 * on the loopback address, one JSON message per line.
 */
public class DesktopActionResolver implements ActionResolver {
	private boolean signedIn = false;
	private int bestScore = 0;
	private int bestScorePvP = 0;
	private final ArrayList<String> achievements = new ArrayList<String>();

	// Filled by the reader thread, read and emptied on the render thread.
	private final ArrayList<String> messages = new ArrayList<String>() {
		@Override
		public synchronized int size() { return super.size(); }
		@Override
		public synchronized String get(int i) { return super.get(i); }
		@Override
		public synchronized boolean add(String s) { return super.add(s); }
		@Override
		public synchronized String remove(int i) { return super.remove(i); }
		@Override
		public synchronized void clear() { super.clear(); }
	};
	private final int peerPort;
	private volatile Socket socket;
	private PrintWriter out;

	/**
	 * Listens on the loopback port for the invitation of another game; invites go to peerPort.
	 */
	public DesktopActionResolver(int port, int peerPort) {
		this.peerPort = peerPort;
		try {
			final ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
			Thread accept = new Thread("invitations") {
				@Override
				public void run() {
					while (true) {
						try {
							Socket s = server.accept();
							// One match at a time: a second invitation is refused.
							if (socket == null) connect(s);
							else s.close();
						} catch (IOException e) {
							return;
						}
					}
				}
			};
			accept.setDaemon(true);
			accept.start();
		} catch (IOException e) {
			System.out.println("Multiplayer: port " + port + " is taken, no invitation can reach this game");
		}
	}

	private void connect(final Socket s) throws IOException {
		out = new PrintWriter(s.getOutputStream(), true, StandardCharsets.UTF_8);
		socket = s;
		System.out.println("Multiplayer: connected to the other player");
		Thread reader = new Thread("messages") {
			@Override
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
					String line;
					while ((line = in.readLine()) != null) {
						synchronized (messages) {
							if (socket == s) messages.add(line);
						}
					}
				} catch (IOException e) {
					// closed by actionDisconnect
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	@Override
	public void showToast(String message) {
		System.out.println("Toast: " + message);
	}

	@Override
	public void loadInterstital() {
		System.out.println("Ads: interstitial loaded");
	}

	@Override
	public void showInterstital() {
		System.out.println("Ads: interstitial shown");
	}

	@Override
	public void showOrLoadInterstital() {
		System.out.println("Ads: interstitial shown, or loaded if none was ready");
	}

	@Override
	public void showOrNotAdd(boolean show) {
		System.out.println("Ads: banner " + (show ? "shown" : "hidden"));
	}

	@Override
	public void actionDisconnect() {
		Socket s;
		synchronized (messages) {
			s = socket;
			socket = null;
			out = null;
			messages.clear();
		}
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
			System.out.println("Multiplayer: disconnected");
		}
	}

	@Override
	public boolean readyPlay() {
		return socket != null;
	}

	@Override
	public void inviteOtherPlayer() {
		try {
			connect(new Socket(InetAddress.getLoopbackAddress(), peerPort));
		} catch (IOException e) {
			System.out.println("Multiplayer: no game answers on port " + peerPort);
		}
	}

	@Override
	public ArrayList<String> getMultiData() {
		return messages;
	}

	@Override
	public void removeFromList(int id) {
		messages.remove(id);
	}

	@Override
	public void sendJSON(String json) {
		PrintWriter o = out;
		// A PrintWriter never throws: a message to a closed peer is lost.
		if (o != null) o.println(json);
	}

	@Override
	public void shareFacebook(String text) {
		System.out.println("Share on Facebook: " + text);
	}

	@Override
	public void shareTwitter(String text) {
		System.out.println("Share on Twitter: " + text);
	}

	@Override
	public void howToYoutube() {
		System.out.println("Video: the how-to-play video would open");
	}

	@Override
	public void submitScorePvP(int points) {
		bestScorePvP = Math.max(bestScorePvP, points);
	}

	@Override
	public void loginGPGS() {
		signedIn = true;
		System.out.println("Game services: local player signed in");
	}

	@Override
	public void getLeaderboardGPGS() {
		System.out.println("Leaderboard: best score " + bestScore + ", best race score " + bestScorePvP);
	}

	@Override
	public void getAchievementsGPGS() {
		System.out.println("Achievements: " + achievements);
	}

	@Override
	public void submitScoreGPGS(int points) {
		bestScore = Math.max(bestScore, points);
	}

	@Override
	public void unlockAchievementGPGS(String stringId) {
		if (!achievements.contains(stringId)) achievements.add(stringId);
	}

	@Override
	public boolean getSignedInGPGS() {
		return signedIn;
	}
}
