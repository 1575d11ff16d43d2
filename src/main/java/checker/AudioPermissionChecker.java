/*
 * Probes microphone access by trying to record instead of asking the permission API. Each setup
 * step returns false when it fails, and any throwable also counts as not granted.
 */
package checker;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 开始一次录音并立即停止，被拒绝时录音状态不是RECORDING
 */
public class AudioPermissionChecker {

    private static final int SAMPLE_RATE = 8000;

    public AudioPermissionChecker(Context context) {
    }

    /**
     * The order is fixed: start recording, read the recording state, then stop. The finally block
     * releases the record on every path, including the early return after construction.
     */
    public boolean isGranted() {
        AudioRecord record = null;
        try {
            int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // getMinBufferSize returns a negative error code when the 8000 Hz mono 16-bit setup is
            // unsupported.
            if (bufferSize <= 0) {
                return false;
            }
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            boolean recording = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            record.stop();
            return recording;
        } catch (Throwable e) {
            return false;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }
}
