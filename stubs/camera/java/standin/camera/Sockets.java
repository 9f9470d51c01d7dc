// Stand-in for the dash camera (a device), on loopback: the open sockets of one of its services
// (listeners and connections) and the threads that serve them, so that stop() and refuse() can
// close them all at once and wait until the port is free again.
package standin.camera;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Sockets {

    private final Set<Closeable> open = new LinkedHashSet<>();
    private final Set<Thread> threads = new LinkedHashSet<>();
    private boolean closed;

    /** Runs r on a daemon thread of this service. */
    void start(String name, final Runnable r) {
        Thread t = new Thread(() -> {
            try {
                r.run();
            } finally {
                synchronized (this) {
                    threads.remove(Thread.currentThread());
                }
            }
        }, name);
        t.setDaemon(true);
        synchronized (this) {
            threads.add(t);
        }
        t.start();
    }

    synchronized void add(Closeable c) {
        if (closed) {
            quietClose(c);
        } else {
            open.add(c);
        }
    }

    synchronized <T extends Closeable> List<T> all(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Closeable c : open) {
            if (type.isInstance(c)) list.add(type.cast(c));
        }
        return list;
    }

    void close(Closeable c) {
        synchronized (this) {
            open.remove(c);
        }
        quietClose(c);
    }

    /**
     * Closes every socket, then waits for the threads: a listener is gone from the kernel only
     * once the thread blocked in accept() or receive() has left it.
     */
    void closeAll() {
        List<Closeable> list;
        synchronized (this) {
            closed = true;
            list = new ArrayList<>(open);
            open.clear();
        }
        for (Closeable c : list) quietClose(c);
        List<Thread> running;
        synchronized (this) {
            running = new ArrayList<>(threads);
        }
        for (Thread t : running) {
            if (t == Thread.currentThread()) continue;
            t.interrupt();
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static void quietClose(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            // already gone
        }
    }
}
