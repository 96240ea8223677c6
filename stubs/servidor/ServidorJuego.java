package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Stand-in for PetDroid's game web server, which is not part of this project and cannot be had
 * here. It keeps the players and the battles in memory and answers the endpoints under
 * /android/petdroid/ in the formats that MapaActivity, OsmInfoBubble and BatallaActivity parse.
 * Start it with: java -cp target/classes servidor.ServidorJuego [port] (8080 by default), and point
 * the app's JVM at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=port.
 */
public class ServidorJuego {

	/** nom, aid, niv, x, y of each player, by aid. */
	private final Map<String, String[]> jugadores = new LinkedHashMap<String, String[]>();
	/** The hosts whose invitation the invited player has not yet been told of, by invited player. */
	private final Map<String, LinkedHashSet<String>> invitaciones = new HashMap<String, LinkedHashSet<String>>();
	/** The players who accepted an invitation, by host, until the host hears of it. */
	private final Map<String, LinkedHashSet<String>> aceptadas = new HashMap<String, LinkedHashSet<String>>();
	private final Map<String, Batalla> batallas = new HashMap<String, Batalla>();

	/** One battle between a host (side 0) and the player it invited (side 1). */
	static class Batalla {
		final String[] aid = new String[2];
		final Integer[] vida = new Integer[2];
		final String[] nom = { "unknown", "unknown" };
		final String[] maxVida = { "unknown", "unknown" };
		final String[] personaje = { "unknown", "unknown" };
		final String[] nivel = { "unknown", "unknown" };
		/** The attack that each side has been dealt and has not yet been told of. */
		final String[] ataqueRecibido = { "unknown", "unknown" };
		String turno;

		Batalla(String amfitrion, String invitado) {
			aid[0] = amfitrion;
			aid[1] = invitado;
			turno = amfitrion;
		}

		String campos(int lado) {
			return (vida[lado] == null ? "unknown" : String.valueOf(vida[lado])) + "##" + nom[lado] + "##" + maxVida[lado]
					+ "##unknown##" + personaje[lado] + "##unknown##" + nivel[lado];
		}
	}

	public static void main(String[] args) throws IOException {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		arrancar(puerto);
		System.out.println("Servidor de PetDroid en 127.0.0.1:" + puerto);
	}

	/** Starts the stand-in on this machine's loopback; port 0 takes a free one. */
	public static HttpServer arrancar(int puerto) throws IOException {
		final ServidorJuego s = new ServidorJuego();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		http.createContext("/android/petdroid/", (HttpExchange ex) -> {
			String ruta = ex.getRequestURI().getPath();
			Map<String, String> p = parametros(ex.getRequestURI().getRawQuery());
			String respuesta;
			synchronized (s) {
				respuesta = s.atender(ruta.substring(ruta.lastIndexOf('/') + 1), p);
			}
			byte[] cuerpo = respuesta.getBytes("UTF-8");
			ex.sendResponseHeaders(respuesta.startsWith("ERROR") ? 404 : 200, cuerpo.length);
			OutputStream out = ex.getResponseBody();
			out.write(cuerpo);
			out.close();
		});
		http.start();
		return http;
	}

	String atender(String endpoint, Map<String, String> p) {
		switch (endpoint) {
		case "set_user_xy.php":
			jugadores.put(p.get("aid"), new String[] { p.get("nom"), p.get("aid"), p.get("niv"), p.get("x"), p.get("y") });
			StringBuilder lista = new StringBuilder();
			for (String[] j : jugadores.values()) {
				lista.append(lista.length() == 0 ? "" : "####").append(String.join("::", j));
			}
			return lista.toString();
		case "send_battles.php":
			lista(invitaciones, p.get("aidinvitado")).add(p.get("aid"));
			return "OK";
		case "get_chat_battles.php":
			String aid = p.get("aid");
			LinkedHashSet<String> invitan = invitaciones.remove(aid);
			LinkedHashSet<String> aceptaron = aceptadas.remove(aid);
			return (invitan == null ? "" : String.join("####", invitan)) + "::OHYEAHSEPARA::"
					+ (aceptaron == null ? "" : String.join("####", aceptaron));
		case "accep_cancel_battle.php":
			String amfitrion = p.get("aidamfitrion");
			lista(invitaciones, p.get("aid")).remove(amfitrion);
			if (!"si".equals(p.get("contesta"))) {
				return "NO";
			}
			lista(aceptadas, amfitrion).add(p.get("aid"));
			batallas.put(amfitrion + "|" + p.get("aid"), new Batalla(amfitrion, p.get("aid")));
			return "OK";
		case "batalla.php":
			return batalla(p);
		default:
			return "ERROR " + endpoint;
		}
	}

	/** Takes the sender's pet and attack, and answers the battle as BatallaActivity reads it. */
	private String batalla(Map<String, String> p) {
		String clave = p.get("aidamfitrion") + "|" + p.get("aidinvitado");
		Batalla b = batallas.get(clave);
		if (b == null) {
			b = new Batalla(p.get("aidamfitrion"), p.get("aidinvitado"));
			batallas.put(clave, b);
		}
		int yo = "otro".equals(p.get("kieninvita")) ? 1 : 0;
		int otro = 1 - yo;
		String n = String.valueOf(yo + 1);
		b.nom[yo] = p.get("nom" + n);
		b.personaje[yo] = p.get("personaje" + n);
		Map<String, String> pet = new HashMap<String, String>();
		for (String campo : p.get("pet" + n).split(";")) {
			String[] kv = campo.split(":", 2);
			if (kv.length == 2) {
				pet.put(kv[0], kv[1]);
			}
		}
		b.maxVida[yo] = pet.containsKey("VIDA") ? pet.get("VIDA") : "unknown";
		b.nivel[yo] = pet.containsKey("LVL") ? pet.get("LVL") : "unknown";
		if (b.vida[yo] == null) {
			b.vida[yo] = Integer.valueOf(p.get("vida" + n));
		}

		String ataque = "unknown";
		String[] atk = p.get("ataque").split(";");
		if (atk.length == 3 && b.aid[yo].equals(b.turno) && b.vida[otro] != null) {
			ataque = p.get("ataque");
			b.vida[otro] = Math.max(0, b.vida[otro] - Integer.parseInt(atk[2]));
			b.ataqueRecibido[otro] = ataque;
			b.turno = b.aid[otro];
		}
		String recibido = b.ataqueRecibido[yo];
		b.ataqueRecibido[yo] = "unknown";
		return "OK::::DEBUG::::" + recibido + "::::ATAQUERECIBIDO::::" + ataque + "::::ATAQUE::::" + b.campos(0)
				+ "::::USUARIOS::::" + b.campos(1) + "::::TURNO::::" + b.turno;
	}

	private static LinkedHashSet<String> lista(Map<String, LinkedHashSet<String>> m, String aid) {
		LinkedHashSet<String> l = m.get(aid);
		if (l == null) {
			l = new LinkedHashSet<String>();
			m.put(aid, l);
		}
		return l;
	}

	private static Map<String, String> parametros(String query) throws UnsupportedEncodingException {
		Map<String, String> p = new HashMap<String, String>();
		if (query != null) {
			for (String par : query.split("&")) {
				String[] kv = par.split("=", 2);
				p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return p;
	}
}
