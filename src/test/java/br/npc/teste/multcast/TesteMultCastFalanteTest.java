package br.npc.teste.multcast;

import static org.junit.Assert.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

import org.junit.Test;

public class TesteMultCastFalanteTest {

	@Test
	public void enviaVinteChamadosAoGrupo() throws Exception {
		InetAddress grupo = InetAddress.getByName("239.0.0.1");
		MulticastSocket ouvinte = new MulticastSocket(6789);
		ouvinte.joinGroup(grupo);
		// Joined with a timeout before main runs, so the loop below ends after three silent
		// seconds.
		ouvinte.setSoTimeout(3000);

		TesteMultCastFalante.main(new String[0]);

		String esperado = "Hello:" + InetAddress.getLocalHost().getHostAddress() + ":8765:";
		int recebidos = 0;
		byte[] buffer = new byte[256];
		try {
			while (true) {
				DatagramPacket pacote = new DatagramPacket(buffer, buffer.length);
				ouvinte.receive(pacote);
				assertEquals(esperado, new String(pacote.getData(), 0, pacote.getLength()));
				recebidos++;
			}
		} catch (SocketTimeoutException e) {
		} finally {
			ouvinte.close();
		}
		assertEquals(20, recebidos);
		new DatagramSocket(6789).close();
	}

	@Test(timeout = 50000)
	public void terminaQuandoTodoEnvioFalha() throws Exception {
		// A nonzero exit, as without privileges, fails the test before main runs.
		assertEquals(0, regra("add"));
		try {
			TesteMultCastFalante.main(new String[0]);
		} finally {
			regra("del");
		}
	}

	/**
	 * Returns the exit status of ip rule add or del for UDP to port 6789.
	 */
	private static int regra(String acao) throws Exception {
		return new ProcessBuilder("ip", "rule", acao, "ipproto", "udp", "dport", "6789", "unreachable").start().waitFor();
	}
}
