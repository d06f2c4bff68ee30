/*
 * Plays one game loop over a real local connection after the piece on the local king's square is
 * removed, and expects the game to end with a loss dialog. A helper thread records and disposes
 * each dialog that is showing. After ten seconds it clears Main.running so the loop returns, and
 * the volatile fields carry its results back to the test thread.
 */
package me.noah.Chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.net.Socket;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import me.noah.Chess.networking.Server;
import me.noah.Chess.networking.Stream;

import org.junit.Test;

public class GameTest {

	private volatile String shown;
	private volatile boolean done;
	private volatile boolean timedOut;
	
	@Test
	public void losingTheKingEndsTheGame() throws Exception {
		Main.running=true;
		Rules.setup();
		Board.setup();
		Renderer.setup();
		FutureTask<Stream> peer=new FutureTask<Stream>(() -> {
			// The delay lets the Server below start listening before this socket connects.
			Thread.sleep(500);
			return new Stream(new Socket("localhost", 25591), false);
		});
		new Thread(peer).start();
		Server server=new Server(25591);
		peer.get();
		
		// In the starting board, square 4,7 holds the local king.
		Board.set(4, 7, 0);
		// Closes each dialog; ends the loop if the game does not end by itself.
		Thread closer=new Thread(() -> {
			long end=System.currentTimeMillis()+10000;
			while(!done){
				for(Window w: Window.getWindows()){
					if(w instanceof JDialog && w.isShowing()){
						shown=(String)((JOptionPane)((JDialog)w).getContentPane().getComponent(0)).getMessage();
						w.dispose();
					}
				}
				if(System.currentTimeMillis()>end){
					timedOut=true;
					Main.running=false;
				}
				try{
					Thread.sleep(100);
				} catch (InterruptedException e){
					return;
				}
			}
		});
		closer.start();
		Game.gameloop(false, server);
		done=true;
		
		assertEquals("You lost.", shown);
		assertFalse(timedOut);
		assertFalse(Main.running);
	}

}
