import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;

/**
 * Writes the app's placeholder art: one solid shape per line of src/main/art.txt
 * ("path #AARRGGBB [word]", path relative to the output folder), with the word on it when given.
 */
public class Art {
    public static void main(String[] args) throws Exception {
        File out = new File(args[1]);
        for (String line : Files.readAllLines(new File(args[0]).toPath())) {
            String[] p = line.trim().split("\\s+", 3);
            if (p.length < 2 || p[0].startsWith("#")) continue;
            File f = new File(out, p[0]);
            f.getParentFile().mkdirs();
            boolean big = p[0].startsWith("assets/") || p[0].contains("/im_bg");
            int size = big ? 360 : 96;
            BufferedImage img = new BufferedImage(size, big ? 640 : size, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Color c = new Color((int) Long.parseLong(p[1].substring(1), 16), true);
            g.setColor(c);
            g.fillRoundRect(0, 0, img.getWidth(), img.getHeight(), size / 4, size / 4);
            if (p.length > 2) {
                g.setColor(c.getRed() + c.getGreen() + c.getBlue() > 382 ? Color.BLACK : Color.WHITE);
                g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size / Math.max(4, p[2].length())));
                int w = g.getFontMetrics().stringWidth(p[2]);
                g.drawString(p[2], (img.getWidth() - w) / 2, img.getHeight() / 2 + g.getFontMetrics().getAscent() / 3);
            }
            g.dispose();
            ImageIO.write(img, "png", f);
        }
    }
}
