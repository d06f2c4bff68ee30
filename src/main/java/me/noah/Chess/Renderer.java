/*
 * Owns the LWJGL window and Slick textures and draws the board with immediate-mode OpenGL quads.
 * setup opens a window eight cells wide and tall and loads textures under string keys, with the
 * piece textures keyed by their white piece code. Each frame, callers clear, draw squares and
 * pieces through renderGrid, which turns cell coordinates into pixels, then update. cleanup
 * releases the textures and the window.
 */
package me.noah.Chess;

import static org.lwjgl.opengl.GL11.*;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.newdawn.slick.opengl.Texture;
import org.newdawn.slick.opengl.TextureLoader;

public class Renderer {
	
	/**
	 * Pixel edge of one cell; Game also divides mouse coordinates by it, so a 600-pixel window
	 * maps to cells 0 to 7.
	 */
	public static int size = 75;
	private static HashMap<String,Texture> textures;

	public static void setup() throws Exception {
		textures = new HashMap<String, Texture>();
		setupDisplay();
		loadTexture("Square", "Square");
		loadTexture("TransparantSquare", "TSquare");
		loadTexture("Pawn", "1");
		loadTexture("Rook", "2");
		loadTexture("Bishop", "3");
		loadTexture("Knight", "4");
		loadTexture("Queen", "5");
		loadTexture("King", "6");
	}
	
	/**
	 * Loads a texture
	 * 
	 * @param fileName
	 *            - The texture file to load
	 * @param textureName
	 *            - Key in the texture map
	 * 
	 */
	public static void loadTexture(String fileName, String textureName)
			throws Exception {
		// A key that is already taken raises an exception instead of replacing the loaded texture.
		if (!textures.containsKey(textureName))
			textures.put(textureName, TextureLoader.getTexture("png",
					new FileInputStream(new File("Res/" + fileName + ".png"))));
		else
			throw new Exception("Texture name already used!");
	}

	/**
	 * Binds a texture to be rendered
	 * 
	 * @param t
	 *            - The name to use
	 */
	public static void bindTexture(String t) {
		textures.get(t).bind();
	}
	
	private static void setupDisplay(){
		try{
			Display.setDisplayMode(new DisplayMode(8*size,8*size));
			Display.setTitle("Chess");
			Display.create();
		} catch (LWJGLException e){
			e.printStackTrace();
			System.exit(1);
		}
		
		glEnable(GL_TEXTURE_2D);

		glMatrixMode(GL_PROJECTION);

		// Puts the origin at the top left with y growing downward, so board row 0 appears at the
		// top.
		glOrtho(0, Display.getWidth(), Display.getHeight(), 0, 1, -1);

		glMatrixMode(GL_MODELVIEW);

		glEnable(GL_BLEND);

		// Alpha blending lets the transparent parts of piece and highlight textures show the
		// square underneath.
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
	}
	
	public static void clearDisplay(){
		glClear(GL_COLOR_BUFFER_BIT);
	}
	
	public static void updateDisplay(){
		Display.update();
		Display.sync(30);
	}
	
	public static void renderBackground(){
		textures.get("Square").bind();
		
		boolean black=false;
		
		for(int y=0;y<8;y++){
			for(int x=0;x<8;x++){
				if(black){
					renderGrid(x, y, size, 0.48f, 0.314f, 0.314f);
				} else {
					renderGrid(x, y, size, 0.8f, 0.7f, 0.6f);
				}
				black=!black;
			}
			// Eight flips per row leave the flag unchanged, so this extra flip shifts each row and
			// gives a checker pattern instead of stripes.
			black=!black;
		}
	}
	
	public static void renderPieces(int[][] board){
		for(int y=0;y<8;y++){
			for(int x=0;x<8;x++){
				// Black pieces reuse the white texture with a black tint; for example, code 11
				// binds texture "5".
				if(board[x][y]>Board.BLACK) {
					bindTexture((board[x][y]-Board.BLACK)+"");
					renderGrid(x,y,size,0,0,0);
				} else if(board[x][y]!=0){
					bindTexture((board[x][y])+"");
					renderGrid(x,y,size,1,1,1);
				}
			}
		}
	}
	
	private static void renderSquare(int x, int y, int size, float r, float g, float b) {
		glColor3f(r, g, b);

		glBegin(GL_QUADS);
		glTexCoord2f(0, 0);
		glVertex2f(x, y);
		glTexCoord2f(1, 0);
		glVertex2f(x + size, y);
		glTexCoord2f(1, 1);
		glVertex2f(x + size, y + size);
		glTexCoord2f(0, 1);
		glVertex2f(x, y + size);
		glEnd();
	}
	
	public static void renderGrid(int x, int y, int size, float r, float g, float b) {
		// Only the position is scaled to pixels; the size argument is the quad edge in pixels.
		renderSquare(x * Renderer.size, y * Renderer.size, size, r, g, b);
	}
	
	public static void cleanup(){
		for (String texture : textures.keySet())
			textures.get(texture).release();
		textures.clear();
		Display.destroy();

	}
	
}
