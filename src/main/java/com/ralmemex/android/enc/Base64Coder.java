/*
 * Converts bytes to and from Base64 text using the alphabet and pad character held in Shared.
 * encode packs each group of three bytes into four 6-bit alphabet indexes, and decode collects 6
 * bits per alphabet character and writes out bytes as whole groups fill.
 */
package com.ralmemex.android.enc;

/**
 * Base64 with the alphabet and pad of Shared.
 */
class Base64Coder {

    static String encode(byte[] data) {
        // Exact output size: 4 characters for each started 3-byte group, so 4 bytes give (4+2)/3*4
        // = 8.
        StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            int n = (data[i] & 0xff) << 16;
            if (i + 1 < data.length) n |= (data[i + 1] & 0xff) << 8;
            if (i + 2 < data.length) n |= data[i + 2] & 0xff;
            sb.append(Shared.chars.charAt(n >> 18 & 63)).append(Shared.chars.charAt(n >> 12 & 63));
            // A short last group is padded: 1 byte gives 2 characters plus 2 pads, and 2 bytes
            // give 3 characters plus 1 pad.
            sb.append(i + 1 < data.length ? Shared.chars.charAt(n >> 6 & 63) : Shared.pad);
            sb.append(i + 2 < data.length ? Shared.chars.charAt(n & 63) : Shared.pad);
        }
        return sb.toString();
    }

    /** Characters outside the alphabet (line breaks, spaces) are skipped; the pad ends the data. */
    static byte[] decode(String text) {
        // Upper bound on the output size; the result is trimmed to len at the end.
        byte[] out = new byte[text.length() * 3 / 4];
        int len = 0, bits = 0, count = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == Shared.pad) break;
            int v = Shared.chars.indexOf(c);
            if (v < 0) continue;
            bits = bits << 6 | v;
            if (++count % 4 == 0) {
                out[len++] = (byte) (bits >> 16);
                out[len++] = (byte) (bits >> 8);
                out[len++] = (byte) bits;
                bits = 0;
            }
        }
        // Leftover characters after the last full group: 2 characters hold 12 bits, whose top 8
        // form one byte, and 3 characters hold 18 bits, whose top 16 form two bytes.
        if (count % 4 == 2) {
            out[len++] = (byte) (bits >> 4);
        } else if (count % 4 == 3) {
            out[len++] = (byte) (bits >> 10);
            out[len++] = (byte) (bits >> 2);
        }
        byte[] result = new byte[len];
        System.arraycopy(out, 0, result, 0, len);
        return result;
    }
}
