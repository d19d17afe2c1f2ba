/*
 * Holds a catalogue of geodetic datums, each pairing an ellipsoid with X, Y and Z offsets and a
 * latitude/longitude bounding box, and keeps non-embedded datums in a static registry keyed by
 * code. The constants below are built during class initialization. Every instance constructed with
 * embedded set to false adds itself to the registry from its constructor, and a static block then
 * adds an extra alias key. Lookups go through forCode, which fromJson also uses for string input,
 * while object input is rebuilt through DatumFactory according to its datumType. toValue mirrors
 * this split: registered datums are written as their code string and embedded ones as a full JSON
 * object. The registry is shared mutable state that register and removeEmbedded change at run
 * time.
 */
package com.fenbeno.coord;

import com.lanlenex.jsonite.JsonElement;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.JsonString;
import com.lanlenex.jsonite.JsonValueSupplier;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A geodetic datum.
 */
public class Datum implements JsonValueSupplier {

    /**
     * Registry of global datum instances.
     */
    private static final Map<String, Datum> registry = new LinkedHashMap<String, Datum>();

    /**
     * Static fields initialize in textual order, so the registry map declared above already exists
     * when these calls run and any constructor that reaches register() can write into it;
     * declaring the map below the constants would leave it null at that point. The twelve
     * arguments sit in the same positions fromJson uses for createThreeParam: code, name and
     * ellipsoid, then an offset and its sigma for each axis, then south, north, west and east
     * bounds. Read that way, ADI-M has deltaX -166 with sigma 5, deltaY -15 with sigma 5, deltaZ
     * 204 with sigma 3, and a box from -5 to 31 in latitude and 15 to 55 in longitude.
     */
    public static final Datum adiM = DatumFactory.defineThreeParam("ADI-M",
            "ADINDAN, Mean", Ellipsoid.CLARKE_1880, -166, 5, -15, 5, 204, 3, -5, 31, 15, 55);
    public static final Datum adiA = DatumFactory.defineThreeParam("ADI-A",
            "ADINDAN, Ethiopia", Ellipsoid.CLARKE_1880, -165, 3, -11, 3, 206, 3, -3, 25, 26, 50);
    public static final Datum adiB = DatumFactory.defineThreeParam("ADI-B",
            "ADINDAN, Sudan", Ellipsoid.CLARKE_1880, -161, 3, -14, 5, 205, 3, -3, 31, 15, 45);
    public static final Datum adiC = DatumFactory.defineThreeParam("ADI-C",
            "ADINDAN, Mali", Ellipsoid.CLARKE_1880, -123, 25, -20, 25, 220, 25, 3, 31, -20, 11);
    public static final Datum adiD = DatumFactory.defineThreeParam("ADI-D",
            "ADINDAN, Senegal", Ellipsoid.CLARKE_1880, -128, 25, -18, 25, 224, 25, 5, 23, -24, -5);
    public static final Datum adiE = DatumFactory.defineThreeParam("ADI-E",
            "ADINDAN, Burkina Faso", Ellipsoid.CLARKE_1880, -118, 25, -14, 25, 218, 25, 4, 22, -12, 8);
    public static final Datum adiF = DatumFactory.defineThreeParam("ADI-F",
            "ADINDAN, Cameroon", Ellipsoid.CLARKE_1880, -134, 25, -2, 25, 210, 25, -4, 19, 3, 23);
    public static final Datum afg = DatumFactory.defineThreeParam("AFG",
            "AFGOOYE, Somalia", Ellipsoid.KRASSOVSKY_1940, -43, 25, -163, 25, 45, 25, -8, 19, 35, 60);
    public static final Datum aia = DatumFactory.defineThreeParam("AIA",
            "ANTIGUA ISLAND ASTRO 1943", Ellipsoid.CLARKE_1880, -270, 25, 13, 25, 62, 25, 16, 20, -65, -61);
    public static final Datum ainA = DatumFactory.defineThreeParam("AIN-A",
            "AIN EL ABD 1970, Bahrain", Ellipsoid.INTERNATIONAL_1924, -150, 25, -250, 25, -1, 25, 24, 28, 49, 53);
    public static final Datum ainB = DatumFactory.defineThreeParam("AIN-B",
            "AIN EL ABD 1970, Saudi Arabia", Ellipsoid.INTERNATIONAL_1924, -143, 10, -236, 10, 7, 10, 8, 38, 28, 62);
    /**
     * In the southern hemisphere both latitude bounds are negative, and the south bound is still
     * the smaller one: -19 lies below -9.
     */
    public static final Datum ama = DatumFactory.defineThreeParam("AMA",
            "AMERICAN SAMOA 1962", Ellipsoid.CLARKE_1866, -115, 25, 118, 25, 426, 25, -19, -9, -174, -165);
    public static final Datum ano = DatumFactory.defineThreeParam("ANO",
            "ANNA 1 ASTRO 1965, Cocos Is.", Ellipsoid.AUSTRALIAN_NATIONAL, -491, 25, -22, 25, 435, 25, -14, -10, 94, 99);
    public static final Datum arfM = DatumFactory.defineThreeParam("ARF-M",
            "ARC 1950, Mean", Ellipsoid.CLARKE_1880, -143, 20, -90, 33, -294, 20, -36, 10, 4, 42);
    public static final Datum arfA = DatumFactory.defineThreeParam("ARF-A",
            "ARC 1950, Botswana", Ellipsoid.CLARKE_1880, -138, 3, -105, 5, -289, 3, -33, -13, 13, 36);
    public static final Datum arfB = DatumFactory.defineThreeParam("ARF-B",
            "ARC 1950, Lesotho", Ellipsoid.CLARKE_1880, -125, 3, -108, 3, -295, 8, -36, -23, 21, 35);
    public static final Datum arfC = DatumFactory.defineThreeParam("ARF-C",
            "ARC 1950, Malawi", Ellipsoid.CLARKE_1880, -161, 9, -73, 24, -317, 8, -21, -3, 26, 42);
    public static final Datum arfD = DatumFactory.defineThreeParam("ARF-D",
            "ARC 1950, Swaziland", Ellipsoid.CLARKE_1880, -134, 15, -105, 15, -295, 15, -33, -20, 25, 40);
    public static final Datum arfE = DatumFactory.defineThreeParam("ARF-E",
            "ARC 1950, Zaire", Ellipsoid.CLARKE_1880, -169, 25, -19, 25, -278, 25, -21, 10, 4, 38);
    public static final Datum arfF = DatumFactory.defineThreeParam("ARF-F",
            "ARC 1950, Zambia", Ellipsoid.CLARKE_1880, -147, 21, -74, 21, -283, 27, -24, -1, 15, 40);
    public static final Datum arfG = DatumFactory.defineThreeParam("ARF-G",
            "ARC 1950, Zimbabwe", Ellipsoid.CLARKE_1880, -142, 5, -96, 8, -293, 11, -29, -9, 19, 39);
    public static final Datum arfH = DatumFactory.defineThreeParam("ARF-H",
            "ARC 1950, Burundi", Ellipsoid.CLARKE_1880, -153, 20, -5, 20, -292, 20, -11, 4, 21, 37);
    public static final Datum arsM = DatumFactory.defineThreeParam("ARS-M",
            "ARC 1960, Kenya & Tanzania", Ellipsoid.CLARKE_1880, -160, 20, -6, 20, -302, 20, -18, 8, 23, 47);
    public static final Datum arsA = DatumFactory.defineThreeParam("ARS-A",
            "ARC 1960, Kenya", Ellipsoid.CLARKE_1880, -157, 4, -2, 3, -299, 3, -11, 8, 28, 47);
    public static final Datum arsB = DatumFactory.defineThreeParam("ARS-B",
            "ARC 1960, Tanzania", Ellipsoid.CLARKE_1880, -175, 6, -23, 9, -303, 10, -18, 5, 23, 47);
    public static final Datum asc = DatumFactory.defineThreeParam("ASC",
            "ASCENSION ISLAND 1958", Ellipsoid.INTERNATIONAL_1924, -205, 25, 107, 25, 53, 25, -9, -6, -16, -13);
    public static final Datum asm = DatumFactory.defineThreeParam("ASM",
            "MONTSERRAT ISLAND ASTRO 1958", Ellipsoid.CLARKE_1880, 174, 25, 359, 25, 365, 25, 15, 18, -64, -61);
    public static final Datum asq = DatumFactory.defineThreeParam("ASQ",
            "ASTRO STATION 1952, Marcus Is.", Ellipsoid.INTERNATIONAL_1924, 124, 25, -234, 25, -25, 25, 22, 26, 152, 156);
    public static final Datum atf = DatumFactory.defineThreeParam("ATF",
            "ASTRO BEACON E 1945, Iwo Jima", Ellipsoid.INTERNATIONAL_1924, 145, 25, 75, 25, -272, 25, 22, 26, 140, 144);
    public static final Datum aua = DatumFactory.defineThreeParam("AUA",
            "AUSTRALIAN GEODETIC 1966", Ellipsoid.AUSTRALIAN_NATIONAL, -133, 3, -48, 3, 148, 3, -46, -4, 109, 161);
    public static final Datum aug = DatumFactory.defineThreeParam("AUG",
            "AUSTRALIAN GEODETIC 1984", Ellipsoid.AUSTRALIAN_NATIONAL, -134, 2, -48, 2, 149, 2, -46, -4, 109, 161);
    public static final Datum bat = DatumFactory.defineThreeParam("BAT",
            "DJAKARTA, INDONESIA", Ellipsoid.BESSEL_1841_ETHIOPIA, -377, 3, 681, 3, -50, 3, -16, 11, 89, 146);
    public static final Datum bid = DatumFactory.defineThreeParam("BID",
            "BISSAU, Guinea-Bissau", Ellipsoid.INTERNATIONAL_1924, -173, 25, 253, 25, 27, 25, 5, 19, -23, -7);
    public static final Datum ber = DatumFactory.defineThreeParam("BER",
            "BERMUDA 1957, Bermuda Islands", Ellipsoid.CLARKE_1866, -73, 20, 213, 20, 296, 20, 31, 34, -66, -63);
    public static final Datum boo = DatumFactory.defineThreeParam("BOO",
            "BOGOTA OBSERVATORY, Colombia", Ellipsoid.INTERNATIONAL_1924, 307, 6, 304, 5, -318, 6, -10, 16, -85, -61);
    public static final Datum bur = DatumFactory.defineThreeParam("BUR",
            "BUKIT RIMPAH, Banka & Belitung", Ellipsoid.BESSEL_1841_ETHIOPIA, -384, -1, 664, -1, -48, -1, -6, 0, 103, 110);
    public static final Datum cac = DatumFactory.defineThreeParam("CAC",
            "CAPE CANAVERAL, Fla & Bahamas", Ellipsoid.CLARKE_1866, -2, 3, 151, 3, 181, 3, 15, 38, -94, -58);
    public static final Datum cai = DatumFactory.defineThreeParam("CAI",
            "CAMPO INCHAUSPE 1969, Arg.", Ellipsoid.INTERNATIONAL_1924, -148, 5, 136, 5, 90, 5, -62, -20, -76, -47);
    /**
     * A west bound of -180 puts this box against the antimeridian; the box runs east from there to
     * -165.
     */
    public static final Datum cao = DatumFactory.defineThreeParam("CAO",
            "CANTON ASTRO 1966, Phoenix Is.", Ellipsoid.INTERNATIONAL_1924, 298, 15, -304, 15, -375, 15, -13, 3, -180, -165);
    public static final Datum cap = DatumFactory.defineThreeParam("CAP",
            "CAPE, South Africa", Ellipsoid.CLARKE_1880, -136, 3, -108, 6, -292, 6, -43, -15, 10, 40);
    /**
     * An east bound of exactly 180 is used where a box touches the antimeridian from the west
     * side.
     */
    public static final Datum caz = DatumFactory.defineThreeParam("CAZ",
            "CAMP AREA ASTRO, Camp McMurdo", Ellipsoid.INTERNATIONAL_1924, -104, -1, -129, -1, 239, -1, -85, -70, 135, 180);
    public static final Datum ccd = DatumFactory.defineThreeParam("CCD",
            "S-JTSK, Czech Republic", Ellipsoid.BESSEL_1841_ETHIOPIA, 589, 4, 76, 2, 480, 3, 43, 56, 6, 28);
    public static final Datum cge = DatumFactory.defineThreeParam("CGE",
            "CARTHAGE, Tunisia", Ellipsoid.CLARKE_1880, -263, 6, 6, 9, 431, 8, 24, 43, 2, 18);
    public static final Datum chi = DatumFactory.defineThreeParam("CHI",
            "CHATHAM ISLAND ASTRO 1971, NZ", Ellipsoid.INTERNATIONAL_1924, 175, 15, -38, 15, 113, 15, -46, -42, -180, -174);
    public static final Datum chu = DatumFactory.defineThreeParam("CHU",
            "CHUA ASTRO, Paraguay", Ellipsoid.INTERNATIONAL_1924, -134, 6, 229, 9, -29, 5, -33, -14, -69, -49);
    public static final Datum coa = DatumFactory.defineThreeParam("COA",
            "CORREGO ALEGRE, Brazil", Ellipsoid.INTERNATIONAL_1924, -206, 5, 172, 3, -6, 5, -39, 9, -80, -29);
    public static final Datum dal = DatumFactory.defineThreeParam("DAL",
            "DABOLA, Guinea", Ellipsoid.CLARKE_1880, -83, 15, 37, 15, 124, 15, 1, 19, -18, -4);
    public static final Datum did = DatumFactory.defineThreeParam("DID",
            "DECEPTION ISLAND", Ellipsoid.CLARKE_1880, 260, 20, 12, 20, -147, 20, -65, -62, -62, -58);
    public static final Datum dob = DatumFactory.defineThreeParam("DOB",
            "GUX 1 ASTRO, Guadalcanal Is.", Ellipsoid.INTERNATIONAL_1924, 252, 25, -209, 25, -751, 25, -12, -8, 158, 163);
    public static final Datum eas = DatumFactory.defineThreeParam("EAS",
            "EASTER ISLAND 1967", Ellipsoid.INTERNATIONAL_1924, 211, 25, 147, 25, 111, 25, -29, -26, -111, -108);
    public static final Datum enw = DatumFactory.defineThreeParam("ENW",
            "WAKE-ENIWETOK 1960", Ellipsoid.HOUGH_1960, 102, 3, 52, 3, -38, 3, 1, 16, 159, 175);
    public static final Datum est = DatumFactory.defineThreeParam("EST",
            "ESTONIA, 1937", Ellipsoid.BESSEL_1841_ETHIOPIA, 374, 2, 150, 3, 588, 3, 52, 65, 16, 34);
    /**
     * The "(3 Param)" mean for European 1950 is separate from the seven-parameter EUR-7 further
     * down; both are kept because they carry different codes and parameter sets.
     */
    public static final Datum eurM = DatumFactory.defineThreeParam("EUR-M",
            "EUROPEAN 1950, Mean (3 Param)", Ellipsoid.INTERNATIONAL_1924, -87, 3, -98, 8, -121, 5, 30, 80, 5, 33);
    public static final Datum eurA = DatumFactory.defineThreeParam("EUR-A",
            "EUROPEAN 1950, Western Europe", Ellipsoid.INTERNATIONAL_1924, -87, 3, -96, 3, -120, 3, 30, 78, -15, 25);
    public static final Datum eurB = DatumFactory.defineThreeParam("EUR-B",
            "EUROPEAN 1950, Greece", Ellipsoid.INTERNATIONAL_1924, -84, 25, -95, 25, -130, 25, 30, 48, 14, 34);
    public static final Datum eurC = DatumFactory.defineThreeParam("EUR-C",
            "EUROPEAN 1950, Norway & Finland", Ellipsoid.INTERNATIONAL_1924, -87, 3, -95, 5, -120, 3, 52, 80, -2, 38);
    public static final Datum eurD = DatumFactory.defineThreeParam("EUR-D",
            "EUROPEAN 1950, Portugal & Spain", Ellipsoid.INTERNATIONAL_1924, -84, 5, -107, 6, -120, 3, 30, 49, -15, 10);
    public static final Datum eurE = DatumFactory.defineThreeParam("EUR-E",
            "EUROPEAN 1950, Cyprus", Ellipsoid.INTERNATIONAL_1924, -104, 15, -101, 15, -140, 15, 33, 37, 31, 36);
    public static final Datum eurF = DatumFactory.defineThreeParam("EUR-F",
            "EUROPEAN 1950, Egypt", Ellipsoid.INTERNATIONAL_1924, -130, 6, -117, 8, -151, 8, 16, 38, 19, 42);
    public static final Datum eurG = DatumFactory.defineThreeParam("EUR-G",
            "EUROPEAN 1950, England, Channel", Ellipsoid.INTERNATIONAL_1924, -86, 3, -96, 3, -120, 3, 48, 62, -10, 3);
    public static final Datum eurH = DatumFactory.defineThreeParam("EUR-H",
            "EUROPEAN 1950, Iran", Ellipsoid.INTERNATIONAL_1924, -117, 9, -132, 12, -164, 11, 19, 47, 37, 69);
    public static final Datum eurI = DatumFactory.defineThreeParam("EUR-I",
            "EUROPEAN 1950, Sardinia(Italy)", Ellipsoid.INTERNATIONAL_1924, -97, 25, -103, 25, -120, 25, 37, 43, 6, 12);
    public static final Datum eurJ = DatumFactory.defineThreeParam("EUR-J",
            "EUROPEAN 1950, Sicily(Italy)", Ellipsoid.INTERNATIONAL_1924, -97, 20, -88, 20, -135, 20, 35, 40, 10, 17);
    public static final Datum eurK = DatumFactory.defineThreeParam("EUR-K",
            "EUROPEAN 1950, England, Ireland", Ellipsoid.INTERNATIONAL_1924, -86, 3, -96, 3, -120, 3, 48, 62, -12, 3);
    public static final Datum eurL = DatumFactory.defineThreeParam("EUR-L",
            "EUROPEAN 1950, Malta", Ellipsoid.INTERNATIONAL_1924, -107, 25, -88, 25, -149, 25, 34, 38, 12, 16);
    public static final Datum eurS = DatumFactory.defineThreeParam("EUR-S",
            "EUROPEAN 1950, Iraq, Israel", Ellipsoid.INTERNATIONAL_1924, -103, -1, -106, -1, -141, -1, 20, 48, 24, 60);
    public static final Datum eurT = DatumFactory.defineThreeParam("EUR-T",
            "EUROPEAN 1950, Tunisia", Ellipsoid.INTERNATIONAL_1924, -112, 25, -77, 25, -145, 25, 24, 43, 2, 18);
    public static final Datum eus = DatumFactory.defineThreeParam("EUS",
            "EUROPEAN 1979", Ellipsoid.INTERNATIONAL_1924, -86, 3, -98, 3, -119, 3, 30, 80, -15, 24);
    public static final Datum fah = DatumFactory.defineThreeParam("FAH",
            "OMAN", Ellipsoid.CLARKE_1880, -346, 3, -1, 3, 224, 9, 10, 32, 46, 65);
    public static final Datum flo = DatumFactory.defineThreeParam("FLO",
            "OBSERVATORIO MET. 1939, Flores", Ellipsoid.INTERNATIONAL_1924, -425, 20, -169, 20, 81, 20, 38, 41, -33, -30);
    public static final Datum fot = DatumFactory.defineThreeParam("FOT",
            "FORT THOMAS 1955, Leeward Is.", Ellipsoid.CLARKE_1880, -7, 25, 215, 25, 225, 25, 16, 19, -64, -61);
    public static final Datum gaa = DatumFactory.defineThreeParam("GAA",
            "GAN 1970, Rep. of Maldives", Ellipsoid.INTERNATIONAL_1924, -133, 25, -321, 25, 50, 25, -2, 9, 71, 75);
    public static final Datum geo = DatumFactory.defineThreeParam("GEO",
            "GEODETIC DATUM 1949, NZ", Ellipsoid.INTERNATIONAL_1924, 84, 5, -22, 3, 209, 5, -48, -33, 165, 180);
    public static final Datum giz = DatumFactory.defineThreeParam("GIZ",
            "DOS 1968, Gizo Island", Ellipsoid.INTERNATIONAL_1924, 230, 25, -199, 25, -752, 25, -10, -7, 155, 158);
    public static final Datum gra = DatumFactory.defineThreeParam("GRA",
            "GRACIOSA BASE SW 1948, Azores", Ellipsoid.INTERNATIONAL_1924, -104, 3, 167, 3, -38, 3, 37, 41, -30, -26);
    public static final Datum gua = DatumFactory.defineThreeParam("GUA",
            "GUAM 1963", Ellipsoid.CLARKE_1866, -100, 3, -248, 3, 259, 3, 12, 15, 143, 146);
    public static final Datum gse = DatumFactory.defineThreeParam("GSE",
            "GUNUNG SEGARA, Indonesia", Ellipsoid.BESSEL_1841_ETHIOPIA, -403, -1, 684, -1, 41, -1, -6, 9, 106, 121);
    public static final Datum hen = DatumFactory.defineThreeParam("HEN",
            "HERAT NORTH, Afghanistan", Ellipsoid.INTERNATIONAL_1924, -333, -1, -222, -1, 114, -1, 23, 44, 55, 81);
    public static final Datum her = DatumFactory.defineThreeParam("HER",
            "HERMANNSKOGEL, old Yugoslavia", Ellipsoid.BESSEL_1841_ETHIOPIA, 682, -1, -203, -1, 480, -1, 35, 52, 7, 29);
    public static final Datum hit = DatumFactory.defineThreeParam("HIT",
            "PROVISIONAL SOUTH CHILEAN 1963", Ellipsoid.INTERNATIONAL_1924, 16, 25, 196, 25, 93, 25, -64, -25, -83, -60);
    public static final Datum hjo = DatumFactory.defineThreeParam("HJO",
            "HJORSEY 1955, Iceland", Ellipsoid.INTERNATIONAL_1924, -73, 3, 46, 3, -86, 6, 61, 69, -27, -11);
    public static final Datum hkd = DatumFactory.defineThreeParam("HKD",
            "HONG KONG 1963", Ellipsoid.INTERNATIONAL_1924, -156, 25, -271, 25, -189, 25, 21, 24, 112, 116);
    public static final Datum htn = DatumFactory.defineThreeParam("HTN",
            "HU-TZU-SHAN, Taiwan", Ellipsoid.INTERNATIONAL_1924, -637, 15, -549, 15, -203, 15, 20, 28, 117, 124);
    public static final Datum ibe = DatumFactory.defineThreeParam("IBE",
            "BELLEVUE (IGN), Efate Is.", Ellipsoid.INTERNATIONAL_1924, -127, 20, -769, 20, 472, 20, -20, -16, 167, 171);
    public static final Datum idn = DatumFactory.defineThreeParam("IDN",
            "INDONESIAN 1974", Ellipsoid.INDONESIAN_1974, -24, 25, -15, 25, 5, 25, -16, 11, 89, 146);
    public static final Datum indB = DatumFactory.defineThreeParam("IND-B",
            "INDIAN, Bangladesh", Ellipsoid.EVEREST_INDIA_1830, 282, 10, 726, 8, 254, 12, 15, 33, 80, 100);
    public static final Datum indI = DatumFactory.defineThreeParam("IND-I",
            "INDIAN, India & Nepal", Ellipsoid.EVEREST_INDIA_1956, 295, 12, 736, 10, 257, 15, 2, 44, 62, 105);
    public static final Datum indP = DatumFactory.defineThreeParam("IND-P",
            "INDIAN, Pakistan", Ellipsoid.EVEREST_PAKISTAN, 283, -1, 682, -1, 231, -1, 17, 44, 55, 81);
    public static final Datum infA = DatumFactory.defineThreeParam("INF-A",
            "INDIAN 1954, Thailand", Ellipsoid.EVEREST_INDIA_1830, 217, 15, 823, 6, 299, 12, 0, 27, 91, 111);
    public static final Datum ingA = DatumFactory.defineThreeParam("ING-A",
            "INDIAN 1960, Vietnam 16N", Ellipsoid.EVEREST_INDIA_1830, 198, 25, 881, 25, 317, 25, 2, 30, 101, 115);
    public static final Datum ingB = DatumFactory.defineThreeParam("ING-B",
            "INDIAN 1960, Con Son Island", Ellipsoid.EVEREST_INDIA_1830, 182, 25, 915, 25, 344, 25, 6, 11, 104, 109);
    public static final Datum inhA = DatumFactory.defineThreeParam("INH-A",
            "INDIAN 1975, Thailand", Ellipsoid.EVEREST_INDIA_1830, 209, 12, 818, 10, 290, 12, 0, 27, 91, 111);
    /**
     * INH-A1 has the same name as INH-A but its own code, offsets and sigmas. The registry is
     * keyed by code, so both stay reachable, and looking one up by name alone would not tell them
     * apart.
     */
    public static final Datum inhA1 = DatumFactory.defineThreeParam("INH-A1",
            "INDIAN 1975, Thailand", Ellipsoid.EVEREST_INDIA_1830, 210, 3, 814, 2, 289, 3, 0, 27, 91, 111);
    public static final Datum irl = DatumFactory.defineThreeParam("IRL",
            "IRELAND 1965", Ellipsoid.MODIFIED_AIRY, 506, 3, -122, 3, 611, 3, 50, 57, -12, -4);
    public static final Datum isg = DatumFactory.defineThreeParam("ISG",
            "ISTS 061 ASTRO 1968, S Georgia", Ellipsoid.INTERNATIONAL_1924, -794, 25, 119, 25, -298, 25, -56, -52, -38, -34);
    public static final Datum ist = DatumFactory.defineThreeParam("IST",
            "ISTS 073 ASTRO 1969, Diego Garc", Ellipsoid.INTERNATIONAL_1924, 208, 25, -435, 25, -229, 25, -10, -4, 69, 75);
    public static final Datum joh = DatumFactory.defineThreeParam("JOH",
            "JOHNSTON ISLAND 1961", Ellipsoid.INTERNATIONAL_1924, 189, 25, -79, 25, -202, 25, 15, 19, -171, -168);
    public static final Datum kan = DatumFactory.defineThreeParam("KAN",
            "KANDAWALA, Sri Lanka", Ellipsoid.EVEREST_INDIA_1830, -97, 20, 787, 20, 86, 20, 4, 12, 77, 85);
    public static final Datum keg = DatumFactory.defineThreeParam("KEG",
            "KERGUELEN ISLAND 1949", Ellipsoid.INTERNATIONAL_1924, 145, 25, -187, 25, 103, 25, -52, -47, 65, 74);
    public static final Datum kea = DatumFactory.defineThreeParam("KEA",
            "KERTAU 1948, W Malaysia & Sing.", Ellipsoid.EVEREST_W_MALAYSIA_SINGAPORE_1948, -11, 10, 851, 8, 5, 6, -5, 12, 94, 112);
    public static final Datum kus = DatumFactory.defineThreeParam("KUS",
            "KUSAIE ASTRO 1951, Caroline Is.", Ellipsoid.INTERNATIONAL_1924, 647, 25, 1777, 25, -1124, 25, -1, 12, 134, 167);
    public static final Datum lcf = DatumFactory.defineThreeParam("LCF",
            "L.C. 5 ASTRO 1961, Cayman Brac", Ellipsoid.CLARKE_1866, 42, 25, 124, 25, 147, 25, 18, 21, -83, -78);
    public static final Datum leh = DatumFactory.defineThreeParam("LEH",
            "LEIGON, Ghana", Ellipsoid.CLARKE_1880, -130, 2, 29, 3, 364, 2, -1, 17, -9, 7);
    public static final Datum lib = DatumFactory.defineThreeParam("LIB",
            "LIBERIA 1964", Ellipsoid.CLARKE_1880, -90, 15, 40, 15, 88, 15, -1, 14, -17, -1);
    public static final Datum luzA = DatumFactory.defineThreeParam("LUZ-A",
            "LUZON, Philippines", Ellipsoid.CLARKE_1866, -133, 8, -77, 11, -51, 9, 3, 23, 115, 128);
    public static final Datum luzB = DatumFactory.defineThreeParam("LUZ-B",
            "LUZON, Mindanao Island", Ellipsoid.CLARKE_1866, -133, 25, -79, 25, -72, 25, 4, 12, 120, 128);
    public static final Datum mas = DatumFactory.defineThreeParam("MAS",
            "MASSAWA, Ethiopia", Ellipsoid.BESSEL_1841_ETHIOPIA, 639, 25, 405, 25, 60, 25, 7, 25, 37, 53);
    public static final Datum mer = DatumFactory.defineThreeParam("MER",
            "MERCHICH, Morocco", Ellipsoid.CLARKE_1880, 31, 5, 146, 3, 47, 3, 22, 42, -19, 5);
    public static final Datum mid = DatumFactory.defineThreeParam("MID",
            "MIDWAY ASTRO 1961, Midway Is.", Ellipsoid.INTERNATIONAL_1924, 403, 25, -81, 25, 277, 25, 25, 30, -180, -169);
    public static final Datum mik = DatumFactory.defineThreeParam("MIK",
            "MAHE 1971, Mahe Is.", Ellipsoid.CLARKE_1880, 41, 25, -220, 25, -134, 25, -6, -3, 54, 57);
    public static final Datum minA = DatumFactory.defineThreeParam("MIN-A",
            "MINNA, Cameroon", Ellipsoid.CLARKE_1880, -81, 25, -84, 25, 115, 25, -4, 19, 3, 23);
    public static final Datum minB = DatumFactory.defineThreeParam("MIN-B",
            "MINNA, Nigeria", Ellipsoid.CLARKE_1880, -92, 3, -93, 6, 122, 5, -1, 21, -4, 20);
    public static final Datum mod = DatumFactory.defineThreeParam("MOD",
            "ROME 1940, Sardinia", Ellipsoid.INTERNATIONAL_1924, -225, 25, -65, 25, 9, 25, 37, 43, 6, 12);
    public static final Datum mpo = DatumFactory.defineThreeParam("MPO",
            "M'PORALOKO, Gabon", Ellipsoid.CLARKE_1880, -74, 25, -130, 25, 42, 25, -10, 8, 3, 20);
    public static final Datum mvs = DatumFactory.defineThreeParam("MVS",
            "VITI LEVU 1916, Viti Levu Is.", Ellipsoid.CLARKE_1880, 51, 25, 391, 25, -36, 25, -20, -16, 176, 180);
    public static final Datum nahA = DatumFactory.defineThreeParam("NAH-A",
            "NAHRWAN, Masirah Island (Oman)", Ellipsoid.CLARKE_1880, -247, 25, -148, 25, 369, 25, 19, 22, 57, 60);
    public static final Datum nahB = DatumFactory.defineThreeParam("NAH-B",
            "NAHRWAN, United Arab Emirates", Ellipsoid.CLARKE_1880, -249, 25, -156, 25, 381, 25, 17, 32, 45, 62);
    public static final Datum nahC = DatumFactory.defineThreeParam("NAH-C",
            "NAHRWAN, Saudi Arabia", Ellipsoid.CLARKE_1880, -243, 20, -192, 20, 477, 20, 8, 38, 28, 62);
    public static final Datum nap = DatumFactory.defineThreeParam("NAP",
            "NAPARIMA, Trinidad & Tobago", Ellipsoid.INTERNATIONAL_1924, -10, 15, 375, 15, 165, 15, 8, 13, -64, -59);
    /**
     * The NAR entries on GRS_80 carry zero offsets with a sigma of 2, and the first four differ
     * only in their bounds.
     */
    public static final Datum narA = DatumFactory.defineThreeParam("NAR-A",
            "NORTH AMERICAN 1983, Alaska", Ellipsoid.GRS_80, 0, 2, 0, 2, 0, 2, 48, 78, -175, -135);
    public static final Datum narB = DatumFactory.defineThreeParam("NAR-B",
            "NORTH AMERICAN 1983, Canada", Ellipsoid.GRS_80, 0, 2, 0, 2, 0, 2, 36, 90, -150, -50);
    public static final Datum narC = DatumFactory.defineThreeParam("NAR-C",
            "NORTH AMERICAN 1983, CONUS", Ellipsoid.GRS_80, 0, 2, 0, 2, 0, 2, 15, 60, -135, -60);
    public static final Datum narD = DatumFactory.defineThreeParam("NAR-D",
            "NORTH AMERICAN 1983, Mexico", Ellipsoid.GRS_80, 0, 2, 0, 2, 0, 2, 11, 35, -122, -72);
    /**
     * The east bound of 199 here, like 195 for PUK, lies past 180, so bounds in this table are not
     * confined to -180..180. A longitude normalized into that range would never fall inside the
     * part of such a box that lies beyond 180.
     */
    public static final Datum narE = DatumFactory.defineThreeParam("NAR-E",
            "NORTH AMERICAN 1983, Aleutian", Ellipsoid.GRS_80, -2, 5, 0, 2, 4, 5, 51, 74, 169, 199);
    public static final Datum narH = DatumFactory.defineThreeParam("NAR-H",
            "NORTH AMERICAN 1983, Hawaii", Ellipsoid.GRS_80, 1, 2, 1, 2, -1, 2, 17, 24, -164, -153);
    public static final Datum nasA = DatumFactory.defineThreeParam("NAS-A",
            "NORTH AMERICAN 1927, Eastern US", Ellipsoid.CLARKE_1866, -9, 5, 161, 5, 179, 8, 18, 55, -102, -60);
    public static final Datum nasB = DatumFactory.defineThreeParam("NAS-B",
            "NORTH AMERICAN 1927, Western US", Ellipsoid.CLARKE_1866, -8, 5, 159, 3, 175, 3, 19, 55, -132, -87);
    public static final Datum nasC = DatumFactory.defineThreeParam("NAS-C",
            "NORTH AMERICAN 1927, CONUS", Ellipsoid.CLARKE_1866, -8, 5, 160, 5, 176, 6, 15, 60, -135, -60);
    public static final Datum nasD = DatumFactory.defineThreeParam("NAS-D",
            "NORTH AMERICAN 1927, Alaska", Ellipsoid.CLARKE_1866, -5, 5, 135, 9, 172, 5, 47, 78, -175, -130);
    public static final Datum nasE = DatumFactory.defineThreeParam("NAS-E",
            "NORTH AMERICAN 1927, Canada", Ellipsoid.CLARKE_1866, -10, 15, 158, 11, 187, 6, 36, 90, -150, -50);
    public static final Datum nasF = DatumFactory.defineThreeParam("NAS-F",
            "NORTH AMERICAN 1927, Alberta/BC", Ellipsoid.CLARKE_1866, -7, 8, 162, 8, 188, 6, 43, 65, -145, -105);
    public static final Datum nasG = DatumFactory.defineThreeParam("NAS-G",
            "NORTH AMERICAN 1927, E. Canada", Ellipsoid.CLARKE_1866, -22, 6, 160, 6, 190, 3, 38, 68, -85, -45);
    public static final Datum nasH = DatumFactory.defineThreeParam("NAS-H",
            "NORTH AMERICAN 1927, Man/Ont", Ellipsoid.CLARKE_1866, -9, 9, 157, 5, 184, 5, 36, 63, -108, -69);
    public static final Datum nasI = DatumFactory.defineThreeParam("NAS-I",
            "NORTH AMERICAN 1927, NW Terr.", Ellipsoid.CLARKE_1866, 4, 5, 159, 5, 188, 3, 43, 90, -144, -55);
    public static final Datum nasJ = DatumFactory.defineThreeParam("NAS-J",
            "NORTH AMERICAN 1927, Yukon", Ellipsoid.CLARKE_1866, -7, 5, 139, 8, 181, 3, 53, 75, -147, -117);
    public static final Datum nasL = DatumFactory.defineThreeParam("NAS-L",
            "NORTH AMERICAN 1927, Mexico", Ellipsoid.CLARKE_1866, -12, 8, 130, 6, 190, 6, 10, 38, -122, -80);
    public static final Datum nasN = DatumFactory.defineThreeParam("NAS-N",
            "NORTH AMERICAN 1927, C. America", Ellipsoid.CLARKE_1866, 0, 8, 125, 3, 194, 5, 3, 25, -98, -77);
    public static final Datum nasO = DatumFactory.defineThreeParam("NAS-O",
            "NORTH AMERICAN 1927, Canal Zone", Ellipsoid.CLARKE_1866, 0, 20, 125, 20, 201, 20, 3, 15, -86, -74);
    public static final Datum nasP = DatumFactory.defineThreeParam("NAS-P",
            "NORTH AMERICAN 1927, Caribbean", Ellipsoid.CLARKE_1866, -3, 3, 142, 9, 183, 12, 8, 29, -87, -58);
    public static final Datum nasQ = DatumFactory.defineThreeParam("NAS-Q",
            "NORTH AMERICAN 1927, Bahamas", Ellipsoid.CLARKE_1866, -4, 5, 154, 3, 178, 5, 19, 29, -83, -71);
    public static final Datum nasR = DatumFactory.defineThreeParam("NAS-R",
            "NORTH AMERICAN 1927, San Salv.", Ellipsoid.CLARKE_1866, 1, 25, 140, 25, 165, 25, 23, 26, -75, -74);
    public static final Datum nasT = DatumFactory.defineThreeParam("NAS-T",
            "NORTH AMERICAN 1927, Cuba", Ellipsoid.CLARKE_1866, -9, 25, 152, 25, 178, 25, 18, 25, -87, -72);
    public static final Datum nasU = DatumFactory.defineThreeParam("NAS-U",
            "NORTH AMERICAN 1927, Greenland", Ellipsoid.CLARKE_1866, 11, 25, 114, 25, 195, 25, 74, 81, -74, -56);
    public static final Datum nasV = DatumFactory.defineThreeParam("NAS-V",
            "NORTH AMERICAN 1927, Aleutian E", Ellipsoid.CLARKE_1866, -2, 6, 152, 8, 149, 10, 50, 58, -180, -161);
    public static final Datum nasW = DatumFactory.defineThreeParam("NAS-W",
            "NORTH AMERICAN 1927, Aleutian W", Ellipsoid.CLARKE_1866, 2, 10, 204, 10, 105, 10, 50, 58, 169, 180);
    public static final Datum nsd = DatumFactory.defineThreeParam("NSD",
            "NORTH SAHARA 1959, Algeria", Ellipsoid.CLARKE_1880, -186, 25, -93, 25, 310, 25, 13, 43, -15, 18);
    public static final Datum oeg = DatumFactory.defineThreeParam("OEG",
            "OLD EGYPTIAN 1907", Ellipsoid.HELMERT_1906, -130, 3, 110, 6, -13, 8, 16, 38, 19, 42);
    /**
     * OGB-M and the regional OGB entries are three-parameter sets for the same ellipsoid as the
     * seven-parameter OGB-7 below; callers choose between them by code.
     */
    public static final Datum ogbM = DatumFactory.defineThreeParam("OGB-M",
            "ORDNANCE GB 1936, Mean (3 Para)", Ellipsoid.AIRY_1830, 375, 10, -111, 10, 431, 15, 44, 66, -14, 7);
    public static final Datum ogbA = DatumFactory.defineThreeParam("OGB-A",
            "ORDNANCE GB 1936, England", Ellipsoid.AIRY_1830, 371, 5, -112, 5, 434, 6, 44, 61, -12, 7);
    public static final Datum ogbB = DatumFactory.defineThreeParam("OGB-B",
            "ORDNANCE GB 1936, Eng., Wales", Ellipsoid.AIRY_1830, 371, 10, -111, 10, 434, 15, 44, 61, -12, 7);
    public static final Datum ogbC = DatumFactory.defineThreeParam("OGB-C",
            "ORDNANCE GB 1936, Scotland", Ellipsoid.AIRY_1830, 384, 10, -111, 10, 425, 10, 49, 66, -14, 4);
    public static final Datum ogbD = DatumFactory.defineThreeParam("OGB-D",
            "ORDNANCE GB 1936, Wales", Ellipsoid.AIRY_1830, 370, 20, -108, 20, 434, 20, 46, 59, -11, 3);
    public static final Datum ohaM = DatumFactory.defineThreeParam("OHA-M",
            "OLD HAWAIIAN (CC), Mean", Ellipsoid.CLARKE_1866, 61, 25, -285, 20, -181, 20, 17, 24, -164, -153);
    public static final Datum ohaA = DatumFactory.defineThreeParam("OHA-A",
            "OLD HAWAIIAN (CC), Hawaii", Ellipsoid.CLARKE_1866, 89, 25, -279, 25, -183, 25, 17, 22, -158, -153);
    public static final Datum ohaB = DatumFactory.defineThreeParam("OHA-B",
            "OLD HAWAIIAN (CC), Kauai", Ellipsoid.CLARKE_1866, 45, 20, -290, 20, -172, 20, 20, 24, -161, -158);
    public static final Datum ohaC = DatumFactory.defineThreeParam("OHA-C",
            "OLD HAWAIIAN (CC), Maui", Ellipsoid.CLARKE_1866, 65, 25, -290, 25, -190, 25, 19, 23, -158, -154);
    public static final Datum ohaD = DatumFactory.defineThreeParam("OHA-D",
            "OLD HAWAIIAN (CC), Oahu", Ellipsoid.CLARKE_1866, 58, 10, -283, 6, -182, 6, 20, 23, -160, -156);
    public static final Datum ohiM = DatumFactory.defineThreeParam("OHI-M",
            "OLD HAWAIIAN (IN), Mean", Ellipsoid.INTERNATIONAL_1924, 201, 25, -228, 20, -346, 20, 17, 24, -164, -153);
    public static final Datum ohiA = DatumFactory.defineThreeParam("OHI-A",
            "OLD HAWAIIAN (IN), Hawaii", Ellipsoid.INTERNATIONAL_1924, 229, 25, -222, 25, -348, 25, 17, 22, -158, -153);
    public static final Datum ohiB = DatumFactory.defineThreeParam("OHI-B",
            "OLD HAWAIIAN (IN), Kauai", Ellipsoid.INTERNATIONAL_1924, 185, 20, -233, 20, -337, 20, 20, 24, -161, -158);
    public static final Datum ohiC = DatumFactory.defineThreeParam("OHI-C",
            "OLD HAWAIIAN (IN), Maui", Ellipsoid.INTERNATIONAL_1924, 205, 25, -233, 25, -355, 25, 19, 23, -158, -154);
    public static final Datum ohiD = DatumFactory.defineThreeParam("OHI-D",
            "OLD HAWAIIAN (IN), Oahu", Ellipsoid.INTERNATIONAL_1924, 198, 10, -226, 6, -347, 6, 20, 23, -160, -156);
    public static final Datum pha = DatumFactory.defineThreeParam("PHA",
            "AYABELLE LIGHTHOUSE, Djibouti", Ellipsoid.CLARKE_1880, -79, 25, -129, 25, 145, 25, 5, 20, 36, 49);
    public static final Datum pit = DatumFactory.defineThreeParam("PIT",
            "PITCAIRN ASTRO 1967", Ellipsoid.INTERNATIONAL_1924, 185, 25, 165, 25, 42, 25, -27, -21, -134, -119);
    public static final Datum pln = DatumFactory.defineThreeParam("PLN",
            "PICO DE LAS NIEVES, Canary Is.", Ellipsoid.INTERNATIONAL_1924, -307, 25, -92, 25, 127, 25, 26, 31, -20, -12);
    public static final Datum pos = DatumFactory.defineThreeParam("POS",
            "PORTO SANTO 1936, Madeira Is.", Ellipsoid.INTERNATIONAL_1924, -499, 25, -249, 25, 314, 25, 31, 35, -18, -15);
    public static final Datum prpA = DatumFactory.defineThreeParam("PRP-A",
            "PROV. S AMERICAN 1956, Bolivia", Ellipsoid.INTERNATIONAL_1924, -270, 5, 188, 11, -388, 14, -28, -4, -75, -51);
    public static final Datum prpB = DatumFactory.defineThreeParam("PRP-B",
            "PROV. S AMERICAN 1956, N Chile", Ellipsoid.INTERNATIONAL_1924, -270, 25, 183, 25, -390, 25, -45, -12, -83, -60);
    public static final Datum prpC = DatumFactory.defineThreeParam("PRP-C",
            "PROV. S AMERICAN 1956, S Chile", Ellipsoid.INTERNATIONAL_1924, -305, 20, 243, 20, -442, 20, -64, -20, -83, -60);
    public static final Datum prpD = DatumFactory.defineThreeParam("PRP-D",
            "PROV. S AMERICAN 1956, Colombia", Ellipsoid.INTERNATIONAL_1924, -282, 15, 169, 15, -371, 15, -10, 16, -85, -61);
    public static final Datum prpE = DatumFactory.defineThreeParam("PRP-E",
            "PROV. S AMERICAN 1956, Ecuador", Ellipsoid.INTERNATIONAL_1924, -278, 3, 171, 5, -367, 3, -11, 7, -85, -70);
    public static final Datum prpF = DatumFactory.defineThreeParam("PRP-F",
            "PROV. S AMERICAN 1956, Guyana", Ellipsoid.INTERNATIONAL_1924, -298, 6, 159, 14, -369, 5, -4, 14, -67, -51);
    public static final Datum prpG = DatumFactory.defineThreeParam("PRP-G",
            "PROV. S AMERICAN 1956, Peru", Ellipsoid.INTERNATIONAL_1924, -279, 6, 175, 8, -379, 12, -24, 5, -87, -63);
    public static final Datum prpH = DatumFactory.defineThreeParam("PRP-H",
            "PROV. S AMERICAN 1956, Venez", Ellipsoid.INTERNATIONAL_1924, -295, 9, 173, 14, -371, 15, -5, 18, -79, -54);
    public static final Datum prpM = DatumFactory.defineThreeParam("PRP-M",
            "PROV. S AMERICAN 1956, Mean", Ellipsoid.INTERNATIONAL_1924, -288, 17, 175, 27, -376, 27, -64, 18, -87, -51);
    public static final Datum ptb = DatumFactory.defineThreeParam("PTB",
            "POINT 58, Burkina Faso & Niger", Ellipsoid.CLARKE_1880, -106, 25, -129, 25, 165, 25, 0, 10, -15, 25);
    public static final Datum ptn = DatumFactory.defineThreeParam("PTN",
            "POINT NOIRE 1948, Congo", Ellipsoid.CLARKE_1880, -148, 25, 51, 25, -291, 25, -11, 10, 5, 25);
    public static final Datum puk = DatumFactory.defineThreeParam("PUK",
            "PULKOVO 1942, Russia", Ellipsoid.KRASSOVSKY_1940, 28, -1, -130, -1, -95, -1, 36, 89, 15, 195);
    public static final Datum pur = DatumFactory.defineThreeParam("PUR",
            "PUERTO RICO & Virgin Is.", Ellipsoid.CLARKE_1866, 11, 3, 72, 3, -101, 3, 16, 20, -69, -63);
    public static final Datum qat = DatumFactory.defineThreeParam("QAT",
            "QATAR NATIONAL", Ellipsoid.INTERNATIONAL_1924, -128, 20, -283, 20, 22, 20, 19, 32, 45, 57);
    public static final Datum quo = DatumFactory.defineThreeParam("QUO",
            "QORNOQ, South Greenland", Ellipsoid.INTERNATIONAL_1924, 164, 25, 138, 25, -189, 32, 57, 85, -77, -7);
    public static final Datum reu = DatumFactory.defineThreeParam("REU",
            "REUNION, Mascarene Is.", Ellipsoid.INTERNATIONAL_1924, 94, 25, -948, 25, -1262, 25, -27, -12, 47, 65);
    public static final Datum sae = DatumFactory.defineThreeParam("SAE",
            "SANTO (DOS) 1965", Ellipsoid.INTERNATIONAL_1924, 170, 25, 42, 25, 84, 25, -20, -11, 163, 172);
    public static final Datum sao = DatumFactory.defineThreeParam("SAO",
            "SAO BRAZ, Santa Maria Is.", Ellipsoid.INTERNATIONAL_1924, -203, 25, 141, 25, 53, 25, 35, 39, -27, -23);
    public static final Datum sap = DatumFactory.defineThreeParam("SAP",
            "SAPPER HILL 1943, E Falkland Is", Ellipsoid.INTERNATIONAL_1924, -355, 1, 21, 1, 72, 1, -54, -50, -61, -56);
    public static final Datum sanM = DatumFactory.defineThreeParam("SAN-M",
            "SOUTH AMERICAN 1969, Mean", Ellipsoid.SOUTH_AMERICAN_1969, -57, 15, 1, 6, -41, 9, -65, 20, -90, -25);
    public static final Datum sanA = DatumFactory.defineThreeParam("SAN-A",
            "SOUTH AMERICAN 1969, Argentina", Ellipsoid.SOUTH_AMERICAN_1969, -62, 5, -1, 5, -37, 5, -62, -20, -76, -47);
    public static final Datum sanB = DatumFactory.defineThreeParam("SAN-B",
            "SOUTH AMERICAN 1969, Bolivia", Ellipsoid.SOUTH_AMERICAN_1969, -61, 15, 2, 15, -48, 15, -28, -4, -75, -51);
    public static final Datum sanC = DatumFactory.defineThreeParam("SAN-C",
            "SOUTH AMERICAN 1969, Brazil", Ellipsoid.SOUTH_AMERICAN_1969, -60, 3, -2, 5, -41, 5, -39, 9, -80, -29);
    public static final Datum sanD = DatumFactory.defineThreeParam("SAN-D",
            "SOUTH AMERICAN 1969, Chile", Ellipsoid.SOUTH_AMERICAN_1969, -75, 15, -1, 8, -44, 11, -64, -12, -83, -60);
    public static final Datum sanE = DatumFactory.defineThreeParam("SAN-E",
            "SOUTH AMERICAN 1969, Colombia", Ellipsoid.SOUTH_AMERICAN_1969, -44, 6, 6, 6, -36, 5, -10, 16, -85, -61);
    public static final Datum sanF = DatumFactory.defineThreeParam("SAN-F",
            "SOUTH AMERICAN 1969, Ecuador", Ellipsoid.SOUTH_AMERICAN_1969, -48, 3, 3, 3, -44, 3, -11, 7, -85, -70);
    public static final Datum sanG = DatumFactory.defineThreeParam("SAN-G",
            "SOUTH AMERICAN 1969, Guyana", Ellipsoid.SOUTH_AMERICAN_1969, -53, 9, 3, 5, -47, 5, -4, 14, -67, -51);
    public static final Datum sanH = DatumFactory.defineThreeParam("SAN-H",
            "SOUTH AMERICAN 1969, Paraguay", Ellipsoid.SOUTH_AMERICAN_1969, -61, 15, 2, 15, -33, 15, -33, -14, -69, -49);
    public static final Datum sanI = DatumFactory.defineThreeParam("SAN-I",
            "SOUTH AMERICAN 1969, Peru", Ellipsoid.SOUTH_AMERICAN_1969, -58, 5, 0, 5, -44, 5, -24, 5, -87, -63);
    public static final Datum sanJ = DatumFactory.defineThreeParam("SAN-J",
            "SOUTH AMERICAN 1969, Baltra", Ellipsoid.SOUTH_AMERICAN_1969, -47, 25, 26, 25, -42, 25, -2, 1, -92, -89);
    public static final Datum sanK = DatumFactory.defineThreeParam("SAN-K",
            "SOUTH AMERICAN 1969, Trinidad", Ellipsoid.SOUTH_AMERICAN_1969, -45, 25, 12, 25, -33, 25, 4, 17, -68, -55);
    public static final Datum sanL = DatumFactory.defineThreeParam("SAN-L",
            "SOUTH AMERICAN 1969, Venezuela", Ellipsoid.SOUTH_AMERICAN_1969, -45, 3, 8, 6, -33, 3, -5, 18, -79, -54);
    public static final Datum sck = DatumFactory.defineThreeParam("SCK",
            "SCHWARZECK, Namibia", Ellipsoid.BESSEL_1841_NAMIBIA, 616, 20, 97, 20, -251, 20, -35, -11, 5, 31);
    public static final Datum sgm = DatumFactory.defineThreeParam("SGM",
            "SELVAGEM GRANDE 1938, Salvage Is", Ellipsoid.INTERNATIONAL_1924, -289, 25, -124, 25, 60, 25, 28, 32, -18, -14);
    public static final Datum shb = DatumFactory.defineThreeParam("SHB",
            "ASTRO DOS 71/4, St. Helena Is.", Ellipsoid.INTERNATIONAL_1924, -320, 25, 550, 25, -494, 25, -18, -14, -7, -4);
    public static final Datum soa = DatumFactory.defineThreeParam("SOA",
            "SOUTH ASIA, Singapore", Ellipsoid.MOD_FISCHER_1960, 7, 25, -10, 25, -26, 25, 0, 3, 102, 106);
    public static final Datum spkA = DatumFactory.defineThreeParam("SPK-A",
            "S-42 (PULKOVO 1942), Hungary", Ellipsoid.KRASSOVSKY_1940, 28, 2, -121, 2, -77, 2, 40, 54, 11, 29);
    public static final Datum spkB = DatumFactory.defineThreeParam("SPK-B",
            "S-42 (PULKOVO 1942), Poland", Ellipsoid.KRASSOVSKY_1940, 23, 4, -124, 2, -82, 4, 43, 60, 8, 30);
    public static final Datum spkC = DatumFactory.defineThreeParam("SPK-C",
            "S-42 (PK42) Former Czechoslov.", Ellipsoid.KRASSOVSKY_1940, 26, 3, -121, 3, -78, 2, 42, 57, 6, 28);
    public static final Datum spkD = DatumFactory.defineThreeParam("SPK-D",
            "S-42 (PULKOVO 1942), Latvia", Ellipsoid.KRASSOVSKY_1940, 24, 2, -124, 2, -82, 2, 50, 64, 15, 34);
    public static final Datum spkE = DatumFactory.defineThreeParam("SPK-E",
            "S-42 (PK 1942), Kazakhstan", Ellipsoid.KRASSOVSKY_1940, 15, 25, -130, 25, -84, 25, 35, 62, 41, 93);
    public static final Datum spkF = DatumFactory.defineThreeParam("SPK-F",
            "S-42 (PULKOVO 1942), Albania", Ellipsoid.KRASSOVSKY_1940, 24, 3, -130, 3, -92, 3, 34, 48, 14, 26);
    public static final Datum spkG = DatumFactory.defineThreeParam("SPK-G",
            "S-42 (PULKOVO 1942), Romania", Ellipsoid.KRASSOVSKY_1940, 28, 3, -121, 5, -77, 3, 38, 54, 15, 35);
    public static final Datum srl = DatumFactory.defineThreeParam("SRL",
            "SIERRA LEONE 1960", Ellipsoid.CLARKE_1880, -88, 15, 4, 15, 101, 15, 1, 16, -19, -4);
    public static final Datum tan = DatumFactory.defineThreeParam("TAN",
            "TANANARIVE OBSERVATORY 1925", Ellipsoid.INTERNATIONAL_1924, -189, -1, -242, -1, -91, -1, -34, -8, 40, 53);
    public static final Datum tdc = DatumFactory.defineThreeParam("TDC",
            "TRISTAN ASTRO 1968", Ellipsoid.INTERNATIONAL_1924, -632, 25, 438, 25, -609, 25, -39, -36, -14, -11);
    public static final Datum til = DatumFactory.defineThreeParam("TIL",
            "TIMBALAI 1948, Brunei & E Malay", Ellipsoid.EVEREST_E_MALAYSIA_BRUNEI, -679, 10, 669, 10, -48, 12, -5, 15, 101, 125);
    public static final Datum toyA = DatumFactory.defineThreeParam("TOY-A",
            "TOKYO, Japan", Ellipsoid.BESSEL_1841_ETHIOPIA, -148, 8, 507, 5, 685, 8, 19, 51, 119, 156);
    public static final Datum toyB = DatumFactory.defineThreeParam("TOY-B",
            "TOKYO, South Korea", Ellipsoid.BESSEL_1841_ETHIOPIA, -146, 8, 507, 5, 687, 8, 27, 45, 120, 139);
    /**
     * TOY-B1 repeats the name of TOY-B with tighter sigmas (2 instead of 8 and 5) and slightly
     * different offsets. A separate code keeps it from replacing TOY-B in the registry.
     */
    public static final Datum toyB1 = DatumFactory.defineThreeParam("TOY-B1",
            "TOKYO, South Korea", Ellipsoid.BESSEL_1841_ETHIOPIA, -147, 2, 506, 2, 687, 2, 27, 45, 120, 139);
    public static final Datum toyC = DatumFactory.defineThreeParam("TOY-C",
            "TOKYO, Okinawa", Ellipsoid.BESSEL_1841_ETHIOPIA, -158, 20, 507, 5, 676, 20, 19, 31, 119, 134);
    public static final Datum toyM = DatumFactory.defineThreeParam("TOY-M",
            "TOKYO, Mean", Ellipsoid.BESSEL_1841_ETHIOPIA, -148, 20, 507, 5, 685, 20, 23, 53, 120, 155);
    public static final Datum trn = DatumFactory.defineThreeParam("TRN",
            "ASTRO TERN ISLAND (FRIG) 1961", Ellipsoid.INTERNATIONAL_1924, 114, 25, -116, 25, -333, 25, 22, 26, -168, -164);
    public static final Datum voi = DatumFactory.defineThreeParam("VOI",
            "VOIROL 1874, Algeria", Ellipsoid.CLARKE_1880, -73, -1, -247, -1, 227, -1, 13, 43, -15, 18);
    public static final Datum vor = DatumFactory.defineThreeParam("VOR",
            "VOIROL 1960, Algeria", Ellipsoid.CLARKE_1880, -123, 25, -206, 25, 219, 25, 13, 43, -15, 18);
    public static final Datum wak = DatumFactory.defineThreeParam("WAK",
            "WAKE ISLAND ASTRO 1952", Ellipsoid.INTERNATIONAL_1924, 276, 25, -57, 25, 149, 25, 17, 21, 164, 168);
    public static final Datum yac = DatumFactory.defineThreeParam("YAC",
            "YACARE, Uruguay", Ellipsoid.INTERNATIONAL_1924, -155, -1, 171, -1, 37, -1, -40, -25, -65, -47);
    public static final Datum zan = DatumFactory.defineThreeParam("ZAN",
            "ZANDERIJ, Suriname", Ellipsoid.INTERNATIONAL_1924, -265, 5, 120, 5, -358, 8, -10, 20, -76, -47);
    /**
     * KGS and SIR carry zero offsets on WGS_84 and GRS_80, each with a sigma of 1 per axis.
     */
    public static final Datum kgs = DatumFactory.defineThreeParam("KGS",
            "KOREAN GEO DATUM 1995, S Korea", Ellipsoid.WGS_84, 0, 1, 0, 1, 0, 1, 27, 45, 120, 139);
    public static final Datum sir = DatumFactory.defineThreeParam("SIR",
            "SIRGAS, South America", Ellipsoid.GRS_80, 0, 1, 0, 1, 0, 1, -65, -50, -90, -25);
    /**
     * Seven-parameter entries carry no sigmas or bounds. In the order fromJson passes to
     * createSevenParam, EUR-7 has deltaX -102, deltaY -102, deltaZ -129, rotations 0.413, -0.184
     * and 0.385, and a scale factor of 2.4664e-6.
     */
    public static final Datum eur7 = DatumFactory.defineSevenParam("EUR-7",
            "EUROPEAN 1950, Mean (7 Param)", Ellipsoid.INTERNATIONAL_1924, -102, -102, -129, 0.413, -0.184, 0.385, 2.4664e-6);
    public static final Datum ogb7 = DatumFactory.defineSevenParam("OGB-7",
            "ORDNANCE GB 1936, Mean (7 Para)", Ellipsoid.AIRY_1830, 446, -99, 544, -0.945, -0.261, -0.435, -20.8927e-6);
    public static final Datum psd93 = DatumFactory.defineSevenParam("PSD-93",
            "Petroleum Development Oman 1993", Ellipsoid.CLARKE_1880, -180.624, -225.516, 173.919, -0.810, -1.898, 8.336, 16.71006e-6);
    /**
     * Built directly with the constructor rather than the factory, with embedded false, so it
     * registers under "WGE" as construction finishes. Note the constructor order: ellipsoid comes
     * before name, and the bounds run west -π, east π, south -π/2, north π/2, which covers the
     * whole globe in radians with zero offsets. The field is not final, so it can be reassigned;
     * WGS84 keeps whichever instance wge held when class initialization reached it.
     */
    public static Datum wge = new Datum("WGE", Ellipsoid.WGS_84,
            "World Geodetic System 1984", DatumType.wgs84Datum, 0,0,0, -Math.PI, Math.PI, -Math.PI / 2, Math.PI / 2, false);
    /**
     * Its datumType, wgs72Datum, is neither sevenParamDatum nor threeParamDatum, so fromJson would
     * refuse an object form of it. Because it is registered, toValue writes it as the string
     * "WGC", which forCode resolves back to this instance.
     */
    public static Datum wgc = new Datum("WGC", Ellipsoid.WGS_72,
            "World Geodetic System 1972", DatumType.wgs72Datum, 0,0,0, -Math.PI, Math.PI, -Math.PI / 2, Math.PI / 2, false);

