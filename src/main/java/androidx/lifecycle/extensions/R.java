package androidx.lifecycle.extensions;

public final class R {

    public static final class attr {}

    public static final class styleable {
        public static int[] a = {
                16843173, 16843551, 16844359, 2130968635,
                2130969286
        };
        public static int[] b = {
                2130969161, 2130969162, 2130969163, 2130969164,
                2130969165, 2130969166, 2130969167, 2130969168
        };
        public static int[] c = {
                16844082, 16844083, 16844095, 16844143,
                16844144, 2130969158, 2130969169, 2130969170,
                2130969171, 2130970044
        };
        public static int[] d = {
                16842755, 16842960, 16842961
        };
        public static int[] e = {
                16842755, 16842961
        };
        public static int[] f = {
                16843165, 16843166, 16843169, 16843170,
                16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051
        };
        public static int[] g = {
                16843173, 16844052
        };
    }

    public static final class style {}

    public static final class string {}

    public static final class layout {}

    public static final class drawable {}

    public static final class integer {}

    public static final class dimen {}

    public static final class anim {}

    public static final class color {}

    public static final class id {}
}
