/*
 * Tests the networking layer over loopback sockets, with a separate port for each host so tests do
 * not collide. A host Server is built on a background thread because it waits for a player, and
 * the other side connects with retries until that port listens. Host and joiner share the static
 * Board and Game.turn, so the tests read the joiner's results straight from them.
 */
package me.noah.Chess.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import me.noah.Chess.Board;
import me.noah.Chess.Game;
import me.noah.Chess.Main;

import org.junit.Before;
import org.junit.Test;

public class NetworkTest {

	/**
	 * Earlier tests change both of these static states, so each test resets them.
	 */
	@Before
	public void reset(){
		Main.running=true;
		Board.setup();
	}
	
	/**
	 * Retries only on ConnectException, sleeping 100 ms between tries; the 51st failure is
	 * rethrown, giving a listener about five seconds to appear.
	 */
	private static <T> T retry(Callable<T> connect) throws Exception {
		for(int i=0;;i++){
			try{
				return connect.call();
			} catch (ConnectException e){
				if(i==50) throw e;
				Thread.sleep(100);
			}
		}
	}
	
	/**
	 * Starts a host, which waits for a player on another thread.
	 */
	private static FutureTask<Server> host(int port){
		FutureTask<Server> host=new FutureTask<Server>(() -> new Server(port));
		new Thread(host).start();
		return host;
	}
	
	private static Stream peer(int port) throws Exception {
		return retry(() -> new Stream(new Socket("localhost", port), false));
	}
	
	private static void waitFor(Callable<Boolean> c) throws Exception {
		while(!c.call()) Thread.sleep(50);
	}
	
	@Test(timeout=10000)
	public void hostSendsStartingBoardAndKeepsTurn() throws Exception {
		Game.turn=true;
		FutureTask<Server> host=host(25581);
		Stream peer=peer(25581);
		// The peer reads three messages: the turn flag for the receiver, false because the host
		// keeps the turn; then one digit per square, column by column with y from 0 to 7; then a
		// second digit per square that is 1 only on rows 0 and 1.
		host.get().sendGameState();
		
		assertEquals("false", peer.read());
		assertEquals("21000012"+"41000014"+"31000013"+"51000015"+"61000016"+"31000013"+"41000014"+"21000012", peer.read());
		assertEquals("1100000011000000110000001100000011000000110000001100000011000000", peer.read());
	}
	
	@Test(timeout=10000)
	public void joinReceivesMirroredBoardAndWaits() throws Exception {
		Game.turn=true;
		FutureTask<Server> host=host(25582);
		Server client=retry(() -> new Server("localhost", 25582));
		new Thread(client).start();
		host.get().sendGameState();
		
		// The joiner mirrors both coordinates, so the host's 4,0 becomes 3,7, and the white pawns
		// of row 6 land on row 1.
		waitFor(() -> !Game.turn);
		int[][] b=Board.getBoard();
		assertEquals(Board.KING+Board.BLACK, b[3][7]);
		assertEquals(Board.QUEEN+Board.BLACK, b[4][7]);
		assertEquals(Board.PAWN, b[0][1]);
	}
	
	@Test(timeout=10000)
	public void moveReachesOpponentMirroredWithTurn() throws Exception {
		FutureTask<Server> host=host(25583);
		Server client=retry(() -> new Server("localhost", 25583));
		new Thread(client).start();
		
		// The pawn moved from 4,6 to 4,4 reaches the joiner mirrored onto 3,3, leaving 3,1 empty.
		Board.move(4, 6, 4, 4);
		Game.turn=false;
		host.get().sendGameState();
		
		waitFor(() -> Game.turn);
		int[][] b=Board.getBoard();
		assertEquals(Board.PAWN, b[3][3]);
		assertEquals(0, b[3][1]);
	}
	
	@Test(timeout=10000)
	public void quit() throws Exception {
		// An exit from the opponent ends the game.
		FutureTask<Server> host=host(25584);
		Stream peer=peer(25584);
		// Server runs as a Runnable, and an exit from the peer ends its loop and clears
		// Main.running.
		Thread run=new Thread(host.get());
		run.start();
		peer.print("exit");
		peer.flush();
		run.join();
		assertFalse(Main.running);
		
		// When the local game ends, the next message is answered with an exit.
		Main.running=true;
		host=host(25585);
		peer=peer(25585);
		new Thread(host.get()).start();
		// The flag is cleared after the loop has started, so the loop answers the next message
		// with exit.
		Main.running=false;
		peer.print("wait");
		peer.flush();
		assertEquals("exit", peer.read());
	}
	
	@Test(timeout=10000)
	public void wrongHandshakeIsRefused() throws Exception {
		FutureTask<Server> host=host(25586);
		Socket s=retry(() -> new Socket("localhost", 25586));
		// Four bytes other than the expected greeting make the host throw, and FutureTask wraps
		// that in ExecutionException.
		s.getOutputStream().write("n7sx".getBytes());
		s.getOutputStream().flush();
		try{
			host.get();
			fail("handshake accepted");
		} catch (ExecutionException e){
		}
	}
	
	private Socket raw;
	
	/**
	 * A Stream whose other end is a plain socket, after the handshake.
	 */
	private Stream rawPeer(int port) throws Exception {
		ServerSocket ss=new ServerSocket(port);
		FutureTask<Stream> stream=new FutureTask<Stream>(() -> new Stream(new Socket("localhost", port), false));
		new Thread(stream).start();
		// The test plays the listening side: it accepts the Stream's socket, checks its greeting
		// and answers OK! so the Stream constructor returns.
		raw=ss.accept();
		ss.close();
		assertEquals("n7sg", readRaw(4));
		raw.getOutputStream().write("OK!".getBytes());
		raw.getOutputStream().flush();
		return stream.get();
	}
	
	private String readRaw(int n) throws Exception {
		InputStream in=raw.getInputStream();
		byte[] b=new byte[n];
		for(int i=0;i<n;i++) b[i]=(byte)in.read();
		return new String(b);
	}
	
	@Test(timeout=10000)
	public void printPadsLengthAndRefusesEmpty() throws Exception {
		Stream s=rawPeer(25587);
		try{
			s.print("");
			fail("empty string sent");
		} catch (Exception e){
		}
		s.print("wait");
		s.flush();
		// Each message is framed as a four-digit, zero-padded length followed by its text.
		assertEquals("0004wait", readRaw(8));
	}
	
	@Test(timeout=10000)
	public void readOfZeroLengthThrows() throws Exception {
		Stream s=rawPeer(25588);
		OutputStream out=raw.getOutputStream();
		out.write("0000".getBytes());
		out.flush();
		try{
			s.read();
			fail("zero length read");
		} catch (Exception e){
		}
	}

}