    /**
     * The same datum as {@link #wge}.
     */
    public static final Datum WGS84 = wge;

    static {
        // This block runs after every field initializer above it, because static initializers run
        // in textual order, so narC is already assigned here. The alias adds a second key for the
        // same instance: forCode("NAR") returns narC, and all() yields narC once more through this
        // key.
        registry.put("NAR", narC); // plain "NAR" resolves to the CONUS definition
    }


    // -----------------------------------------------------------------------
    // Static API
    // -----------------------------------------------------------------------

    /**
     * @return all registered datum instances
     */
    public static Collection<Datum> all() {
        // Returns the map's live values view, not a copy, in insertion order. Later register or
        // removeEmbedded calls show through it, and removing an element from the returned
        // collection removes the matching registry entry.
        return registry.values();
    }

    /**
     * Lookup is an exact, case-sensitive key match on the map. For example "NAR" and any
     * registered code succeed, while "nar" or a code never registered reach the exception below.
     */
    public static Datum forCode(String code) {
        Datum datum = registry.get(code);
        // An unknown code fails with an exception instead of returning null, so callers of forCode
        // and fromCode get either a datum or an IllegalArgumentException naming the code.
        if (datum == null) {
            throw new IllegalArgumentException("Unknown datum code: " + code);
        }
        return datum;
    }

