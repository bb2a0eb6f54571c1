/*
 * Sets up one LAME encoder for mono 16-bit input at a fixed bit rate and turns PCM blocks into MP3
 * frames. Callers use one instance per file, in order: encode any number of blocks, flush once,
 * then close.
 */
package com.mirerel.freeofflinemusic.utils.recorder;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

/**
 * Mono 16-bit PCM to MP3 with jump3r's LAME port. Wires the encoder modules directly, as jump3r's
 * LameEncoder does, because LameEncoder needs javax.sound, which Android lacks.
 */
final class Mp3Encoder {
    private final Lame lame = new Lame();
    private final LameGlobalFlags flags;

    Mp3Encoder(int sampleRate, int bitRateKbps) {
        GainAnalysis ga = new GainAnalysis();
        BitStream bs = new BitStream();
        Presets p = new Presets();
        QuantizePVT qupvt = new QuantizePVT();
        Quantize qu = new Quantize();
        VBRTag vbr = new VBRTag();
        Version ver = new Version();
        ID3Tag id3 = new ID3Tag();
        Reservoir rv = new Reservoir();
        Takehiro tak = new Takehiro();
        MPGLib mpg = new MPGLib();
        Interface intf = new Interface();
        Common common = new Common();
        // Cross-links the modules so each holds the others it calls; this is done before any
        // lame_* call.
        lame.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
        bs.setModules(ga, mpg, ver, vbr);
        id3.setModules(bs, ver);
        p.setModules(lame);
        qu.setModules(bs, rv, qupvt, tak);
        qupvt.setModules(tak, rv, lame.enc.psy);
        rv.setModules(bs);
        tak.setModules(qupvt);
        vbr.setModules(lame, bs, ver);
        mpg.setModules(intf, common);
        intf.setModules(vbr, common);

        // lame_init returns flags holding defaults; the fields below override them before
        // lame_init_params checks the whole set.
        flags = lame.lame_init();
        flags.num_channels = 1;
        flags.in_samplerate = sampleRate;
        flags.mode = MPEGMode.MONO;
        flags.brate = bitRateKbps;
        flags.quality = 5;
        id3.id3tag_init(flags);
        // Turned off after id3tag_init so no ID3 tag is written into the stream, and ReplayGain
        // analysis is skipped.
        flags.write_id3tag_automatic = false;
        flags.findReplayGain = false;
        // A negative result means the parameter set was rejected; the constructor then throws
        // instead of returning an unusable encoder.
        if (lame.lame_init_params(flags) < 0) {
            throw new IllegalStateException("MP3 encoder set-up failed");
        }
    }

    /** Encodes [count] samples into [mp3] (at least 1.25 * count + 7200 bytes); returns the bytes written. */
    int encode(short[] pcm, int count, byte[] mp3) {
        int[] samples = new int[count];
        for (int i = 0; i < count; i++) {
            // Shifts each 16-bit sample into the top of an int, the range the int-input call
            // takes: 1 becomes 65536 and -32768 becomes -2147483648.
            samples[i] = pcm[i] << 16;
        }
        // The same array is passed for both channels, since the encoder was set to one channel.
        return lame.lame_encode_buffer_int(flags, samples, samples, count, mp3, 0, mp3.length);
    }

    /** Writes the last frames into [mp3]; returns the bytes written. */
    int flush(byte[] mp3) {
        return lame.lame_encode_flush(flags, mp3, 0, mp3.length);
    }

    void close() {
        lame.lame_close(flags);
    }
}
