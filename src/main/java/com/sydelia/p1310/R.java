package com.sydelia.p1310;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class string {
        public static final int AppName=0x7f040001;
        public static final int AppUrl=0x7f040002;
        public static final int AppUrlweb=0x7f040003;
        public static final int CFBundleIdentifier=0x7f040004;
        public static final int CFBundleShortVersionString=0x7f040005;
        public static final int CFBundleVersion=0x7f040006;
        public static final int ChannelCenter=0x7f04000c;
        public static final int ChannelCompanyId=0x7f04000b;
        public static final int ChannelDebug=0x7f04000d;
        public static final int ChannelId=0x7f040008;
        public static final int ChannelKey=0x7f040009;
        public static final int ChannelName=0x7f040007;
        public static final int ChannelUrl=0x7f04000a;
        public static final int app_name=0x7f040000;
    }
}