    /**
     * The same as {@link #forCode(String)}.
     */
    public static Datum fromCode(String code) {
        // Delegates entirely, so it throws the same IllegalArgumentException for unknown codes.
        return forCode(code);
    }

    /**
     * Accepts three shapes: JSON null, a string holding a registry code, or an object carrying
     * datumType and the parameters for that type.
     */
    public static Datum fromJson(JsonElement json) {
        // The comparison is made against the library's NULL constant, so an explicit JSON null
        // maps to a Java null rather than to an error.
        if (JsonElement.NULL.equals(json)) {
            return null;
        }
        // Strings are treated only as registry codes. The string "WGE" yields the wge instance
        // itself, so a registered datum written by toValue comes back as the same object, not a
        // copy.
        if (json.isString()) {
            return forCode(json.asString());
        }
        // Anything that is neither JSON null nor a string is treated as an object from here on.
        JsonObject obj = json.asObject();

        // datumType is read first because it decides which keys the rest of the parse needs.
        String dtStr = obj.get("datumType").asString();
        // Rejects a datumType entry whose string value is null, with a message that names the key.
        if (dtStr == null) {
            throw new IllegalArgumentException("Parameter 'datumType' not found in datum definition");
        }
        // Enum valueOf needs the exact constant name, such as "threeParamDatum", and throws
        // IllegalArgumentException for any other text, including a different letter case.
        DatumType dt = DatumType.valueOf(dtStr);

        switch (dt) {
            // The seven-parameter branch reads code, name, a nested ellipsoid, three deltas, three
            // rotations and scaleFactor; it reads no sigma or bound keys.
            case sevenParamDatum:
                return DatumFactory.createSevenParam(obj.get("code").asString(),
                        obj.get("name").asString(), Ellipsoid.fromJson(obj.get("ellipsoid")),
                        obj.get("deltaX").asDouble(), obj.get("deltaY").asDouble(), obj.get("deltaZ").asDouble(),
                        obj.get("rotationX").asDouble(), obj.get("rotationY").asDouble(), obj.get("rotationZ").asDouble(),
                        obj.get("scaleFactor").asDouble());
            // The three-parameter branch pairs each delta with its sigma (deltaX, sigmaX, deltaY,
            // ...) and then reads the bounds with latitudes before longitudes. This differs from
            // this class's constructor, which takes longitudes first.
            case threeParamDatum:
                return DatumFactory.createThreeParam(obj.get("code").asString(),
                        obj.get("name").asString(), Ellipsoid.fromJson(obj.get("ellipsoid")),
                        obj.get("deltaX").asDouble(), obj.get("sigmaX").asDouble(), obj.get("deltaY").asDouble(),
                        obj.get("sigmaY").asDouble(), obj.get("deltaZ").asDouble(), obj.get("sigmaZ").asDouble(),
                        obj.get("southLatitude").asDouble(), obj.get("northLatitude").asDouble(), obj.get("westLongitude").asDouble(),
                        obj.get("eastLongitude").asDouble());
            // Any other type, including the wgs84Datum and wgs72Datum used by wge and wgc, has no
            // object form here and is rejected.
            default:
                throw new UnsupportedOperationException("Unsupported datum type");
        }
    }

