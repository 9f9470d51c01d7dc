/*
 * Lets the user trim a local video with two seek bars measured in milliseconds and writes the
 * chosen span to a new MP4. initView wires both bars to one listener that refreshes the time
 * labels. The save button calls save, which checks the range, disables the button and runs clip on
 * a ThreadPool thread before reporting back on the UI thread. clip takes encoded samples from a
 * MediaExtractor and passes them straight to a MediaMuxer, so the output keeps the source's
 * codecs.
 */
package com.draberix.dashcamconnect.activity;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.draberix.base.basemodel.base.BaseActivity;
import cn.draberix.base.basemodel.utils.DateUtils;
import cn.draberix.base.basemodel.utils.FileUtil;
import cn.draberix.base.basemodel.utils.ThreadPool;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.utils.TimerUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * 视频剪辑: picks a start and an end within the local video "path" ("duration" in ms) and saves
 * that part as a new MP4 in the small-video folder, copying the samples without re-encoding.
 */
public class VideoEditActivity extends BaseActivity {

    private SeekBar id_seek_start;
    private SeekBar id_seek_end;
    private TextView id_tv_start;
    private TextView id_tv_end;
    private Button id_btn_save;
    private String path;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_edit;
    }

    @Override
    protected void initView() {
        CommonTitleBar titlebar = findViewById(R.id.titlebar);
        id_seek_start = findViewById(R.id.id_seek_start);
        id_seek_end = findViewById(R.id.id_seek_end);
        id_tv_start = findViewById(R.id.id_tv_start);
        id_tv_end = findViewById(R.id.id_tv_end);
        id_btn_save = findViewById(R.id.id_btn_save);

        path = getIntent().getStringExtra("path");
        // A missing extra gives 0, which leaves both bars zero-length, so any save fails the range
        // check.
        int duration = getIntent().getIntExtra("duration", 0);
        ((TextView) findViewById(R.id.id_tv_name)).setText(new File(path).getName());

        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        // Both bars run over the whole video in ms; the clip starts as all of it.
        id_seek_start.setMax(duration);
        id_seek_end.setMax(duration);
        id_seek_end.setProgress(duration);
        // One listener serves both bars and refreshes both labels whichever bar moved; the bars
        // are not tied together, so save's range check is what keeps start before end.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showTimes();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        id_seek_start.setOnSeekBarChangeListener(listener);
        id_seek_end.setOnSeekBarChangeListener(listener);
        // Fills the labels once for the starting positions 0 and duration, before any bar moves.
        showTimes();
        id_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void showTimes() {
        id_tv_start.setText(TimerUtils.getMSTime(id_seek_start.getProgress()));
        id_tv_end.setText(TimerUtils.getMSTime(id_seek_end.getProgress()));
    }

    /**
     * Saves <small-video folder>/<YMDHMS>.mp4 on a pool thread, then toasts the result.
     */
    private void save() {
        // Progress is in ms and MediaExtractor works in µs, so 12500 ms becomes 12500000 µs; the
        // long literal keeps the product from overflowing int for videos past about 35 minutes.
        final long startUs = id_seek_start.getProgress() * 1000L;
        final long endUs = id_seek_end.getProgress() * 1000L;
        // Equal positions are rejected too, so a clip always spans at least one ms.
        if (endUs <= startUs) {
            showToast(getString(R.string.video_edit_range));
            return;
        }
        final String out = FileUtil.getSmallVideoPath() + "/" + DateUtils.getYMDHMSTime() + ".mp4";
        // Stays disabled until the worker reports back, so a second tap cannot start another clip
        // meanwhile.
        id_btn_save.setEnabled(false);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = clip(path, out, startUs, endUs);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        id_btn_save.setEnabled(true);
                        showToast(getString(ok ? R.string.live_record_complete : R.string.video_edit_failed));
                    }
                });
            }
        });
    }

    /**
     * Copies the audio and video samples from the sync frame at or before startUs up to endUs
     * into a new MP4, timestamps starting at 0. Returns false, leaving no file, if anything fails.
     */
    static boolean clip(String src, String dst, long startUs, long endUs) {
        // The extractor reads src and the muxer writes dst; both are released in finally whatever
        // happens.
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean ok = false;
        try {
            extractor.setDataSource(src);
            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps each extractor track index to its muxer track index; unselected tracks keep 0,
            // but their samples are never read.
            int[] tracks = new int[extractor.getTrackCount()];
            // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE declared by any kept
            // track, so one sample always fits.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Only audio and video tracks are selected and copied; every other track is left
                // out.
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    // Tracks must be added before muxer.start, since MediaMuxer accepts no new
                    // tracks once started.
                    tracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            // Seeking to the previous sync frame makes the clip open on a key frame, so it can
            // begin before startUs: with key frames every 2 s and startUs at 5 s, copying starts
            // at 4 s.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Time of the first copied sample, -1 until one is written; subtracting it makes
            // output timestamps start at 0.
            long firstUs = -1;
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                // A negative size means no selected track has samples left.
                if (info.size < 0) break;
                long timeUs = extractor.getSampleTime();
                // The first sample later than endUs stops the copy for every track at once.
                if (timeUs > endUs) break;
                if (firstUs < 0) firstUs = timeUs;
                info.offset = 0;
                // Any sample timed before firstUs is clamped to 0 rather than given a negative
                // time.
                info.presentationTimeUs = Math.max(0, timeUs - firstUs);
                // The extractor's sync flag becomes the muxer's key-frame flag, so the output
                // keeps its seek points.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                // The sample's extractor track is translated to its muxer track through the tracks
                // array.
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            // stop finishes the MP4; ok becomes true only after it returns, so any earlier
            // exception leaves ok false.
            muxer.stop();
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            extractor.release();
            if (muxer != null) {
                // A throw from release is caught here so that the file cleanup below still runs.
                try {
                    muxer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!ok) {
                // A failed clip removes its partial output, so only complete files stay in the
                // folder.
                new File(dst).delete();
            }
        }
        return ok;
    }
}
