/*
 * Writes test images as BMP with ImageIO, converts them with GifFromBmp, and reads the GIF back
 * with ImageIO. The size and colours are then compared pixel by pixel within a tolerance. It also
 * checks that an RLE-compressed BMP is refused with an error code and that the GIF ends in its
 * trailer.
 */
package com.garsaza.spf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GifFromBmpTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Six coloured bars under a magenta strip; 30 pixels wide, so BMP rows are padded. */
    private static BufferedImage bars(int type) {
        // At 30 pixels a row is 30 bytes at 8 bits and 90 bytes at 24 bits, so BMP rows are padded
        // to 32 and 92 bytes.
        BufferedImage im = new BufferedImage(30, 20, type);
        Graphics g = im.getGraphics();
        Color[] c = { Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK, Color.YELLOW };
        for (int i = 0; i < c.length; i++) {
            g.setColor(c[i]);
            g.fillRect(i * 5, 0, 5, 20);
        }
        g.setColor(Color.MAGENTA);
        // The strip is drawn after the bars, so the top three rows are magenta across the full
        // width.
        g.fillRect(0, 0, 30, 3);
        return im;
    }

    /**
     * Returns the largest difference of any blue, green or red channel over all pixels, using
     * shifts 0, 8 and 16 on the ARGB ints. Alpha is ignored, and b must be at least as large as a.
     */
    private static int maxChannelDiff(BufferedImage a, BufferedImage b) {
        int max = 0;
        for (int y = 0; y < a.getHeight(); y++)
            for (int x = 0; x < a.getWidth(); x++)
                for (int s = 0; s < 24; s += 8)
                    max = Math.max(max, Math.abs((a.getRGB(x, y) >> s & 255) - (b.getRGB(x, y) >> s & 255)));
        return max;
    }

    @Test
    public void convertsEightAndTwentyFourBitBmp() throws Exception {
        // 8-bit keeps its palette exactly; 24-bit goes through the quantizer.
        int[][] cases = { { BufferedImage.TYPE_BYTE_INDEXED, 0 }, { BufferedImage.TYPE_3BYTE_BGR, 32 } };
        // Each case pairs an image type with the largest channel error allowed, and the type
        // number also names the files.
        for (int[] c : cases) {
            BufferedImage im = bars(c[0]);
            File bmp = tmp.newFile(c[0] + ".bmp");
            File gif = new File(tmp.getRoot(), c[0] + ".gif");
            ImageIO.write(im, "bmp", bmp);

            GifFromBmp.main(new String[] { bmp.getPath(), gif.getPath() });

            BufferedImage back = ImageIO.read(gif);
            assertEquals(30, back.getWidth());
            assertEquals(20, back.getHeight());
            assertTrue("type " + c[0], maxChannelDiff(im, back) <= c[1]);
        }
    }

    @Test
    public void refusesRleBmp() throws Exception {
        File bmp = tmp.newFile("rle.bmp");
        ImageWriter w = ImageIO.getImageWritersByFormatName("bmp").next();
        ImageWriteParam p = w.getDefaultWriteParam();
        // Explicit compression mode must be set before the BMP writer accepts the BI_RLE8 type.
        p.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        p.setCompressionType("BI_RLE8");
        try (ImageOutputStream os = ImageIO.createImageOutputStream(bmp)) {
            w.setOutput(os);
            w.write(null, new IIOImage(bars(BufferedImage.TYPE_BYTE_INDEXED), null, null), p);
        }
        assertEquals(GifFromBmp.BMP2GIF_ERRORINBMP,
                new GifFromBmp().ConvertBMPtoGIF(bmp.getPath(), new File(tmp.getRoot(), "rle.gif").getPath()));
    }

    /** The file ends with the single ';' trailer right after the image data's zero block. */
    @Test
    public void endsWithTrailer() throws Exception {
        File bmp = tmp.newFile("t.bmp");
        File gif = new File(tmp.getRoot(), "t.gif");
        ImageIO.write(bars(BufferedImage.TYPE_BYTE_INDEXED), "bmp", bmp);

        assertEquals(GifFromBmp.BMP2GIF_OK, new GifFromBmp().ConvertBMPtoGIF(bmp.getPath(), gif.getPath()));
        byte[] b = Files.readAllBytes(gif.toPath());
        assertEquals(0, b[b.length - 2]);
        assertEquals(';', b[b.length - 1]);
    }

    /** Four colour bands in a 24-bit BMP 30 pixels wide, so each row carries two pad bytes. */
    @Test
    public void quantizesPaddedTwentyFourBitRows() throws Exception {
        // Each band fills whole rows, so every row holds one colour, and pixels read from the
        // wrong offset in a row would show up as a wrong colour.
        BufferedImage im = new BufferedImage(30, 20, BufferedImage.TYPE_3BYTE_BGR);
        Graphics g = im.getGraphics();
        Color[] c = { new Color(255, 140, 0), new Color(30, 144, 255), new Color(128, 0, 128), new Color(0, 128, 0) };
        for (int i = 0; i < c.length; i++) {
            g.setColor(c[i]);
            g.fillRect(0, i * 5, 30, 5);
        }
        File bmp = tmp.newFile("pad.bmp");
        File gif = new File(tmp.getRoot(), "pad.gif");
        ImageIO.write(im, "bmp", bmp);

        assertEquals(GifFromBmp.BMP2GIF_OK, new GifFromBmp().ConvertBMPtoGIF(bmp.getPath(), gif.getPath()));
        assertTrue(maxChannelDiff(im, ImageIO.read(gif)) <= 16);
    }
}
