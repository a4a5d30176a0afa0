// Stand-in for the native call-recording library's constants (net.callrec.app), which no registry serves.
package net.callrec.app;

public class ProcessingBase {
    /** Keys of the settings bundle that NativeCallRecService.d reads. */
    public static final class IntentKey {
        public static final IntentKey a = new IntentKey();

        /** Key of the output file path. */
        public String a() {
            return "path";
        }

        /** Key of the maximum duration in minutes (-1: no limit). */
        public String c() {
            return "max_duration";
        }

        /** Key of the phone number. */
        public String d() {
            return "phone_number";
        }

        /** Key of the call direction (TypeCall). */
        public String e() {
            return "type_call";
        }
    }

    /** Call directions. */
    public static final class TypeCall {
        public static final TypeCall a = new TypeCall();

        /** Incoming call. */
        public int a() {
            return 0;
        }

        /** Outgoing call. */
        public int b() {
            return 1;
        }
    }
}
