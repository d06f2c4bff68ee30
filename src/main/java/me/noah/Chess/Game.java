/*
 * Runs the player's frame loop until the window closes or Main.running is cleared. Once a second
 * it calls server.sendWait and ends the game if the player's own king is no longer on the board.
 * Each frame it draws the board. On a click during the player's turn, it either moves the selected
 * piece to a square that Rules.renderPlaces marks, then hands the turn over and sends the state,
 * or it selects a square of the player's colour.
 */
package me.noah.Chess;

import javax.swing.JOptionPane;

import me.noah.Chess.networking.Server;

import org.lwjgl.Sys;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;

public class Game {

	private static boolean selected;
	private static int x;
	private static int y;
	public static boolean turn;
	private static long lastSend;
	
	public static void gameloop(boolean black, Server server) throws Exception {
		lastSend=getTime();
		
		MouseListener mouse=new MouseListener();
		
		while(!Display.isCloseRequested() && Main.running){
			if(getTime()-lastSend>1000){
				// Advancing by a fixed step, rather than resetting to now, keeps the checks on a
				// steady one-second cadence.
				lastSend+=1000;
				server.sendWait();
				int piece=Board.KING;
				if(black) piece+=Board.BLACK;
				boolean lost=!searchFor(piece);
				if(lost){
					Main.running=false;
					JOptionPane.showMessageDialog(null, "You lost.");
				}
			}
			render();
			if(mouse.click() && turn){
				int mx=Mouse.getX()/Renderer.size;
				// Mouse Y counts up from the bottom, so it is flipped; with size 75, a click at
				// pixel y 10 gives 7-0, which is row 7.
				int my=7-(Mouse.getY()/Renderer.size);
				
				if(selected && Rules.renderPlaces(x,y,Board.getBoard())[mx][my]==1){
					Board.move(x, y, mx, my);
					selected=false;
					turn=false;
					server.sendGameState();
				} else if(Board.getBoard()[mx][my]>Board.BLACK==black){
					x=mx;
					y=my;
					selected=true;
				}
			}
			if(selected){
				Rules.renderPlaces(x, y, Board.getBoard());
			}
			Renderer.updateDisplay();
			Renderer.clearDisplay();
		}
		
		Main.running=false;
		
		Renderer.cleanup();
	}
	
	private static boolean searchFor(int piece){
		boolean ret=false;
		int[][] b=Board.getBoard();
		
		for(int x=0;x<8;x++){
			for(int y=0;y<8;y++){
				if(b[x][y]==piece) ret=true;
			}
		}
		
		return ret;
	}
	
	private static void render(){
		Renderer.clearDisplay();
		Renderer.renderBackground();
		Renderer.renderPieces(Board.getBoard());
	}
	
	// Current time in milliseconds
	private static long getTime(){
		return Sys.getTime()*1000/Sys.getTimerResolution();
	}

}
