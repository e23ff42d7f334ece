// Stand-in for the wallpaper server (cannot be had): a small static HTTPS server on loopback. It
// serves the category list (/wallpapers.json, the path of the wallpaper_json_url setting), the
// item lists and the images from files under its folder, and makes a small set of those files
// (solid-colour JPEGs) when the folder is empty. "{base}" in a served .json file becomes this
// server's https://localhost:<port>. Its key is self-signed, made once with the JDK's keytool;
// trust.p12 beside it (password "changeit") holds the certificate for the app's JVM to trust.
package wallpaperserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WallpaperServer {

    public static final String PASSWORD = "changeit";
    private static final String[][] CATEGORIES = {
            {"Nature", "nature", "2E7D32", "81C784", "1B5E20"},
            {"City", "city", "37474F", "FF8F00", "5C6BC0"},
    };

    public final File root;
    private final String base;
    private final X509Certificate certificate;

    private WallpaperServer(File root, HttpsServer server, X509Certificate certificate) {
        this.root = root;
        this.certificate = certificate;
        this.base = "https://localhost:" + server.getAddress().getPort();
    }

    /** Starts on the loopback address; port 0 takes a free port. */
    public static WallpaperServer start(File root, int port) throws Exception {
        makeContent(root);
        File keyFile = new File(root, "server.p12");
        if (!keyFile.exists()) {
            makeKey(keyFile);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyFile)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "wallpaper-server");
            t.setDaemon(true);
            return t;
        }));
        WallpaperServer ws = new WallpaperServer(root, server, (X509Certificate) keys.getCertificate("wallpaper"));
        server.createContext("/", ws::serve);
        server.start();
        KeyStore trust = ws.trustStore();
        try (OutputStream out = new FileOutputStream(new File(root, "trust.p12"))) {
            trust.store(out, PASSWORD.toCharArray());
        }
        return ws;
    }

    /** Absolute URL of a path on this server, e.g. url("/wallpapers.json"). */
    public String url(String path) {
        return base + path;
    }

    private KeyStore trustStore() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("wallpaper", certificate);
        return trust;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            File file = new File(root, path);
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            String type = "application/octet-stream";
            if (path.endsWith(".json")) {
                type = "application/json; charset=utf-8";
                body = new String(body, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith(".jpg")) {
                type = "image/jpeg";
            } else if (path.endsWith(".png")) {
                type = "image/png";
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
    }

    /** Writes the category list, one item list per category and its images, unless present. */
    static void makeContent(File root) throws IOException {
        File list = new File(root, "wallpapers.json");
        if (list.exists()) {
            return;
        }
        File img = new File(root, "wallpaper/img");
        if (!img.isDirectory() && !img.mkdirs()) {
            throw new IOException("cannot make " + img);
        }
        StringBuilder categories = new StringBuilder("[\n");
        for (String[] category : CATEGORIES) {
            categories.append(categories.length() > 2 ? ",\n" : "")
                    .append("  {\"name\": \"").append(category[0]).append("\", \"link\": \"{base}/wallpaper/").append(category[1]).append(".json\"}");
            StringBuilder items = new StringBuilder("[\n");
            for (int i = 1; i < category.length - 1; i++) {
                String name = category[1] + i;
                int rgb = Integer.parseInt(category[i + 1], 16);
                writeJpeg(new File(img, name + ".jpg"), 540, 960, rgb);
                writeJpeg(new File(img, name + "_t.jpg"), 135, 240, rgb);
                items.append(i > 1 ? ",\n" : "").append("  {\"thumb\": \"{base}/wallpaper/img/").append(name)
                        .append("_t.jpg\", \"link\": \"{base}/wallpaper/img/").append(name).append(".jpg\"}");
            }
            Files.write(new File(root, "wallpaper/" + category[1] + ".json").toPath(), items.append("\n]\n").toString().getBytes(StandardCharsets.UTF_8));
        }
        Files.write(list.toPath(), categories.append("\n]\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void writeJpeg(File file, int w, int h, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.dispose();
        if (!ImageIO.write(image, "jpg", file)) {
            throw new IOException("no JPEG writer");
        }
    }

    private static void makeKey(File keyFile) throws IOException, InterruptedException {
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "wallpaper", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
                "-ext", "san=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keyFile.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        byte[] log = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + new String(log, StandardCharsets.UTF_8));
        }
    }

    /** java wallpaperserver.WallpaperServer [port (8443)] [folder (wallpaper-server)] */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        File root = new File(args.length > 1 ? args[1] : "wallpaper-server").getAbsoluteFile();
        WallpaperServer ws = start(root, port);
        System.out.println("Wallpaper server: " + ws.url("/wallpapers.json"));
        System.out.println("Trust store for the app's JVM: " + new File(root, "trust.p12") + " (password " + PASSWORD + ")");
        Thread.currentThread().join();
    }
}
