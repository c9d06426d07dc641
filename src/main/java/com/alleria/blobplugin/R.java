package com.alleria.blobplugin;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int mgbackbutton=0x7f020001;
        public static final int mgclosebutton=0x7f020002;
        public static final int mgmoregamesimage=0x7f020003;
    }
    public static final class id {
        public static final int mgclosebtn=0x7f050004;
        public static final int mgrelativeLayout1=0x7f050002;
        public static final int mgtablelayout=0x7f050000;
        public static final int mgtablerow1=0x7f050001;
        public static final int mgwebview=0x7f050005;
        public static final int moregamesimg=0x7f050003;
        public static final int relativeLayout1=0x7f050008;
        public static final int tableRow1=0x7f050007;
        public static final int wbCloseBtn=0x7f050009;
        public static final int wbWebView=0x7f05000a;
        public static final int wbtablelayout=0x7f050006;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int moregameslayout=0x7f030001;
        public static final int webbrowserlayout=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
