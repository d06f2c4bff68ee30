/*
 * Builds the rules and the start board, then opens the connection dialog; any exception exits with
 * status 1.
 */
package me.noah.Chess;

public class Main {
	
	public static boolean running;

	public static void main(String[] args){
		Main.running=true;
		Rules.setup();
		Board.setup();
		
		try{
			SetupGUI sg=new SetupGUI();
			sg.open();
		} catch (Exception e){
			e.printStackTrace();
			System.exit(1);
		}
	}

}