    /**
     * Drops every registry entry whose datum is embedded. Such entries exist only if register()
     * was called on them explicitly, because the constructor skips registration when embedded is
     * true.
     */
    public static void removeEmbedded() {
        // Removing through the explicit iterator is what allows entries to be deleted while
        // looping; calling registry.remove inside a for-each over the map would throw
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, Datum>> iter = registry.entrySet().iterator();
        while (iter.hasNext()) {
            // The test is made per entry, so an embedded datum registered under more than one key
            // is removed from each of them.
            if (iter.next().getValue().isEmbedded()) {
                iter.remove();
            }
        }
    }


    // -----------------------------------------------------------------------
    // Instance state
    // -----------------------------------------------------------------------

    private final String code;
    /**
     * Display text only and never a key; INH-A and INH-A1, for instance, share the same name.
     */
    private final String name;
    /**
     * Written nested under "ellipsoid" in the embedded JSON form, through the ellipsoid's own
     * toValue.
     */
    private final Ellipsoid ellipsoid;

    /**
     * Chooses the fromJson branch. toValue writes its constant name, which DatumType.valueOf
     * parses back.
     */
    private final DatumType datumType;

    /**
     * Offsets along X, Y and Z, written by toValue under deltaX, deltaY and deltaZ, the same keys
     * fromJson reads.
     */
    private final double deltaX;
    private final double deltaY;
    private final double deltaZ;

