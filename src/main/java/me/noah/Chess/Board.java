/*
 * Holds the board as piece codes indexed [x][y]: 0 is empty, 1 to 6 are white pieces, and the same
 * codes plus BLACK are black. setup must run first, because move, set and getBoard all lock on the
 * array it creates. getBoard returns a copy taken under that lock.
 */
package me.noah.Chess;

public class Board {
	
	public static final int PAWN=1;
	public static final int ROOK=2;
	public static final int BISHOP=3;
	public static final int KNIGHT=4;
	public static final int QUEEN=5;
	public static final int KING=6;
	
	/**
	 * Offset added to a white code to make the black piece, so any value above 6 is black; a black
	 * queen is 5+6=11.
	 */
	public static final int BLACK=6;
	
	private static int[][] board;
	
	public static void setup(){
		board=new int[8][8];
		
		// White starts on rows 6 and 7 and black on rows 0 and 1, and row 0 is drawn at the top.
		fillRowY(PAWN, 6);
		fillRowY(PAWN+BLACK, 1);
		
		int[] r=new int[]{ROOK, KNIGHT, BISHOP, QUEEN, KING, BISHOP, KNIGHT, ROOK};
		
		fillRowY(r, 0, BLACK);
		fillRowY(r, 7, 0);
	}
	
	public static void move(int ox, int oy, int dx, int dy){
		synchronized(board){
			board[dx][dy]=board[ox][oy];
			board[ox][oy]=0;
		}
	}
	
	public static void set(int x, int y, int piece){
		synchronized(board){
			board[x][y]=piece;
		}
	}
	
	private static void fillRowY(int n, int y){
		for(int i=0;i<8;i++){
			board[i][y]=n;
		}
	}
	
	private static void fillRowY(int[] n, int y, int np){
		for(int i=0;i<8;i++){
			board[i][y]=n[i]+np;
		}
	}
	
	public static int[][] getBoard(){
		int[][] ret=new int[8][8];
		
		synchronized(board){
			for(int x=0;x<8;x++){
				for(int y=0;y<8;y++){
					ret[x][y]=board[x][y];
				}
			}
			return ret;
		}
	}

}
