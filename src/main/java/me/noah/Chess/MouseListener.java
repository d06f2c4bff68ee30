/*
 * Reports a left-button click once, on the first poll after release; the flag is static and shared
 * by every instance.
 */
package me.noah.Chess;

import org.lwjgl.input.Mouse;

public class MouseListener {

	private static boolean click;
	
	public MouseListener(){
		click=false;
	}
	
	public boolean click(){
		if(Mouse.isButtonDown(0)) click=true;
		else if(click){
			click=false;
			return true;
		}
		return false;
	}

}