    /**
     * The four bounds are held as west, east, south and north. The constructor takes them in that
     * order, while fromJson's three-parameter branch supplies south, north, west, east, so
     * swapping positions in a new constructor call would misplace the box without any error.
     */
    private final double westLongitude;
    private final double eastLongitude;
    private final double southLatitude;
    private final double northLatitude;

    /**
     * Decides two behaviours: whether the constructor registers the instance, and whether toValue
     * writes a full object or only the code.
     */
    private final boolean embedded;


    /**
     * Assigns every field and only then registers, so the instance placed in the registry already
     * has its code and all other values set. Parameter order is code, ellipsoid, name, datumType,
     * three deltas, then west, east, south, north and embedded; the name follows the ellipsoid,
     * unlike in the factory calls.
     */
    protected Datum(String code, Ellipsoid ellipsoid, String name,
            DatumType datumType, double deltaX, double deltaY, double deltaZ,
            double westLongitude, double eastLongitude, double southLatitude, double northLatitude,
            boolean embedded) {
        this.code = code;
        this.name = name;
        this.ellipsoid = ellipsoid;
        this.datumType = datumType;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.deltaZ = deltaZ;
        this.westLongitude = westLongitude;
        this.eastLongitude = eastLongitude;
        this.southLatitude = southLatitude;
        this.northLatitude = northLatitude;
        this.embedded = embedded;
        // Registering here is what fills the registry for the static constants without a separate
        // call. Embedded datums stay out until register() is called on them.
        if (!embedded) {
            register();
        }
    }


