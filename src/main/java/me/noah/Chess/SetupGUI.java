/*
 * Shows a small dialog for the host address and port, then starts the game as host or as client.
 * The button handlers run on the Swing thread and only set flags. open, on the caller's thread,
 * polls go once a second, then hides and disposes of the dialog, creates the render window, starts
 * a Server on its own thread and enters Game.gameloop. The host plays white and moves first.
 */
package me.noah.Chess;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import me.noah.Chess.networking.Server;

public class SetupGUI extends JFrame {

	private static final long serialVersionUID = -3214959730206127953L;
	
	private JTextField ip;
	private JTextField port;
	
	private boolean server=false;
	/**
	 * volatile because the button handler writes it on the event thread while open polls it from
	 * another thread.
	 */
	private volatile boolean go=false;
	
	public SetupGUI(){
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(320,100);
		setLocationRelativeTo(null);
		setLayout(new FlowLayout());
		setResizable(false);
		JLabel ipl=new JLabel("IP:");
		ip=new JTextField(15);
		JLabel portl=new JLabel("Port:");
		port=new JTextField(5);
		port.setText("25580");
		JButton connect=new JButton("Connect");
		connect.setBackground(Color.LIGHT_GRAY);
		JButton sb=new JButton("Start Server");
		sb.setBackground(Color.LIGHT_GRAY);
		
		add(ipl);
		add(ip);
		add(portl);
		add(port);
		add(connect);
		add(sb);
		
		connect.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Connecting needs both fields filled, while hosting below needs only the port.
				if(ip.getText().length()==0 || port.getText().length()==0) return;
				server=false;
				go=true;
			}
		});
		sb.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(port.getText().length()==0) return;
				server=true;
				go=true;
			}
		});
	}
	
	public void open() throws NumberFormatException, Exception {
		setVisible(true);
		
		while(!go){
			Thread.sleep(1000);
		}
		
		// After a choice is made, closing the dialog no longer exits the program.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setVisible(false);
		
		Thread.sleep(1000);
		
		dispose();
		
		Renderer.setup();
		
		if(server){
			Game.turn=true;
			Server s=new Server(Integer.parseInt(port.getText()));
			Thread t=new Thread(s);
			t.start();
			// Only the host calls sendGameState before its loop starts.
			s.sendGameState();
			Game.gameloop(false,s);
		} else {
			Server s=new Server(ip.getText(), Integer.parseInt(port.getText()));
			Thread t=new Thread(s);
			t.start();
			Game.gameloop(true,s);
		}
	}

}
