/*
 * Frames text messages over one socket after a handshake: the client sends a four-character token
 * and the server answers "OK!", and any mismatch throws and closes the socket. Each message is a
 * four-digit zero-padded length followed by 1 to 9999 characters, and print only buffers until
 * flush is called.
 */
package me.noah.Chess.networking;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class Stream {
	
	private Socket socket;
	private BufferedReader br;
	private PrintWriter pw;
	 
	public Stream(Socket s, boolean isServer) throws Exception {
		socket = s;
		br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		pw = new PrintWriter(socket.getOutputStream());
		try {
			if(isServer) {
				setupServer();
			} else {
				setupClient();
			}
		} catch(Exception e) {
			close();
			throw e;
		}
	}
	
	private void setupClient() throws Exception {
		pw.print("n7sg");
		pw.flush();
		char m[] = new char[3];
		for(int i = 0; i < 3; i++) {
			m[i] = (char) br.read();
		}
		String message = new String(m);
		if(!message.equals("OK!")) throw new Exception();
	}
	
	private void setupServer() throws Exception {
		char m[] = new char[4];
		for(int i = 0; i < 4; i++) {
			m[i] = (char) br.read();
		}
		String message = new String(m);
		if(message.equals("n7sg")) {
			pw.print("OK!");
			pw.flush();
		} else throw new Exception();
	}
	
	public void print(String text) throws Exception {
		if(text.length() == 0) throw new Exception("Can't write a String with length 0");
		int l = text.length();
		if(l > 9999) throw new Exception("String is too big to be send!");
		// Length prefix is padded to four digits
		String length = l + "";
		while(length.length() < 4) {
			length = "0" + length;
		}
		pw.print(length.toCharArray());
		pw.print(text.toCharArray());
	}
	
	public void flush() {
		pw.flush();
	}
	
	public String read() throws Exception {
		char l[] = new char[4];
		l[0] = (char) br.read();
		l[1] = (char) br.read();
		l[2] = (char) br.read();
		l[3] = (char) br.read();
		String l2 = new String(l);
		int length = 0;
		try {
			length = Integer.parseInt(l2);
		} catch(NumberFormatException e) {
			e.printStackTrace();
			// An unparseable prefix falls through to the zero-length check and is rejected.
			length = 0;
		}
		if(length == 0) throw new Exception("Length is 0");
		char message[] = new char[length];
		for(int i = 0; i < length; i++) {
			message[i] = (char) br.read();
		}
		return new String(message);
	}
	
	public void close() {
		pw.close();
		try {
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
