package androidx.navigation.common;

public final class R {

    public static final class attr {}

    public static final class styleable {
        public static int[] a = {
                16842960, 2130969005, 2130969072, 2130969085,
                2130969293, 2130969636, 2130969637, 2130969638,
                2130969639, 2130969640, 2130969686
        };
        public static int[] b = {
                16842755, 16843245, 2130968649, 2130969588
        };
        public static int[] c = {
                16844014, 2130968579, 2130969490, 2130970047
        };
        public static int[] d = {
                2130969807
        };
        public static int[] e = {
                16842753, 16842960, 2130969693
        };
    }
}
