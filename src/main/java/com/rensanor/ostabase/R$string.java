/*
 * Holds a flat table of public static final int constants whose names end in the same hex digits
 * as their values, so code elsewhere can refer to a fixed integer through a symbolic name instead
 * of a literal. The class has no methods and no mutable state, and it cannot be instantiated.
 * Because every field is a static final primitive with a constant initializer, each one is a
 * compile-time constant that javac copies into any class that reads it.
 */
package com.rensanor.ostabase;

/** @noinspection unused*/
public final class R$string {
    /**
     * The private constructor blocks instantiation, so the constants can only be reached as static
     * members of the class.
     */
    private R$string() {}

    /**
     * As a compile-time constant, this value is copied into every referencing class at compile
     * time, so changing it here has no effect on those classes until they are recompiled too.
     */
    public static final int string_7f130117 = 0x7f130117;
    public static final int string_7f1302dd = 0x7f1302dd;
    public static final int string_7f1303bd = 0x7f1303bd;
    public static final int string_7f130478 = 0x7f130478;
    public static final int string_7f1305ed = 0x7f1305ed;
    public static final int string_7f130748 = 0x7f130748;
    public static final int string_7f130945 = 0x7f130945;
    public static final int string_7f130119 = 0x7f130119;
    public static final int string_7f1302de = 0x7f1302de;
    public static final int string_7f1303bf = 0x7f1303bf;
    public static final int string_7f130480 = 0x7f130480;
    public static final int string_7f1305f1 = 0x7f1305f1;
    public static final int string_7f13074a = 0x7f13074a;
    public static final int string_7f130948 = 0x7f130948;
    public static final int string_7f130128 = 0x7f130128;
    public static final int string_7f1302e0 = 0x7f1302e0;
    public static final int string_7f1303c8 = 0x7f1303c8;
    public static final int string_7f130489 = 0x7f130489;
    public static final int string_7f1305f3 = 0x7f1305f3;
    public static final int string_7f13075f = 0x7f13075f;
    public static final int string_7f130957 = 0x7f130957;
    public static final int string_7f130129 = 0x7f130129;
    public static final int string_7f1302e1 = 0x7f1302e1;
    public static final int string_7f1303c9 = 0x7f1303c9;
    public static final int string_7f13048a = 0x7f13048a;
    public static final int string_7f1305f4 = 0x7f1305f4;
    public static final int string_7f130761 = 0x7f130761;
    public static final int string_7f13012a = 0x7f13012a;
    public static final int string_7f1302e2 = 0x7f1302e2;
    public static final int string_7f1303ca = 0x7f1303ca;
    public static final int string_7f13048b = 0x7f13048b;
    public static final int string_7f1305f5 = 0x7f1305f5;
    public static final int string_7f13076d = 0x7f13076d;
    public static final int string_7f130132 = 0x7f130132;
    public static final int string_7f1302e3 = 0x7f1302e3;
    public static final int string_7f1303cb = 0x7f1303cb;
    public static final int string_7f13048c = 0x7f13048c;
    public static final int string_7f130603 = 0x7f130603;
    public static final int string_7f13076e = 0x7f13076e;
    public static final int string_7f130137 = 0x7f130137;
    public static final int string_7f1302e4 = 0x7f1302e4;
    public static final int string_7f1303ce = 0x7f1303ce;
    public static final int string_7f13048f = 0x7f13048f;
    public static final int string_7f13060c = 0x7f13060c;
    public static final int string_7f130778 = 0x7f130778;
    public static final int string_7f130138 = 0x7f130138;
    public static final int string_7f1302e5 = 0x7f1302e5;
    public static final int string_7f1303cf = 0x7f1303cf;
    public static final int string_7f13049a = 0x7f13049a;
    public static final int string_7f13060d = 0x7f13060d;
    public static final int string_7f13077d = 0x7f13077d;
    public static final int string_7f130145 = 0x7f130145;
    public static final int string_7f1302e6 = 0x7f1302e6;
    public static final int string_7f1303d4 = 0x7f1303d4;
    public static final int string_7f13049c = 0x7f13049c;
    public static final int string_7f130611 = 0x7f130611;
    public static final int string_7f1307b4 = 0x7f1307b4;
    public static final int string_7f13014a = 0x7f13014a;
    public static final int string_7f1302e8 = 0x7f1302e8;
    public static final int string_7f1303d5 = 0x7f1303d5;
    public static final int string_7f13049d = 0x7f13049d;
    public static final int string_7f130613 = 0x7f130613;
    public static final int string_7f1307be = 0x7f1307be;
    public static final int string_7f13016b = 0x7f13016b;
    public static final int string_7f1302e9 = 0x7f1302e9;
    public static final int string_7f1303d6 = 0x7f1303d6;
    public static final int string_7f13049e = 0x7f13049e;
    public static final int string_7f130619 = 0x7f130619;
    public static final int string_7f1307bf = 0x7f1307bf;
    public static final int string_7f13016c = 0x7f13016c;
    public static final int string_7f1302ea = 0x7f1302ea;
    public static final int string_7f1303d7 = 0x7f1303d7;
    public static final int string_7f1304b4 = 0x7f1304b4;
    public static final int string_7f130631 = 0x7f130631;
    public static final int string_7f1307c0 = 0x7f1307c0;
    public static final int string_7f13016d = 0x7f13016d;
    public static final int string_7f1302ec = 0x7f1302ec;
    public static final int string_7f1303d8 = 0x7f1303d8;
    public static final int string_7f1304b5 = 0x7f1304b5;
    public static final int string_7f130633 = 0x7f130633;
    public static final int string_7f1307c1 = 0x7f1307c1;
    public static final int string_7f13017e = 0x7f13017e;
    public static final int string_7f1302ed = 0x7f1302ed;
    public static final int string_7f1303dd = 0x7f1303dd;
    public static final int string_7f1304b7 = 0x7f1304b7;
    public static final int string_7f13063b = 0x7f13063b;
    public static final int string_7f1307c8 = 0x7f1307c8;
    public static final int string_7f13017f = 0x7f13017f;
    public static final int string_7f1302ee = 0x7f1302ee;
    public static final int string_7f1303e0 = 0x7f1303e0;
    public static final int string_7f1304b8 = 0x7f1304b8;
    public static final int string_7f13063c = 0x7f13063c;
    public static final int string_7f1308a2 = 0x7f1308a2;
    public static final int string_7f130190 = 0x7f130190;
    public static final int string_7f1302ef = 0x7f1302ef;
    public static final int string_7f1303e2 = 0x7f1303e2;
    public static final int string_7f1304c4 = 0x7f1304c4;
    public static final int string_7f130640 = 0x7f130640;
    public static final int string_7f1308a5 = 0x7f1308a5;
    public static final int string_7f130195 = 0x7f130195;
    public static final int string_7f1302f0 = 0x7f1302f0;
    public static final int string_7f1303ee = 0x7f1303ee;
    public static final int string_7f1304c5 = 0x7f1304c5;
    public static final int string_7f130654 = 0x7f130654;
    public static final int string_7f1308a6 = 0x7f1308a6;
    public static final int string_7f1301af = 0x7f1301af;
    public static final int string_7f1302f2 = 0x7f1302f2;
    public static final int string_7f1303f8 = 0x7f1303f8;
    public static final int string_7f1304d4 = 0x7f1304d4;
    public static final int string_7f130667 = 0x7f130667;
    public static final int string_7f1308a7 = 0x7f1308a7;
    public static final int string_7f1301d5 = 0x7f1301d5;
    public static final int string_7f1302f4 = 0x7f1302f4;
    public static final int string_7f1303fa = 0x7f1303fa;
    public static final int string_7f1304d5 = 0x7f1304d5;
    public static final int string_7f130669 = 0x7f130669;
    public static final int string_7f1308a8 = 0x7f1308a8;
    public static final int string_7f1301d9 = 0x7f1301d9;
    public static final int string_7f1302fa = 0x7f1302fa;
    public static final int string_7f13040b = 0x7f13040b;
    public static final int string_7f1304d6 = 0x7f1304d6;
    public static final int string_7f13066d = 0x7f13066d;
    public static final int string_7f1308a9 = 0x7f1308a9;
    public static final int string_7f1301da = 0x7f1301da;
    public static final int string_7f1302fb = 0x7f1302fb;
    public static final int string_7f130431 = 0x7f130431;
    public static final int string_7f1304d7 = 0x7f1304d7;
    public static final int string_7f13066e = 0x7f13066e;
    public static final int string_7f1308aa = 0x7f1308aa;
    public static final int string_7f1301e7 = 0x7f1301e7;
    public static final int string_7f1302fc = 0x7f1302fc;
    public static final int string_7f130434 = 0x7f130434;
    public static final int string_7f1304d8 = 0x7f1304d8;
    public static final int string_7f13066f = 0x7f13066f;
    public static final int string_7f1308ab = 0x7f1308ab;
    public static final int string_7f1301ec = 0x7f1301ec;
    public static final int string_7f1302fd = 0x7f1302fd;
    public static final int string_7f130436 = 0x7f130436;
    public static final int string_7f1304d9 = 0x7f1304d9;
    public static final int string_7f130688 = 0x7f130688;
    public static final int string_7f1308ac = 0x7f1308ac;
    public static final int string_7f1301ee = 0x7f1301ee;
    public static final int string_7f1302fe = 0x7f1302fe;
    public static final int string_7f13043e = 0x7f13043e;
    public static final int string_7f1304da = 0x7f1304da;
    public static final int string_7f130693 = 0x7f130693;
    public static final int string_7f1308ad = 0x7f1308ad;
    public static final int string_7f1301ef = 0x7f1301ef;
    public static final int string_7f130300 = 0x7f130300;
    public static final int string_7f13043f = 0x7f13043f;
    public static final int string_7f1304dc = 0x7f1304dc;
    public static final int string_7f130697 = 0x7f130697;
    public static final int string_7f1308ae = 0x7f1308ae;
    public static final int string_7f130200 = 0x7f130200;
    public static final int string_7f130301 = 0x7f130301;
    public static final int string_7f130440 = 0x7f130440;
    public static final int string_7f1304de = 0x7f1304de;
    public static final int string_7f1306a0 = 0x7f1306a0;
    public static final int string_7f1308b0 = 0x7f1308b0;

