// Stand-in for the native call-recording library's listener (net.callrec.app), which no registry serves.
package net.callrec.app;

public interface NativeRecordingListener {
    /** The recording started. */
    void a();

    /** The recording stopped at its maximum duration. */
    void b();

    /** The recording failed. */
    void c();
}
