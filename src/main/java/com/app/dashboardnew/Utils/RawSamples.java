/*
 * Stores 16-bit samples big-endian in a raw file and turns sample blocks into RMS and decibel
 * levels. A caller opens the file for reading, at an offset, or for appending. It then reads or
 * writes samples, and calls close. The static fields set the format shared by every instance, and
 * the sample-to-byte conversions depend on channels.
 */
package com.app.dashboardnew.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.channels.FileChannel;

public class RawSamples {

    //Helpers for storing raw big-endian samples in a file
    //and converting sample data to dB values
    public static int channels = 2;
    public static int bitsPerSample = 16;
    public static int frameMillis = 20;
    public static int silenceThresholdDb = 90;
    File file;
    byte[] buffer;
    InputStream inputStream;
    OutputStream outputStream;

    public RawSamples(File file) {
        this.file = file;
    }

    /**
     * Root mean square of len samples from offset. Each square is at most 32768², which fits in an
     * int. A len of zero divides 0 by 0 and returns NaN.
     */
    public static double rms(short[] array, int offset, int len) {
        double sum = 0;
        for (int i = offset; i < offset + len; i++) {
            sum += array[i] * array[i];
        }
        return Math.sqrt(sum / len);
    }

    public static long toByteCount(long intcount) {
        // Bytes per sample follow channels: 2 when channels is 2, otherwise 1. With the default of
        // 2, 100 samples are 200 bytes.
        int bytespersample = channels == 2 ? 2 : 1;
        return (bytespersample * intcount);
    }

    public static double toDecibels(double rms) {
        // Full scale 32767 gives 0 dB and an RMS of 3276.7 gives -20 dB. Silence (RMS 0) gives
        // negative infinity.
        return 20 * Math.log10(rms / 32767.0);
    }

    public static double levelDb(short[] array, int offset, int len) {
        return toDecibels(rms(array, offset, len));
    }

    /**
     * Inverse of toByteCount with integer division, so 201 bytes count as 100 samples.
     */
    public static long toSampleCount(long byteCount) {
        int bytespersample = channels == 2 ? 2 : 1;
        return (byteCount / bytespersample);
    }

    /**
     * Fields are nulled so the same instance can be reopened.
     */
    public void close() {
        try {
            if (inputStream != null)
                inputStream.close();
            inputStream = null;
            if (outputStream != null)
                outputStream.close();
            outputStream = null;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public long getSampleCount() {
        return toSampleCount(file.length());
    }

    /**
     * The buffer holds one chunk. readSamples fills at most this many bytes per call.
     */
    public void openForReading(int samplesperchunk) {
        try {
            buffer = new byte[(int) toByteCount(samplesperchunk)];
            inputStream = new FileInputStream(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Truncates first, so anything past length samples is discarded. The stream then writes at the
     * new end. It is buffered, so close must run for the bytes to reach the file.
     */
    public void openForAppending(long length) {
        truncateTo(length);
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file, true));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void openAtOffset(long startsample, int samplesperchunk) {
        try {
            buffer = new byte[(int) toByteCount(samplesperchunk)];
            inputStream = new FileInputStream(file);
            long n = toByteCount(startsample);
            // Moves the read position to the first requested sample. For example, sample 50
            // becomes byte 100.
            inputStream.skip(n);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The samples array must hold a full chunk. Returns the number of samples decoded, or 0 at end
     * of file, where read gives -1.
     */
    public int readSamples(short[] samples) {
        int result;
        try {
            int n = inputStream.read(buffer);
            if (n > 0) {
                ShortBuffer sbuffer = ByteBuffer.wrap(buffer, 0, n).order(ByteOrder.BIG_ENDIAN).asShortBuffer();
                sbuffer.get(samples, 0, (int) toSampleCount(n));
                result = (int) toSampleCount(n);
            } else {
                result = 0;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Opening in append mode keeps the existing bytes. FileChannel.truncate only shrinks, so a
     * size beyond the file's length leaves it unchanged.
     */
    public void truncateTo(long size) {
        try {
            FileOutputStream f = new FileOutputStream(file, true);
            FileChannel outChan = f.getChannel();
            outChan.truncate(toByteCount(size));
            outChan.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes exactly two bytes, high byte first, matching the order readSamples decodes.
     */
    public void writeSample(short sample) {
        try {
            ByteBuffer b = ByteBuffer.allocate(2);
            b.order(ByteOrder.BIG_ENDIAN);
            b.putShort(sample);
            outputStream.write(b.array(), 0, b.limit());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void writeSamples(short[] samples) {
        for (int i = 0; i < samples.length; i++) {
            writeSample(samples[i]);
        }
    }
}
