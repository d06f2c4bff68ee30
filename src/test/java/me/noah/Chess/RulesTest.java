package me.noah.Chess;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {

	@BeforeClass
	public static void setup() throws Exception {
		// renderPlaces draws its highlights, so it needs the window and textures.
		Renderer.setup();
		Rules.setup();
	}
	
	/**
	 * A board from triples x, y, piece.
	 */
	private static int[][] board(int... xyp){
		int[][] b=new int[8][8];
		for(int i=0;i<xyp.length;i+=3){
			b[xyp[i]][xyp[i+1]]=xyp[i+2];
		}
		return b;
	}
	
	private static String places(int[][] b, int x, int y){
		int[][] p=Rules.renderPlaces(x, y, b);
		String ret="";
		for(int px=0;px<8;px++){
			for(int py=0;py<8;py++){
				if(p[px][py]==1) ret+=(ret.length()==0?"":" ")+px+","+py;
			}
		}
		return ret;
	}
	
	private static final int BLACK_PAWN=Board.PAWN+Board.BLACK;
	
	@Test
	public void pawn(){
		assertEquals("4,4 4,5", places(board(4,6,Board.PAWN), 4, 6));
		assertEquals("4,4", places(board(4,5,Board.PAWN), 4, 5));
		assertEquals("4,5", places(board(4,6,Board.PAWN, 4,4,BLACK_PAWN), 4, 6));
		// Blocked ahead: no double step; the enemy diagonal is taken, the own one is not.
		assertEquals("3,5", places(board(4,6,Board.PAWN, 4,5,BLACK_PAWN, 3,5,BLACK_PAWN, 5,5,Board.PAWN), 4, 6));
	}
	
	@Test
	public void sliderStopsBeforeOwnPieceAndTakesFirstEnemy(){
		assertEquals("0,6 1,7 2,7 3,7", places(board(0,7,Board.ROOK, 0,5,Board.PAWN, 3,7,BLACK_PAWN, 4,7,BLACK_PAWN), 0, 7));
	}
	
	@Test
	public void knightAndKingStepOnce(){
		assertEquals("0,5 2,5 3,6", places(board(1,7,Board.KNIGHT), 1, 7));
		assertEquals("3,6 3,7 4,6 5,6 5,7", places(board(4,7,Board.KING), 4, 7));
		assertEquals("", places(board(), 4, 7));
	}

}
