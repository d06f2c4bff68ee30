/*
 * Finds where a piece may move and draws a highlight on each such square as it finds it. setup
 * maps each white piece code except the pawn to a list of step directions, where a step either
 * repeats until blocked (rook, bishop, queen) or is taken once (knight, king). renderPlaces walks
 * these steps from one square of a given board and returns an 8x8 grid holding 1 on reachable
 * squares. Pawns are handled by separate code, and drawing needs Renderer.setup to have run.
 */
package me.noah.Chess;

import java.util.ArrayList;
import java.util.HashMap;

public class Rules {

	private static HashMap<Integer, ArrayList<Rule>> rules;
	
	public static void setup(){
		rules=new HashMap<Integer, ArrayList<Rule>>();
		
		setupPiece(Board.ROOK);
		setupPiece(Board.BISHOP);
		setupPiece(Board.KNIGHT);
		setupPiece(Board.QUEEN);
		setupPiece(Board.KING);
		
		Rule[] fbrl=new Rule[]{new Rule(1,0,true), new Rule(-1,0,true), new Rule(0,1,true), new Rule(0,-1,true)};
		Rule[] x=new Rule[]{new Rule(1,1,true), new Rule(-1,1,true), new Rule(1,-1,true), new Rule(-1,-1,true)};
		
		addRules(Board.ROOK, fbrl);
		addRules(Board.BISHOP, x);
		addRules(Board.QUEEN, x);
		addRules(Board.QUEEN, fbrl);
		addRule(Board.KNIGHT, new Rule(2,1,false));
		addRule(Board.KNIGHT, new Rule(2,-1,false));
		addRule(Board.KNIGHT, new Rule(-2,1,false));
		addRule(Board.KNIGHT, new Rule(-2,-1,false));
		addRule(Board.KNIGHT, new Rule(1,2,false));
		addRule(Board.KNIGHT, new Rule(1,-2,false));
		addRule(Board.KNIGHT, new Rule(-1,2,false));
		addRule(Board.KNIGHT, new Rule(-1,-2,false));
		
		Rule[] kingRules=new Rule[]{new Rule(1,0,false), new Rule(-1,0,false), new Rule(0,1,false), new Rule(0,-1,false),
				new Rule(1,1,false), new Rule(-1,1,false), new Rule(1,-1,false), new Rule(-1,-1,false)};
		addRules(Board.KING, kingRules);
	}
	
	private static void setupPiece(int p){
		rules.put(p, new ArrayList<Rule>());
	}
	
	private static void addRule(int p, Rule r){
		rules.get(p).add(r);
	}
	
	private static void addRules(int p, Rule[] r){
		for(int i=0;i<r.length;i++){
			addRule(p, r[i]);
		}
	}

	public static int[][] renderPlaces(int x, int y, int[][] b){
		int[][] ret=new int[8][8];
		
		int piece=b[x][y];
		
		// An empty square returns an all-zero grid and draws nothing.
		if(piece==0) return ret;
		
		boolean black=piece>Board.BLACK;
		// The colour is removed so that the rule list can be looked up by the white code.
		if(black) piece-=Board.BLACK;
		
		// Every highlight drawn by render below uses this translucent square.
		Renderer.bindTexture("TSquare");
		
		// The pawn steps toward smaller y for both colours, and captures one column to either side
		// on that same row.
		if(piece==Board.PAWN){
			
			// whether the square directly ahead is free, allowing a double step
			boolean frontFree=true;
			int rx=x;
			int ry=y;
			
			ry--;
			
			if(inBounds(rx, ry) && b[rx][ry]==0){
				render(rx,ry,ret);
			} else {
				frontFree=false;
			}
			
			rx--;
			
			// A capture needs a nonempty square of the other colour; an empty square fails the
			// colour test only because 0 counts as white.
			if(inBounds(rx,ry) && (b[rx][ry]>Board.BLACK!=black) && b[rx][ry]!=0){
				render(rx,ry,ret);
			}
			
			rx+=2;
			
			if(inBounds(rx,ry) && (b[rx][ry]>Board.BLACK!=black) && b[rx][ry]!=0){
				render(rx,ry,ret);
			}
			
			rx--;
			
			// The double step applies only when the pawn started on row 6, so that ry is now 5,
			// and the square ahead was free; for example, (4,6) reaches (4,4).
			if(ry==5 && frontFree){
				ry--;
				if(b[rx][ry]==0) render(rx,ry,ret);
			}
			
			return ret;
		}
		
		ArrayList<Rule> prules=rules.get(piece);
		
		for(Rule rule: prules){
			int rx=x;
			int ry=y;
			// Each rule walks outward step by step. It stops at the edge, at a friendly piece,
			// after landing on an enemy piece, or after one step if the rule does not repeat.
			while(rx<8 && rx>-1 && ry<8 && ry>-1){
				rx+=rule.x;
				ry+=rule.y;
				
				if(rx<8 && rx>-1 && ry<8 && ry>-1){
					if(!(b[rx][ry]>Board.BLACK==black && b[rx][ry]!=0)){
						render(rx,ry,ret);
						if(b[rx][ry]!=0) break;
						if(!rule.rep) break;
					} else break;
				}
			}
		}
		
		return ret;
	}
	
	private static boolean inBounds(int x, int y){
		if(x<8 && x>-1 && y<8 && y>-1) return true;
		return false;
	}
	
	private static void render(int x, int y, int[][] ret){
		Renderer.renderGrid(x, y, Renderer.size, 1f, 1f, 1f);
		ret[x][y]=1;
	}
	
	/**
	 * One step offset in board cells; rep makes the step repeat in a line.
	 */
	public static class Rule{
		
		public int x;
		public int y;
		public boolean rep;
		
		public Rule(int x, int y, boolean rep){
			this.x=x;
			this.y=y;
			this.rep=rep;
		}
		
	}
	
}
