// Stand-in forum server (stubs/server): writes small PNG files in code (signature, IHDR, one
// zlib-compressed IDAT, IEND), so the seed's images need no binary files. Each picture is a plain
// colour field with a lighter diagonal band, enough for a decoder to read real dimensions.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {

    private Png() {
    }

    /** rgb is six hex digits, e.g. "4f86c6". */
    static byte[] make(int width, int height, String rgb) {
        int color = Integer.parseInt(rgb, 16);
        int r = (color >> 16) & 0xff, g = (color >> 8) & 0xff, b = color & 0xff;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0); // filter type: none
                for (int x = 0; x < width; x++) {
                    boolean band = Math.abs(x * height - y * width) < width * height / 8;
                    raw.write(band ? lighter(r) : r);
                    raw.write(band ? lighter(g) : g);
                    raw.write(band ? lighter(b) : b);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream dos = new DeflaterOutputStream(z)) {
                dos.write(raw.toByteArray());
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(width);
            d.writeInt(height);
            d.writeByte(8);  // bit depth
            d.writeByte(2);  // colour type: truecolour
            d.writeByte(0);  // compression
            d.writeByte(0);  // filter
            d.writeByte(0);  // interlace
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int lighter(int c) {
        return c + (255 - c) / 2;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
