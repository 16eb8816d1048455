package com.vallarix.jni;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the native part of the SinVoice decoder. It decodes 16-bit mono PCM in the form
 * com.vallarix.encoder.PcmPlayer plays: one tone per code (code c at base + c * freqNum FFT bins,
 * silence between messages), each code one FFT window times 5 long, counted from reset(). A
 * message is sync (code 0), start (code 2), two length nibbles, then that many nibbles, high
 * first: the data and its CRC16. Each code is found with the Goertzel filter.
 */
public class WaveDecode {
    private static final int CODES = 18;
    private static int sampleRate = 44100;
    private static int window = 512;
    private static int codeSamples = 512 * 5;
    private static double[] freqs = new double[CODES];
    private static final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private static int state;
    private static int length;
    private static int[] nibbles = new int[0];
    private static int count;
    private static byte[] result;

    public static void init(int playRate, int recordRate, int baseFrequency, int freqNum) {
        sampleRate = recordRate;
        window = recordRate >= 44100 ? 512 : 256;
        codeSamples = window * 5;
        int base = recordRate == 16000 ? baseFrequency : ((baseFrequency * window) / recordRate) * recordRate / window;
        for (int c = 0; c < CODES; c++) {
            freqs[c] = (int) (base + (float) c * recordRate / window * freqNum);
        }
        reset();
    }

    /** Bytes of one FFT window. */
    public static int getFrameSize() {
        return window * 2;
    }

    public static void reset() {
        pending.reset();
        state = 0;
        count = 0;
        result = null;
    }

    /** 1 when a whole message has been decoded (see getCodeResult), else 0. */
    public static int fillData(byte[] pcm) {
        pending.write(pcm, 0, pcm.length);
        byte[] all = pending.toByteArray();
        int used = 0;
        int ready = 0;
        while (all.length - used >= codeSamples * 2) {
            if (next(code(all, used))) {
                ready = 1;
            }
            used += codeSamples * 2;
        }
        pending.reset();
        pending.write(all, used, all.length - used);
        return ready;
    }

    /** The decoded bytes: data, then the 2 CRC bytes. */
    public static byte[] getCodeResult() {
        return result;
    }

    /** The code in one block, or -1 for silence. */
    private static int code(byte[] pcm, int offset) {
        double[] x = new double[codeSamples];
        double energy = 0;
        for (int i = 0; i < codeSamples; i++) {
            x[i] = (short) ((pcm[offset + 2 * i] & 0xFF) | (pcm[offset + 2 * i + 1] << 8));
            energy += x[i] * x[i];
        }
        if (energy / codeSamples < 1000 * 1000) {
            return -1;
        }
        int best = -1;
        double bestPower = 0;
        for (int c = 0; c < CODES; c++) {
            double k = 2 * Math.cos(2 * Math.PI * freqs[c] / sampleRate);
            double s1 = 0;
            double s2 = 0;
            for (double v : x) {
                double s0 = v + k * s1 - s2;
                s2 = s1;
                s1 = s0;
            }
            double power = s1 * s1 + s2 * s2 - k * s1 * s2;
            if (power > bestPower) {
                bestPower = power;
                best = c;
            }
        }
        return best;
    }

    /** Moves the message state on by one code; true when a message is complete. */
    private static boolean next(int code) {
        int nibble = code - 2;
        switch (state) {
            case 0:
                state = code == 0 ? 1 : 0;
                return false;
            case 1:
                state = code == 2 ? 2 : code == 0 ? 1 : 0;
                length = 0;
                count = 0;
                return false;
            case 2:
                if (nibble < 0) {
                    state = 0;
                    return false;
                }
                length = (length << 4) | nibble;
                if (++count == 2) {
                    nibbles = new int[length];
                    count = 0;
                    state = length > 0 ? 3 : 0;
                }
                return false;
            default:
                if (nibble < 0) {
                    state = 0;
                    return false;
                }
                nibbles[count++] = nibble;
                if (count < length) {
                    return false;
                }
                result = new byte[length / 2];
                for (int i = 0; i < result.length; i++) {
                    result[i] = (byte) ((nibbles[2 * i] << 4) | nibbles[2 * i + 1]);
                }
                state = 0;
                return true;
        }
    }
}
