package com.dordefen.copernicanorrery;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int asteroidbelt=0x7f020000;
        public static final int black_alpha=0x7f020001;
        public static final int daymark=0x7f020002;
        public static final int daytick=0x7f020003;
        public static final int earth_n1=0x7f020004;
        public static final int earth_n2=0x7f020005;
        public static final int earth_n3=0x7f020006;
        public static final int earth_n4=0x7f020007;
        public static final int fxcheckbox=0x7f020008;
        public static final int fxcheckbox_checked=0x7f020009;
        public static final int gold=0x7f02000a;
        public static final int greyish=0x7f02000b;
        public static final int hubble=0x7f02000c;
        public static final int ic_action_search=0x7f02000d;
        public static final int ic_audio_vol=0x7f02000e;
        public static final int ic_audio_vol_mute=0x7f02000f;
        public static final int ic_launcher=0x7f020010;
        public static final int ic_media_pause=0x7f020011;
        public static final int ic_media_play=0x7f020012;
        public static final int jupiter_n1=0x7f020013;
        public static final int jupiter_n2=0x7f020014;
        public static final int jupiter_n3=0x7f020015;
        public static final int jupiter_n4=0x7f020016;
        public static final int logo=0x7f020017;
        public static final int mars_n1=0x7f020018;
        public static final int mars_n2=0x7f020019;
        public static final int mars_n3=0x7f02001a;
        public static final int mars_n4=0x7f02001b;
        public static final int mercury_n1=0x7f02001c;
        public static final int mercury_n2=0x7f02001d;
        public static final int mercury_n3=0x7f02001e;
        public static final int mercury_n4=0x7f02001f;
        public static final int milkyway_southern_hemisphere=0x7f020020;
        public static final int moon_n1s=0x7f020021;
        public static final int moon_n2s=0x7f020022;
        public static final int moon_n3s=0x7f020023;
        public static final int moon_n4s=0x7f020024;
        public static final int musiccheckbox=0x7f020025;
        public static final int musiccheckbox_checked=0x7f020026;
        public static final int neptune_n1=0x7f020027;
        public static final int neptune_n2=0x7f020028;
        public static final int neptune_n3=0x7f020029;
        public static final int neptune_n4=0x7f02002a;
        public static final int orbit=0x7f02002b;
        public static final int saturn_n1=0x7f02002c;
        public static final int saturn_n2=0x7f02002d;
        public static final int saturn_n3=0x7f02002e;
        public static final int saturn_n4=0x7f02002f;
        public static final int saturnrings=0x7f020030;
        public static final int sun_n1=0x7f020031;
        public static final int sun_n2=0x7f020032;
        public static final int sun_n3=0x7f020033;
        public static final int sun_n4=0x7f020034;
        public static final int uranus_n1=0x7f020035;
        public static final int uranus_n2=0x7f020036;
        public static final int uranus_n3=0x7f020037;
        public static final int uranus_n4=0x7f020038;
        public static final int venus_n1=0x7f020039;
        public static final int venus_n2=0x7f02003a;
        public static final int venus_n3=0x7f02003b;
        public static final int venus_n4=0x7f02003c;
        public static final int z000_aries=0x7f02003d;
        public static final int z030_taurus=0x7f02003e;
        public static final int z060_gemini=0x7f02003f;
        public static final int z090_cancer=0x7f020040;
        public static final int z120_leo=0x7f020041;
        public static final int z150_virgo=0x7f020042;
        public static final int z180_libra=0x7f020043;
        public static final int z210_scorpio=0x7f020044;
        public static final int z240_sagittarius=0x7f020045;
        public static final int z270_capricorn=0x7f020046;
        public static final int z300_aquarius=0x7f020047;
        public static final int z330_pisces=0x7f020048;
    }
    public static final class id {
        public static final int info_text=0x7f080000;
        public static final int legal_text=0x7f080001;
        public static final int menu_settings=0x7f080003;
        public static final int orreryViewLayout=0x7f080002;
    }
    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_copernican_orrery=0x7f030001;
    }
    public static final class menu {
        public static final int activity_about=0x7f070000;
        public static final int activity_copernican_orrery=0x7f070001;
    }
    public static final class raw {
        public static final int celestial_temple=0x7f040000;
        public static final int clocktic=0x7f040001;
        public static final int info=0x7f040002;
        public static final int legal=0x7f040003;
        public static final int ticking=0x7f040004;
    }
    public static final class string {
        public static final int MONTH01=0x7f050004;
        public static final int MONTH02=0x7f050005;
        public static final int MONTH03=0x7f050006;
        public static final int MONTH04=0x7f050007;
        public static final int MONTH05=0x7f050008;
        public static final int MONTH06=0x7f050009;
        public static final int MONTH07=0x7f05000a;
        public static final int MONTH08=0x7f05000b;
        public static final int MONTH09=0x7f05000c;
        public static final int MONTH10=0x7f05000d;
        public static final int MONTH11=0x7f05000e;
        public static final int MONTH12=0x7f05000f;
        public static final int SMONTH01=0x7f050010;
        public static final int SMONTH02=0x7f050011;
        public static final int SMONTH03=0x7f050012;
        public static final int SMONTH04=0x7f050013;
        public static final int SMONTH05=0x7f050014;
        public static final int SMONTH06=0x7f050015;
        public static final int SMONTH07=0x7f050016;
        public static final int SMONTH08=0x7f050017;
        public static final int SMONTH09=0x7f050018;
        public static final int SMONTH10=0x7f050019;
        public static final int SMONTH11=0x7f05001a;
        public static final int SMONTH12=0x7f05001b;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int menu_settings=0x7f050002;
        public static final int title_activity_about=0x7f05001c;
        public static final int title_activity_copernican_orrery=0x7f050003;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
        public static final int FloatingWindow=0x7f060002;
        public static final int Theme_Transparent=0x7f060001;
    }
}