    /**
     * Embedded datums, which are not reached by code lookup, are written out in full so they can
     * be rebuilt. Registered ones are written only as their code, which fromJson resolves back
     * through forCode.
     */
    @Override
    public JsonElement toValue() {
        if (isEmbedded()) {
            // Only fields this class holds are written: datumType, code, name, the three deltas,
            // the four bounds and the nested ellipsoid.
            JsonObject jo = new JsonObject();
            // The enum constant name is written so that DatumType.valueOf in fromJson can read it
            // back.
            jo.putValue("datumType", datumType.name());
            jo.putValue("code", code);
            jo.putValue("name", name);
            jo.putValue("deltaX", deltaX);
            jo.putValue("deltaY", deltaY);
            jo.putValue("deltaZ", deltaZ);
            jo.putValue("westLongitude", westLongitude);
            jo.putValue("eastLongitude", eastLongitude);
            jo.putValue("southLatitude", southLatitude);
            jo.putValue("northLatitude", northLatitude);
            // Nested through the ellipsoid's own toValue under the key that fromJson passes to
            // Ellipsoid.fromJson.
            jo.put("ellipsoid", ellipsoid.toValue());
            return jo;
        }
        // For example, wge is written as the JSON string "WGE".
        return JsonString.fromString(code);
    }