    /**
     * The blank line above is only a visual break, and the fields below have the same form and the
     * same constant-inlining behaviour as those above.
     */
    public static final int string_7f130010 = 0x7f130010;
    public static final int string_7f130201 = 0x7f130201;
    public static final int string_7f130302 = 0x7f130302;
    public static final int string_7f130441 = 0x7f130441;
    public static final int string_7f1304ee = 0x7f1304ee;
    public static final int string_7f1306b7 = 0x7f1306b7;
    public static final int string_7f1308b1 = 0x7f1308b1;
    public static final int string_7f130015 = 0x7f130015;
    public static final int string_7f130206 = 0x7f130206;
    public static final int string_7f130303 = 0x7f130303;
    public static final int string_7f13044a = 0x7f13044a;
    public static final int string_7f130500 = 0x7f130500;
    public static final int string_7f1306b9 = 0x7f1306b9;
    public static final int string_7f1308b9 = 0x7f1308b9;
    public static final int string_7f13005a = 0x7f13005a;
    public static final int string_7f130207 = 0x7f130207;
    public static final int string_7f130304 = 0x7f130304;
    public static final int string_7f13044b = 0x7f13044b;
    public static final int string_7f130501 = 0x7f130501;
    public static final int string_7f1306ba = 0x7f1306ba;
    public static final int string_7f1308bf = 0x7f1308bf;
    public static final int string_7f13005f = 0x7f13005f;
    public static final int string_7f130221 = 0x7f130221;
    public static final int string_7f130307 = 0x7f130307;
    public static final int string_7f130451 = 0x7f130451;
    public static final int string_7f130502 = 0x7f130502;
    public static final int string_7f1306bb = 0x7f1306bb;
    public static final int string_7f1308c0 = 0x7f1308c0;
    public static final int string_7f130066 = 0x7f130066;
    public static final int string_7f130224 = 0x7f130224;
    public static final int string_7f130309 = 0x7f130309;
    public static final int string_7f130452 = 0x7f130452;
    public static final int string_7f130506 = 0x7f130506;
    public static final int string_7f1306bc = 0x7f1306bc;
    public static final int string_7f1308c1 = 0x7f1308c1;
    public static final int string_7f13006e = 0x7f13006e;
    public static final int string_7f130226 = 0x7f130226;
    public static final int string_7f13030a = 0x7f13030a;
    public static final int string_7f130453 = 0x7f130453;
    public static final int string_7f130525 = 0x7f130525;
    public static final int string_7f1306be = 0x7f1306be;
    public static final int string_7f1308c2 = 0x7f1308c2;
    public static final int string_7f130072 = 0x7f130072;
    public static final int string_7f130227 = 0x7f130227;
    public static final int string_7f13030f = 0x7f13030f;
    public static final int string_7f130457 = 0x7f130457;
    public static final int string_7f130526 = 0x7f130526;
    public static final int string_7f1306bf = 0x7f1306bf;
    public static final int string_7f1308c4 = 0x7f1308c4;
    public static final int string_7f130073 = 0x7f130073;
    public static final int string_7f130228 = 0x7f130228;
    public static final int string_7f130313 = 0x7f130313;
    public static final int string_7f130459 = 0x7f130459;
    public static final int string_7f130527 = 0x7f130527;
    public static final int string_7f1306cb = 0x7f1306cb;
    public static final int string_7f1308cc = 0x7f1308cc;
    public static final int string_7f130075 = 0x7f130075;
    public static final int string_7f13022b = 0x7f13022b;
    public static final int string_7f130317 = 0x7f130317;
    public static final int string_7f13045b = 0x7f13045b;
    public static final int string_7f130531 = 0x7f130531;
    public static final int string_7f1306d4 = 0x7f1306d4;
    public static final int string_7f1308d8 = 0x7f1308d8;
    public static final int string_7f130078 = 0x7f130078;
    public static final int string_7f13022c = 0x7f13022c;
    public static final int string_7f13031a = 0x7f13031a;
    public static final int string_7f13045c = 0x7f13045c;
    public static final int string_7f130561 = 0x7f130561;
    public static final int string_7f1306d6 = 0x7f1306d6;
    public static final int string_7f1308d9 = 0x7f1308d9;
    public static final int string_7f130088 = 0x7f130088;
    public static final int string_7f130233 = 0x7f130233;
    public static final int string_7f130327 = 0x7f130327;
    public static final int string_7f13045d = 0x7f13045d;
    public static final int string_7f130564 = 0x7f130564;
    public static final int string_7f1306e2 = 0x7f1306e2;
    public static final int string_7f1308dd = 0x7f1308dd;
    public static final int string_7f13008a = 0x7f13008a;
    public static final int string_7f130234 = 0x7f130234;
    public static final int string_7f130338 = 0x7f130338;
    public static final int string_7f13045e = 0x7f13045e;
    public static final int string_7f13056e = 0x7f13056e;
    public static final int string_7f1306e5 = 0x7f1306e5;
    public static final int string_7f1308e6 = 0x7f1308e6;
    public static final int string_7f1300bf = 0x7f1300bf;
    public static final int string_7f130236 = 0x7f130236;
    public static final int string_7f13033c = 0x7f13033c;
    public static final int string_7f13045f = 0x7f13045f;
    public static final int string_7f130584 = 0x7f130584;
    public static final int string_7f1306e6 = 0x7f1306e6;
    public static final int string_7f1308e7 = 0x7f1308e7;
    public static final int string_7f1300c0 = 0x7f1300c0;
    public static final int string_7f130237 = 0x7f130237;
    public static final int string_7f130344 = 0x7f130344;
    public static final int string_7f130460 = 0x7f130460;
    public static final int string_7f130585 = 0x7f130585;
    public static final int string_7f1306e7 = 0x7f1306e7;
    public static final int string_7f1308ec = 0x7f1308ec;
    public static final int string_7f1300c6 = 0x7f1300c6;
    public static final int string_7f130238 = 0x7f130238;
    public static final int string_7f130345 = 0x7f130345;
    public static final int string_7f130461 = 0x7f130461;
    public static final int string_7f130587 = 0x7f130587;
    public static final int string_7f1306f6 = 0x7f1306f6;
    public static final int string_7f1308f0 = 0x7f1308f0;
    public static final int string_7f1300c8 = 0x7f1300c8;
    public static final int string_7f13023a = 0x7f13023a;
    public static final int string_7f130346 = 0x7f130346;
    public static final int string_7f130462 = 0x7f130462;
    public static final int string_7f13059e = 0x7f13059e;
    public static final int string_7f1306f7 = 0x7f1306f7;
    public static final int string_7f1308f1 = 0x7f1308f1;
    public static final int string_7f1300d9 = 0x7f1300d9;
    public static final int string_7f13023b = 0x7f13023b;
    public static final int string_7f130348 = 0x7f130348;
    public static final int string_7f130464 = 0x7f130464;
    public static final int string_7f13059f = 0x7f13059f;
    public static final int string_7f1306fb = 0x7f1306fb;
    public static final int string_7f1308f2 = 0x7f1308f2;
    public static final int string_7f1300da = 0x7f1300da;
    public static final int string_7f130255 = 0x7f130255;
    public static final int string_7f130349 = 0x7f130349;
    public static final int string_7f130466 = 0x7f130466;
    public static final int string_7f1305aa = 0x7f1305aa;
    public static final int string_7f1306fc = 0x7f1306fc;
    public static final int string_7f1308fc = 0x7f1308fc;
    public static final int string_7f1300e0 = 0x7f1300e0;
    public static final int string_7f1302c6 = 0x7f1302c6;
    public static final int string_7f13034a = 0x7f13034a;
    public static final int string_7f130467 = 0x7f130467;
    public static final int string_7f1305ab = 0x7f1305ab;
    public static final int string_7f130702 = 0x7f130702;
    public static final int string_7f1308fd = 0x7f1308fd;
    public static final int string_7f1300e2 = 0x7f1300e2;
    public static final int string_7f1302c7 = 0x7f1302c7;
    public static final int string_7f13034e = 0x7f13034e;
    public static final int string_7f130468 = 0x7f130468;
    public static final int string_7f1305ac = 0x7f1305ac;
    public static final int string_7f130703 = 0x7f130703;
    public static final int string_7f13091b = 0x7f13091b;
    public static final int string_7f1300e6 = 0x7f1300e6;
    public static final int string_7f1302c8 = 0x7f1302c8;
    public static final int string_7f13034f = 0x7f13034f;
    public static final int string_7f130469 = 0x7f130469;
    public static final int string_7f1305ad = 0x7f1305ad;
    public static final int string_7f130729 = 0x7f130729;
    public static final int string_7f13091e = 0x7f13091e;
    public static final int string_7f1300e8 = 0x7f1300e8;
    public static final int string_7f1302c9 = 0x7f1302c9;
    public static final int string_7f130355 = 0x7f130355;
    public static final int string_7f13046a = 0x7f13046a;
    public static final int string_7f1305ae = 0x7f1305ae;
    public static final int string_7f13073a = 0x7f13073a;
    public static final int string_7f13091f = 0x7f13091f;
    public static final int string_7f130109 = 0x7f130109;
    public static final int string_7f1302cd = 0x7f1302cd;
    public static final int string_7f130358 = 0x7f130358;
    public static final int string_7f13046c = 0x7f13046c;
    public static final int string_7f1305b5 = 0x7f1305b5;
    public static final int string_7f13073b = 0x7f13073b;
    public static final int string_7f130921 = 0x7f130921;
    public static final int string_7f13010a = 0x7f13010a;
    public static final int string_7f1302d2 = 0x7f1302d2;
    public static final int string_7f130359 = 0x7f130359;
    public static final int string_7f13046d = 0x7f13046d;
    public static final int string_7f1305ba = 0x7f1305ba;
    public static final int string_7f13073c = 0x7f13073c;
    public static final int string_7f13092b = 0x7f13092b;
    public static final int string_7f13010f = 0x7f13010f;
    public static final int string_7f1302d4 = 0x7f1302d4;
    public static final int string_7f1303b7 = 0x7f1303b7;
    public static final int string_7f130476 = 0x7f130476;
    public static final int string_7f1305bf = 0x7f1305bf;
    public static final int string_7f130743 = 0x7f130743;
    public static final int string_7f130930 = 0x7f130930;
    public static final int string_7f130112 = 0x7f130112;
    public static final int string_7f1302d6 = 0x7f1302d6;
    public static final int string_7f1303b9 = 0x7f1303b9;
    public static final int string_7f130477 = 0x7f130477;
    public static final int string_7f1305eb = 0x7f1305eb;
    public static final int string_7f130744 = 0x7f130744;
    /**
     * When adding or editing an entry, keep the hex digits in the name equal to the value, since
     * the rest of the table follows that pattern and a mismatch would make lookups by name
     * misleading.
     */
    public static final int string_7f130941 = 0x7f130941;
}
