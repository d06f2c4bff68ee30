/*
 * Connects two players' games over TCP. One constructor listens and accepts a single peer, and the
 * other connects by address. Both wrap the socket in a Stream that performs a handshake.
 * sendGameState and sendWait push messages. run, executed on its own thread, reads messages until
 * Main.running goes false and writes received boards into Board and Game.turn.
 */
package me.noah.Chess.networking;

import java.net.ServerSocket;
import java.net.Socket;

import me.noah.Chess.Board;
import me.noah.Chess.Game;
import me.noah.Chess.Main;

public class Server implements Runnable {

	private ServerSocket ss;
	private Stream stream;
	private boolean isServer;
	
	/**
	 * Blocks until one peer connects; if the accept or the handshake fails, the listening socket
	 * is closed before the exception is rethrown.
	 */
	public Server(int port) throws Exception {
		this.isServer = true;
		ss = new ServerSocket(port);
		try {
			stream = new Stream(ss.accept(), true);
		} catch(Exception e) {
			ss.close();
			throw e;
		}
	}
	
	public Server(String ip, int port) throws Exception {
		this.isServer = false;
		stream = new Stream(new Socket(ip, port), false);
	}
	
	public void sendGameState() throws Exception {
		int board[][] = Board.getBoard();
		String bp = "";
		String b = "";
		// Builds 64 piece codes, with values above BLACK reduced by BLACK, plus 64 flags where 1
		// marks such a piece; the reader parses each code as a single digit.
		for(int x = 0; x < 8; x++) {
			for(int y = 0; y < 8; y++) {
				if(board[x][y] > Board.BLACK) {
					b += board[x][y] - Board.BLACK;
					bp += 1;
				} else {
					b += board[x][y];
					bp += 0;
				}
			}
		}
		// The receiver stores this flag directly as its own Game.turn.
		if(Game.turn == false) {
			stream.print("true");
		} else {
			stream.print("false");
		}
		stream.print(b);
		stream.print(bp);
		stream.flush();
 	}
	
	public void sendWait() throws Exception {
		stream.print("wait");
		stream.flush();
	}
	
	@Override
	public void run() {
		try {
			boolean sendExit = true;
			while(Main.running) {
				String t = stream.read();
				if(t.equals("exit")) {
					sendExit = false;
					Main.running = false;
					break;
				} else if(t.equals("wait")) {
					continue;
				} else {
					boolean turn;
					if(t.equals("true")) {
						turn = true;
					} else {
						turn = false;
					}
					String board = stream.read();
					String bp = stream.read();
					int i = 0;
					// The board arrives from the opponent's perspective, so it is mirrored
					for(int x = 0; x < 8; x++) {
						for(int y = 0; y < 8; y++) {
							if(bp.charAt(i) == '1') {
								Board.set(7-x, 7-y, Integer.parseInt(board.charAt(i) + "") + Board.BLACK);
							} else {
								Board.set(7-x, 7-y, Integer.parseInt(board.charAt(i) + ""));
							}
							i++;
						}
					}
					Game.turn = turn;
				}
			}
			// Skipped when the peer asked to exit, so exit is not echoed back.
			if(sendExit) {
				stream.print("exit");
				stream.flush();
			}
			stream.close();
			if(isServer) ss.close();
		} catch(Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

}
