// Stand-in for the app's server, which can't be had here: GET /getConfig answers "link--referrer",
// POST /calcolo works out the net salary from the app's form (Italy, 2024, simplified rules).
// Start it with: java stubs/server/server/serverStipendio.java [port]; the port, 8089, is app_getConfig's in strings.xml.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class serverStipendio {

    /** Addizionale regionale in %, by the key of assets/regioni.json (1 Piemonte ... 20 Sardegna). */
    static final double[] ADDIZIONALE = {0, 1.62, 1.23, 1.23, 1.23, 1.23, 0.70, 1.23, 1.33, 1.42, 1.23,
            1.23, 1.73, 1.67, 1.73, 1.73, 1.33, 1.23, 1.73, 1.23, 1.23};

    public static void main(String[] args) throws IOException {
        avvia(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("serverStipendio in ascolto");
    }

    public static HttpServer avvia(int porta) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        server.createContext("/getConfig", ex -> {
            String radice = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            rispondi(ex, 200, radice + "calcolo--" + radice);
        });
        server.createContext("/calcolo", ex -> {
            String risposta;
            try {
                risposta = calcola(leggiForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } catch (RuntimeException e) {
                rispondi(ex, 400, "Dati non validi: " + e);
                return;
            }
            rispondi(ex, 200, risposta);
        });
        server.start();
        return server;
    }

    static Map<String, String> leggiForm(String corpo) {
        Map<String, String> form = new HashMap<>();
        for (String coppia : corpo.split("&")) {
            String[] kv = coppia.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static double numero(Map<String, String> form, String nome) {
        return Double.parseDouble(form.get("params[" + nome + "]").trim());
    }

    static double cent(double valore) {
        return Math.round(valore * 100) / 100.0;
    }

    static String calcola(Map<String, String> f) {
        double lordo = numero(f, "stipendio_lordo");
        double inps = cent(lordo * (numero(f, "apprendistato") == 1 ? 5.84 : 9.19) / 100);
        double r = lordo - inps;
        double irpefLorda = cent(0.23 * Math.min(r, 28000) + 0.35 * Math.max(0, Math.min(r, 50000) - 28000)
                + 0.43 * Math.max(0, r - 50000));

        double lavoro = r <= 15000 ? 1955 : r <= 28000 ? 1910 + 1190 * (28000 - r) / 13000
                : r <= 50000 ? 1910 * (50000 - r) / 22000 : 0;
        if (r > 25000 && r <= 35000) {
            lavoro += 65;
        }
        lavoro = lavoro * numero(f, "giorni_dipendente") / 365;
        if (r <= 15000) {
            lavoro = Math.max(lavoro, numero(f, "tempo_indeterminato") == 1 ? 690 : 1380);
        }
        double coniuge = numero(f, "coniuge_a_carico") != 1 ? 0 : r <= 15000 ? 800 - 110 * r / 15000
                : r <= 40000 ? 690 : r <= 80000 ? 690 * (80000 - r) / 40000 : 0;
        double figli = numero(f, "num_figli") * Math.max(0, 950 * (95000 - r) / 95000) * numero(f, "figli_percentuale") / 100;
        double famigliari = numero(f, "num_famigliari") * Math.max(0, 750 * (80000 - r) / 80000);
        double detrazioni = cent(lavoro + coniuge + figli + famigliari);

        double addizionale = cent(r * ADDIZIONALE[(int) numero(f, "regione")] / 100);
        double irpef = cent(Math.max(0, irpefLorda - detrazioni) + addizionale);
        double bonus = numero(f, "bonus_fiscale") == 1 && r <= 15000 ? 1200 : 0;
        double netto = cent(lordo - inps - irpef + bonus);
        double mensile = cent(netto / numero(f, "num_mensilita"));

        NumberFormat italiano = NumberFormat.getNumberInstance(Locale.ITALY);
        italiano.setMinimumFractionDigits(2);
        italiano.setMaximumFractionDigits(2);
        return String.format(Locale.ROOT, "{\"detrazioni\":%.2f,\"inps\":%.2f,\"irpef\":%.2f,\"irpef_lorda\":%.2f,"
                        + "\"stipendio_netto\":%.2f,\"stipendio_netto_formatted\":\"%s\",\"stipendio_netto_mensile\":%.2f,"
                        + "\"stipendio_netto_mensile_formatted\":\"%s\"}", detrazioni, inps, irpef, irpefLorda, netto,
                italiano.format(netto), mensile, italiano.format(mensile));
    }

    public static void rispondi(HttpExchange ex, int codice, String corpo) throws IOException {
        byte[] dati = corpo.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(codice, dati.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(dati);
        }
    }
}