    /**
     * Returns the code the datum was built with, which is also its own registry key. An alias such
     * as "NAR" is never returned here: narC reports its own code.
     */
    public String getCode() {
        return code;
    }

    /**
     * Final, so subclasses cannot change the type that toValue writes and that the static
     * constants were built with.
     */
    public final DatumType getDatumType() {
        return datumType;
    }

    /**
     * Returned as stored at construction, with no conversion; deltaY and deltaZ below behave the
     * same.
     */
    public double getDeltaX() {
        return deltaX;
    }

    public double getDeltaY() {
        return deltaY;
    }

    public double getDeltaZ() {
        return deltaZ;
    }

    /**
     * Returned exactly as stored; no wrap into -180..180 and no unit conversion happens here, so
     * wge reports π.
     */
    public double getEastLongitude() {
        return eastLongitude;
    }

    /**
     * The same reference that ellipsoid() returns and that toValue serializes.
     */
    public Ellipsoid getEllipsoid() {
        return ellipsoid;
    }

    /**
     * The same as {@link #getEllipsoid()}.
     */
    public Ellipsoid ellipsoid() {
        return ellipsoid;
    }

    /**
     * Drives registration in the constructor, the output form of toValue and the filter in
     * removeEmbedded.
     */
    public boolean isEmbedded() {
        return embedded;
    }

    /**
     * Not unique: a lookup by name can match more than one datum.
     */
    public String getName() {
        return name;
    }

    /**
     * Returned as stored; for wge this is π/2.
     */
    public double getNorthLatitude() {
        return northLatitude;
    }

    /**
     * The put is keyed by code and replaces any earlier entry with that code. Registering another
     * datum with code "WGE" would make forCode("WGE") return it, while the wge field still points
     * to the old instance. Calling this twice on the same datum changes nothing. It also works for
     * embedded datums, which is how they come to be in the registry for removeEmbedded to find.
     */
    public void register() {
        registry.put(code, this);
    }

    /**
     * Returned as stored; for wge this is -π/2.
     */
    public double getSouthLatitude() {
        return southLatitude;
    }

    /**
     * Returned as stored; for wge this is -π.
     */
    public double getWestLongitude() {
        return westLongitude;
    }
}
