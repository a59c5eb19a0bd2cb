/*
 * Turns log calls into messages so callers return at once, and does the work on two looper threads
 * that share one BufferingLogSink. Records go to a writer thread, which adds them to the sink, and
 * for code 3 flushes right after. Plain flush requests go to a second thread that only flushes.
 * Both threads lock on the sink, so an add and a flush never run at the same time. Messages on one
 * thread run in send order, but nothing orders messages across the two threads.
 */
package com.fennolix.frog.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fennolix.sync.api.KeyExtractor;
import com.fennolix.sync.api.SyncListener;
import com.fennolix.sync.api.SyncStore;
import com.fennolix.sync.api.Throttle;
import com.fennolix.stat.model.StatRecord;

public class AsyncLogger implements SyncListener {

    private final HandlerThread writeThread;
    private final Handler writeHandler;
    private final HandlerThread flushThread;
    private final Handler flushHandler;
    private final SyncListener sink;

    /**
     * Hands records to a {@link BufferingLogSink} on a writer thread and runs flushes on a
     * separate thread, as decided by the {@link Throttle} passed in.
     */
    public AsyncLogger(SyncStore store, KeyExtractor uploader, Throttle count) {
        // The sink is the only state the two threads share, and every call into it below is made
        // while holding its monitor.
        sink = new BufferingLogSink(store, uploader, count);
        writeThread = new HandlerThread("FrogLogHandlerThread");
        // The thread must be started before getLooper() is called, since that call waits for the
        // looper to exist.
        writeThread.start();

        Handler.Callback writeHandle = new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                boolean handle = false;
                // For any other code it returns false, so the Handler falls back to its own
                // handleMessage, which does nothing for a plain Handler.
                if (null != msg && (msg.what == WRITE_SINGLE || msg.what == WRITE_SINGLE_CONTINUOUS_FLUSH)) {
                    StatRecord item;
                    if (msg.what == WRITE_SINGLE_CONTINUOUS_FLUSH) {
                        item = (StatRecord) msg.obj;
                        // The add and the flush sit under one lock, so no add or flush from the
                        // other thread can run between them.
                        synchronized (sink) {
                            sink.add(item);
                            sink.flush();
                        }
                        handle = true;
                    } else {
                        item = (StatRecord) msg.obj;
                        synchronized (sink) {
                            sink.add(item);
                        }
                        handle = true;
                    }
                }

                return handle;
            }
        };
        // Messages sent to this handler run one at a time on the writer thread.
        writeHandler = new Handler(writeThread.getLooper(), writeHandle);

        flushThread = new HandlerThread("FrogFlushHandlerThread");
        flushThread.start();
        Handler.Callback flushHandle = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean handle = false;
                if (null != msg && msg.what == FLUSH) {
                    synchronized (sink) {
                        sink.flush();
                    }
                    handle = true;
                }
                return handle;
            }
        };
        // Uploads run here, so callers of flush() never wait on the network. While a flush holds
        // the sink lock, the writer thread waits, but callers of add() only queue messages.
        flushHandler = new Handler(flushThread.getLooper(), flushHandle);
    }

    /**
     * The writer callback handles codes 1 and 3, and the flush callback handles only code 2.
     */
    private static final int WRITE_SINGLE = 1;
    private static final int FLUSH = 2;
    private static final int WRITE_SINGLE_CONTINUOUS_FLUSH = 3;

    @Override
    public void add(StatRecord item) {
        // The record goes into the message's obj by reference, so changes made to it before the
        // writer thread runs are what gets stored.
        final Message msg = writeHandler.obtainMessage(WRITE_SINGLE, item);
        writeHandler.sendMessage(msg);
    }

    @Override
    public void addItem(StatRecord item, boolean flush) {
        if (flush) {
            // When flush is true, code 3 keeps the add and the flush on the writer thread in that
            // order. A separate FLUSH could run on the other thread before the record is added.
            final Message msg = writeHandler.obtainMessage(WRITE_SINGLE_CONTINUOUS_FLUSH, item);
            writeHandler.sendMessage(msg);
        } else {
            add(item);
        }
    }

    @Override
    public void flush() {
        final Message msg = flushHandler.obtainMessage(FLUSH);
        // This goes to a different thread than add(), so a flush() called right after add() may
        // run before that record reaches the sink.
        flushHandler.sendMessage(msg);
    }
}
