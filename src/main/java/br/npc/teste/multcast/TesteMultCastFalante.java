package br.npc.teste.multcast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class TesteMultCastFalante {

	public static void main( String[] args ) {
		
	    System.out.println("Procurando maquinas..." );

	    // Hello:endereco:portaJogo:
		MulticastSocket multSocket = null;
		try {

			String msg = "Hello:" + InetAddress.getLocalHost().getHostAddress() + ":" +  8765 + ":";

			InetAddress group = InetAddress.getByName("239.0.0.1");
			multSocket = new MulticastSocket(6789);
			multSocket.joinGroup( group );
			
			// Using msg.length() as the byte count works because the address and text are
			// single-byte ASCII characters.
			DatagramPacket hi = new DatagramPacket(msg.getBytes(), msg.length(), group, 6789);
			
			int cont = 0;
			
			// Sends 20 announcements two seconds apart, about 40 seconds; a failed send also
			// counts.
			while(cont < 20) {
				
				try {

					multSocket.send( hi );
					System.out.println( "Enviou chamado" );
				} catch (Exception e) { e.printStackTrace(); }
				cont++;
				Thread.sleep(2000);
			}
			
			try {
				multSocket.leaveGroup(group);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Stays null if resolving the address or opening the socket threw.
			if (multSocket != null) multSocket.close();
		}
    }

}
