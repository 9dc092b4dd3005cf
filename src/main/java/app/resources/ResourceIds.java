/*
 * Holds fixed lookup tables. Each int[] field gets its list of attribute IDs once, in the static
 * initializer at the end of the class. The int fields that follow an array give positions inside
 * that array; the number in a constant's name ties it to the array with the same number. A caller
 * reaches one value by pairing them, for example styleable11[styleable11Index3], which yields
 * 2130969035. No method reads or changes the data, so every lookup happens in the code that uses
 * these fields.
 */
package app.resources;

/**
 * Attribute arrays of the app's styleables, each followed by the positions of single attributes
 * within that array.
 */
public final class ResourceIds {
    /**
     * Gets 29 values from the static block and has no position constants of its own. Several of
     * its values come back in other arrays at other positions. For example, 2130969035 sits at
     * position 12 here, at position 3 in styleable11 and at position 2 in styleable22, so a
     * position is only meaningful for the array it was counted in.
     */
    public static final int[] styleable1;

    /**
     * Holds the single value 16842931, which is also the first value of styleable44, styleable69
     * and styleable102.
     */
    public static final int[] styleable2;

    /**
     * Holds the single value 16843071, which is also position 0 of styleable27.
     */
    public static final int[] styleable3;

    /**
     * Assigned a zero-length array rather than null, so code that loops over it runs no
     * iterations, and any index into it throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] styleable4;

    public static final int[] styleable5;

    public static final int[] styleable6;

    public static final int[] styleable7;

    public static final int[] styleable8;

    public static final int[] styleable9;

    public static final int[] styleable10;

    /**
     * Holds 9 values, and its constants Index0 through Index8 name every position, so each
     * constant equals its own suffix and styleable11Index8 reaches the last value, 2130969851.
     */
    public static final int[] styleable11;

    /**
     * Like every int position constant here, this is a compile-time constant. The compiler copies
     * the value into each class that reads it, so changing it without recompiling those readers
     * leaves them on the old value. Reading it also does not start the class's static
     * initialization.
     */
    public static final int styleable11Index0 = 0;

    public static final int styleable11Index1 = 1;

    public static final int styleable11Index2 = 2;

    public static final int styleable11Index3 = 3;

    public static final int styleable11Index4 = 4;

    public static final int styleable11Index5 = 5;

    public static final int styleable11Index6 = 6;

    public static final int styleable11Index7 = 7;

    public static final int styleable11Index8 = 8;

    /**
     * Gets four values from the static block, and no position constants follow it.
     */
    public static final int[] styleable12;

    /**
     * Holds 3 values, and the constants Index0 to Index2 name all of them, so
     * styleable13[styleable13Index2] is 2130969334.
     */
    public static final int[] styleable13;

    public static final int styleable13Index0 = 0;

    public static final int styleable13Index1 = 1;

    public static final int styleable13Index2 = 2;

    public static final int[] styleable14;

    public static final int[] styleable15;

    public static final int[] styleable16;

    public static final int[] styleable17;

    public static final int[] styleable18;

    public static final int[] styleable19;

    public static final int[] styleable20;

    /**
     * Holds 9 values, but its constants start at Index1. Position 0, which holds 16843065, has no
     * named constant, and styleable21Index8 reaches the last value, 2130970040.
     */
    public static final int[] styleable21;

    public static final int styleable21Index1 = 1;

    public static final int styleable21Index2 = 2;

    public static final int styleable21Index3 = 3;

    public static final int styleable21Index4 = 4;

    public static final int styleable21Index5 = 5;

    public static final int styleable21Index6 = 6;

    public static final int styleable21Index7 = 7;

    public static final int styleable21Index8 = 8;

    public static final int[] styleable22;

    public static final int[] styleable23;

    /**
     * Holds 24 values, so positions run from 0 to 23. The constants name 0 through 21 and 23;
     * position 22, which holds 2130969755, has none.
     */
    public static final int[] styleable24;

    public static final int styleable24Index0 = 0;

    public static final int styleable24Index1 = 1;

    public static final int styleable24Index2 = 2;

    public static final int styleable24Index3 = 3;

    public static final int styleable24Index4 = 4;

    public static final int styleable24Index5 = 5;

    public static final int styleable24Index6 = 6;

    public static final int styleable24Index7 = 7;

    public static final int styleable24Index8 = 8;

    public static final int styleable24Index9 = 9;

    public static final int styleable24Index10 = 10;

    public static final int styleable24Index11 = 11;

    public static final int styleable24Index12 = 12;

    public static final int styleable24Index13 = 13;

    public static final int styleable24Index14 = 14;

    public static final int styleable24Index15 = 15;

    public static final int styleable24Index16 = 16;

    public static final int styleable24Index17 = 17;

    public static final int styleable24Index18 = 18;

    public static final int styleable24Index19 = 19;

    public static final int styleable24Index20 = 20;

    public static final int styleable24Index21 = 21;

    /**
     * Comes straight after Index21, skipping 22. Position 23 is the last slot of the 24-value
     * array, so styleable24[styleable24Index23] yields 2130969779.
     */
    public static final int styleable24Index23 = 23;

    public static final int[] styleable25;

    public static final int[] styleable26;

    /**
     * Holds 13 values, and only position 3 is named, which gives 2130968763. Its first two values,
     * 16843071 and 16843072, are also the lone value of styleable3 and the first value of
     * styleable23.
     */
    public static final int[] styleable27;

    public static final int styleable27Index3 = 3;

    /**
     * Holds 11 values, but only position 0 is named, so styleable28[styleable28Index0] yields
     * 2130968773.
     */
    public static final int[] styleable28;

    public static final int styleable28Index0 = 0;

    public static final int[] styleable29;

    /**
     * Holds 42 values, positions 0 to 41. The constants skip position 2, which holds 16842904, and
     * position 38, which holds 2130969755, so styleable30Index41 reaches the last value,
     * 2130969969.
     */
    public static final int[] styleable30;

    public static final int styleable30Index0 = 0;

    public static final int styleable30Index1 = 1;

    /**
     * Follows Index1 directly, because position 2 has no constant here.
     */
    public static final int styleable30Index3 = 3;

    public static final int styleable30Index4 = 4;

    public static final int styleable30Index5 = 5;

    public static final int styleable30Index6 = 6;

    public static final int styleable30Index7 = 7;

    public static final int styleable30Index8 = 8;

    public static final int styleable30Index9 = 9;

    public static final int styleable30Index10 = 10;

    public static final int styleable30Index11 = 11;

    public static final int styleable30Index12 = 12;

    public static final int styleable30Index13 = 13;

    public static final int styleable30Index14 = 14;

    public static final int styleable30Index15 = 15;

    public static final int styleable30Index16 = 16;

    public static final int styleable30Index17 = 17;

    public static final int styleable30Index18 = 18;

    public static final int styleable30Index19 = 19;

    public static final int styleable30Index20 = 20;

    public static final int styleable30Index21 = 21;

    public static final int styleable30Index22 = 22;

    public static final int styleable30Index23 = 23;

    public static final int styleable30Index24 = 24;

    public static final int styleable30Index25 = 25;

    public static final int styleable30Index26 = 26;

    public static final int styleable30Index27 = 27;

    public static final int styleable30Index28 = 28;

    public static final int styleable30Index29 = 29;

    public static final int styleable30Index30 = 30;

    public static final int styleable30Index31 = 31;

    public static final int styleable30Index32 = 32;

    public static final int styleable30Index33 = 33;

    public static final int styleable30Index34 = 34;

    public static final int styleable30Index35 = 35;

    public static final int styleable30Index36 = 36;

    public static final int styleable30Index37 = 37;

    /**
     * Follows Index37 directly, because position 38 (2130969755) has no constant here.
     */
    public static final int styleable30Index39 = 39;

    public static final int styleable30Index40 = 40;

    public static final int styleable30Index41 = 41;

    public static final int[] styleable31;

    /**
     * Holds 3 values, with constants for positions 0, 1 and 2, so styleable32[styleable32Index2]
     * is 2130969206.
     */
    public static final int[] styleable32;

    public static final int styleable32Index0 = 0;

    public static final int styleable32Index1 = 1;

    public static final int styleable32Index2 = 2;

    /**
     * Holds two values, 2130968832 and 2130968835, and both positions are named.
     */
    public static final int[] styleable33;

    public static final int styleable33Index0 = 0;

    public static final int styleable33Index1 = 1;

    /**
     * Holds 3 values, all named. The value at position 1, 2130969523, is also the only value of
     * styleable108, where it sits at position 0.
     */
    public static final int[] styleable34;

    public static final int styleable34Index0 = 0;

    public static final int styleable34Index1 = 1;

    public static final int styleable34Index2 = 2;

    public static final int[] styleable35;

    public static final int[] styleable36;

    public static final int[] styleable37;

    public static final int[] styleable38;

    public static final int[] styleable39;

    public static final int[] styleable40;

    public static final int[] styleable41;

    public static final int[] styleable42;

    public static final int[] styleable43;

    public static final int[] styleable44;

    public static final int[] styleable45;

    public static final int[] styleable46;

    public static final int[] styleable47;

    public static final int[] styleable48;

    /**
     * Holds two values, both named. Its first value, 2130968696, is also the only value of
     * styleable51, so styleable49Index0 and styleable51Index0 reach the same number through two
     * separate arrays.
     */
    public static final int[] styleable49;

    public static final int styleable49Index0 = 0;

    public static final int styleable49Index1 = 1;

    public static final int[] styleable50;

    /**
     * Holds one value, 2130968696, at the single named position 0.
     */
    public static final int[] styleable51;

    public static final int styleable51Index0 = 0;

    public static final int[] styleable52;

    public static final int[] styleable53;

    public static final int[] styleable54;

    /**
     * Holds three values, 16843017, 16843264 and 2130969149, and all three positions are named.
     */
    public static final int[] styleable55;

    public static final int styleable55Index0 = 0;

    public static final int styleable55Index1 = 1;

    public static final int styleable55Index2 = 2;

    public static final int[] styleable56;

    public static final int[] styleable57;

    public static final int[] styleable58;

    public static final int[] styleable59;

    public static final int[] styleable60;

    public static final int[] styleable61;

    public static final int[] styleable62;

    public static final int[] styleable63;

    public static final int[] styleable64;

    public static final int[] styleable65;

    public static final int[] styleable66;

    public static final int[] styleable67;

    public static final int[] styleable68;

    public static final int[] styleable69;

    /**
     * Holds two values, 2130969200 and 2130969204, and both positions are named.
     */
    public static final int[] styleable70;

    public static final int styleable70Index0 = 0;

    public static final int styleable70Index1 = 1;

    public static final int[] styleable71;

    public static final int[] styleable72;

    public static final int[] styleable73;

    /**
     * Holds 7 values, and Index0 through Index6 name each of them, so styleable74Index6 reaches
     * 2130969807.
     */
    public static final int[] styleable74;

    public static final int styleable74Index0 = 0;

    public static final int styleable74Index1 = 1;

    public static final int styleable74Index2 = 2;

    public static final int styleable74Index3 = 3;

    public static final int styleable74Index4 = 4;

    public static final int styleable74Index5 = 5;

    public static final int styleable74Index6 = 6;

    /**
     * Holds 22 values, positions 0 to 21. The constants cover 0 to 16 and 19 to 21; positions 17
     * and 18, which hold 2130969747 and 2130969755, have none.
     */
    public static final int[] styleable75;

    public static final int styleable75Index0 = 0;

    public static final int styleable75Index1 = 1;

    public static final int styleable75Index2 = 2;

    public static final int styleable75Index3 = 3;

    public static final int styleable75Index4 = 4;

    public static final int styleable75Index5 = 5;

    public static final int styleable75Index6 = 6;

    public static final int styleable75Index7 = 7;

    public static final int styleable75Index8 = 8;

    public static final int styleable75Index9 = 9;

    public static final int styleable75Index10 = 10;

    public static final int styleable75Index11 = 11;

    public static final int styleable75Index12 = 12;

    public static final int styleable75Index13 = 13;

    public static final int styleable75Index14 = 14;

    public static final int styleable75Index15 = 15;

    public static final int styleable75Index16 = 16;

    /**
     * Follows Index16 directly, skipping the unnamed positions 17 and 18.
     */
    public static final int styleable75Index19 = 19;

    public static final int styleable75Index20 = 20;

    public static final int styleable75Index21 = 21;

    /**
     * Holds 4 values, all named, so styleable76[styleable76Index3] is 2130969810.
     */
    public static final int[] styleable76;

    public static final int styleable76Index0 = 0;

    public static final int styleable76Index1 = 1;

    public static final int styleable76Index2 = 2;

    public static final int styleable76Index3 = 3;

    /**
     * Holds 11 values, positions 0 to 10. Position 0 (16843277) and position 6 (2130969625) have
     * no constants; the rest are named up to Index10, which reaches 2130970100.
     */
    public static final int[] styleable77;

    public static final int styleable77Index1 = 1;

    public static final int styleable77Index2 = 2;

    public static final int styleable77Index3 = 3;

    public static final int styleable77Index4 = 4;

    public static final int styleable77Index5 = 5;

    /**
     * Follows Index5 directly, because position 6 has no constant here.
     */
    public static final int styleable77Index7 = 7;

    public static final int styleable77Index8 = 8;

    public static final int styleable77Index9 = 9;

    public static final int styleable77Index10 = 10;

    /**
     * Holds 10 values, and Index0 through Index9 name every position, so styleable78Index9 reaches
     * 2130969245.
     */
    public static final int[] styleable78;

    public static final int styleable78Index0 = 0;

    public static final int styleable78Index1 = 1;

    public static final int styleable78Index2 = 2;

    public static final int styleable78Index3 = 3;

    public static final int styleable78Index4 = 4;

    public static final int styleable78Index5 = 5;

    public static final int styleable78Index6 = 6;

    public static final int styleable78Index7 = 7;

    public static final int styleable78Index8 = 8;

    public static final int styleable78Index9 = 9;

    /**
     * Holds 13 values. Positions 0 to 7 and 11 to 12 are named, while positions 8, 9 and 10, which
     * hold 2130969747, 2130969755 and 2130969844, are not.
     */
    public static final int[] styleable79;

    public static final int styleable79Index0 = 0;

    public static final int styleable79Index1 = 1;

    public static final int styleable79Index2 = 2;

    public static final int styleable79Index3 = 3;

    public static final int styleable79Index4 = 4;

    public static final int styleable79Index5 = 5;

    public static final int styleable79Index6 = 6;

    public static final int styleable79Index7 = 7;

    /**
     * Follows Index7 directly, skipping the three unnamed positions 8 to 10.
     */
    public static final int styleable79Index11 = 11;

    public static final int styleable79Index12 = 12;

    /**
     * Holds 11 values. Every position except 5, which holds 2130968748, has a constant, so
     * styleable80Index10 reaches the last value, 2130970066.
     */
    public static final int[] styleable80;

    public static final int styleable80Index0 = 0;

    public static final int styleable80Index1 = 1;

    public static final int styleable80Index2 = 2;

    public static final int styleable80Index3 = 3;

    public static final int styleable80Index4 = 4;

    /**
     * Follows Index4 directly, because position 5 has no constant here.
     */
    public static final int styleable80Index6 = 6;

    public static final int styleable80Index7 = 7;

    public static final int styleable80Index8 = 8;

    public static final int styleable80Index9 = 9;

    public static final int styleable80Index10 = 10;

    public static final int[] styleable81;

    /**
     * Holds 5 values, but its constants stop at Index3, so the last value, 2130969257 at position
     * 4, has no name.
     */
    public static final int[] styleable82;

    public static final int styleable82Index0 = 0;

    public static final int styleable82Index1 = 1;

    public static final int styleable82Index2 = 2;

    public static final int styleable82Index3 = 3;

    /**
     * Holds 2 values, both named. Its values also occur in styleable80, at position 5 and at the
     * last position 10.
     */
    public static final int[] styleable83;

    public static final int styleable83Index0 = 0;

    public static final int styleable83Index1 = 1;

    /**
     * Holds exactly 2130969747 and 2130969755, with both positions named. Several other arrays
     * carry this same pair without constants for those positions.
     */
    public static final int[] styleable84;

    public static final int styleable84Index0 = 0;

    public static final int styleable84Index1 = 1;

    public static final int[] styleable85;

    /**
     * Holds 3 values, all named. It shares positions 1 and 2 (16844159 and 2130969340) with
     * styleable87 and differs only at position 0.
     */
    public static final int[] styleable86;

    public static final int styleable86Index0 = 0;

    public static final int styleable86Index1 = 1;

    public static final int styleable86Index2 = 2;

    /**
     * Holds 3 values, all named. It has the same values as styleable86 at positions 1 and 2, so
     * Index1 and Index2 reach equal numbers in both arrays.
     */
    public static final int[] styleable87;

    public static final int styleable87Index0 = 0;

    public static final int styleable87Index1 = 1;

    public static final int styleable87Index2 = 2;

    /**
     * Holds three values, 2130968671, 2130968834 and 2130969249, and all three positions are
     * named.
     */
    public static final int[] styleable88;

    public static final int styleable88Index0 = 0;

    public static final int styleable88Index1 = 1;

    public static final int styleable88Index2 = 2;

    /**
     * Holds 5 values, and Index0 through Index4 name all of them, so styleable89Index4 reaches
     * 2130970002.
     */
    public static final int[] styleable89;

    public static final int styleable89Index0 = 0;

    public static final int styleable89Index1 = 1;

    public static final int styleable89Index2 = 2;

    public static final int styleable89Index3 = 3;

    public static final int styleable89Index4 = 4;

    public static final int[] styleable90;

    public static final int[] styleable91;

    public static final int[] styleable92;

    public static final int[] styleable93;

    public static final int[] styleable94;

    public static final int[] styleable95;

    public static final int[] styleable96;

    public static final int[] styleable97;

    public static final int[] styleable98;

    public static final int[] styleable99;

    public static final int[] styleable100;

    public static final int[] styleable101;

    public static final int[] styleable102;

    public static final int[] styleable103;

    public static final int[] styleable104;

    public static final int[] styleable105;

    public static final int[] styleable106;

    public static final int[] styleable107;

    /**
     * Holds one value, 2130969523, at the single named position 0.
     */
    public static final int[] styleable108;

    public static final int styleable108Index0 = 0;

    public static final int[] styleable109;

    public static final int[] styleable110;

    /**
     * Holds 12 values, but only position 0 is named, and it yields 16842948.
     */
    public static final int[] styleable111;

    public static final int styleable111Index0 = 0;

    public static final int[] styleable112;

    /**
     * Holds one value, 2130968703, at the single named position 0.
     */
    public static final int[] styleable113;

    public static final int styleable113Index0 = 0;

    public static final int[] styleable114;

    public static final int[] styleable115;

    /**
     * Holds 10 values, and every position from 0 to 9 has a constant, so styleable116Index9
     * reaches 2130968958.
     */
    public static final int[] styleable116;

    public static final int styleable116Index0 = 0;

    public static final int styleable116Index1 = 1;

    public static final int styleable116Index2 = 2;

    public static final int styleable116Index3 = 3;

    public static final int styleable116Index4 = 4;

    public static final int styleable116Index5 = 5;

    public static final int styleable116Index6 = 6;

    public static final int styleable116Index7 = 7;

    public static final int styleable116Index8 = 8;

    public static final int styleable116Index9 = 9;

    public static final int[] styleable117;

    /**
     * Holds 8 values. Only positions 2 to 6 are named, so the first two values (16843039 and
     * 16843040) and the last value (2130969755) have no constants.
     */
    public static final int[] styleable118;

    public static final int styleable118Index2 = 2;

    public static final int styleable118Index3 = 3;

    public static final int styleable118Index4 = 4;

    public static final int styleable118Index5 = 5;

    public static final int styleable118Index6 = 6;

    public static final int[] styleable119;

    public static final int[] styleable120;

    /**
     * Holds 10 values, all named. Positions 8 and 9 hold 2130969747 and 2130969755, which here,
     * unlike in several other arrays, have constants.
     */
    public static final int[] styleable121;

    public static final int styleable121Index0 = 0;

    public static final int styleable121Index1 = 1;

    public static final int styleable121Index2 = 2;

    public static final int styleable121Index3 = 3;

    public static final int styleable121Index4 = 4;

    public static final int styleable121Index5 = 5;

    public static final int styleable121Index6 = 6;

    public static final int styleable121Index7 = 7;

    public static final int styleable121Index8 = 8;

    public static final int styleable121Index9 = 9;

    public static final int[] styleable122;

    public static final int[] styleable123;

    public static final int[] styleable124;

    public static final int[] styleable125;

    public static final int[] styleable126;

    public static final int[] styleable127;

    public static final int[] styleable128;

    public static final int[] styleable129;

    public static final int[] styleable130;

    /**
     * Holds 16 values, positions 0 to 15. The constants cover 0 to 10 and then only 12 and 14,
     * which leaves 16844165, 2130969145 and 2130969964 at positions 11, 13 and 15 without names.
     */
    public static final int[] styleable131;

    public static final int styleable131Index0 = 0;

    public static final int styleable131Index1 = 1;

    public static final int styleable131Index2 = 2;

    public static final int styleable131Index3 = 3;

    public static final int styleable131Index4 = 4;

    public static final int styleable131Index5 = 5;

    public static final int styleable131Index6 = 6;

    public static final int styleable131Index7 = 7;

    public static final int styleable131Index8 = 8;

    public static final int styleable131Index9 = 9;

    public static final int styleable131Index10 = 10;

    /**
     * Follows Index10 directly, because position 11 has no constant here.
     */
    public static final int styleable131Index12 = 12;

    /**
     * Is the highest named position of styleable131, and it reaches 2130969909; position 15 comes
     * after it unnamed.
     */
    public static final int styleable131Index14 = 14;

    /**
     * Holds one value, 2130969959, at the single named position 0.
     */
    public static final int[] styleable132;

    public static final int styleable132Index0 = 0;

    /**
     * Holds 74 values, positions 0 to 73, the most position constants of any array here. The
     * constants cover 0 to 61 and 64 to 73; positions 62 and 63, which hold 2130969747 and
     * 2130969755, are unnamed.
     */
    public static final int[] styleable133;

    public static final int styleable133Index0 = 0;

    public static final int styleable133Index1 = 1;

    public static final int styleable133Index2 = 2;

    public static final int styleable133Index3 = 3;

    public static final int styleable133Index4 = 4;

    public static final int styleable133Index5 = 5;

    public static final int styleable133Index6 = 6;

    public static final int styleable133Index7 = 7;

    public static final int styleable133Index8 = 8;

    public static final int styleable133Index9 = 9;

    public static final int styleable133Index10 = 10;

    public static final int styleable133Index11 = 11;

    public static final int styleable133Index12 = 12;

    public static final int styleable133Index13 = 13;

    public static final int styleable133Index14 = 14;

    public static final int styleable133Index15 = 15;

    public static final int styleable133Index16 = 16;

    public static final int styleable133Index17 = 17;

    public static final int styleable133Index18 = 18;

    public static final int styleable133Index19 = 19;

    public static final int styleable133Index20 = 20;

    public static final int styleable133Index21 = 21;

    public static final int styleable133Index22 = 22;

    public static final int styleable133Index23 = 23;

    public static final int styleable133Index24 = 24;

    public static final int styleable133Index25 = 25;

    public static final int styleable133Index26 = 26;

    public static final int styleable133Index27 = 27;

    public static final int styleable133Index28 = 28;

    public static final int styleable133Index29 = 29;

    public static final int styleable133Index30 = 30;

    public static final int styleable133Index31 = 31;

    public static final int styleable133Index32 = 32;

    public static final int styleable133Index33 = 33;

    public static final int styleable133Index34 = 34;

    public static final int styleable133Index35 = 35;

    public static final int styleable133Index36 = 36;

    public static final int styleable133Index37 = 37;

    public static final int styleable133Index38 = 38;

    public static final int styleable133Index39 = 39;

    public static final int styleable133Index40 = 40;

    public static final int styleable133Index41 = 41;

    public static final int styleable133Index42 = 42;

    public static final int styleable133Index43 = 43;

    public static final int styleable133Index44 = 44;

    public static final int styleable133Index45 = 45;

    public static final int styleable133Index46 = 46;

    public static final int styleable133Index47 = 47;

    public static final int styleable133Index48 = 48;

    public static final int styleable133Index49 = 49;

    public static final int styleable133Index50 = 50;

    public static final int styleable133Index51 = 51;

    public static final int styleable133Index52 = 52;

    public static final int styleable133Index53 = 53;

    public static final int styleable133Index54 = 54;

    public static final int styleable133Index55 = 55;

    public static final int styleable133Index56 = 56;

    public static final int styleable133Index57 = 57;

    public static final int styleable133Index58 = 58;

    public static final int styleable133Index59 = 59;

    public static final int styleable133Index60 = 60;

    public static final int styleable133Index61 = 61;

    /**
     * Follows Index61 directly, skipping the unnamed positions 62 and 63, and reaches 2130969834.
     */
    public static final int styleable133Index64 = 64;

    public static final int styleable133Index65 = 65;

    public static final int styleable133Index66 = 66;

    public static final int styleable133Index67 = 67;

    public static final int styleable133Index68 = 68;

    public static final int styleable133Index69 = 69;

    public static final int styleable133Index70 = 70;

    public static final int styleable133Index71 = 71;

    public static final int styleable133Index72 = 72;

    /**
     * Is the last position of styleable133, and it reaches 2130969868.
     */
    public static final int styleable133Index73 = 73;

    /**
     * Holds 3 values, 16842804, 2130969049 and 2130969050, and all three positions are named.
     */
    public static final int[] styleable134;

    public static final int styleable134Index0 = 0;

    public static final int styleable134Index1 = 1;

    public static final int styleable134Index2 = 2;

    public static final int[] styleable135;

    public static final int[] styleable136;

    public static final int[] styleable137;

    public static final int[] styleable138;

    public static final int[] styleable139;

    public static final int[] styleable140;

    public static final int[] styleable141;

    public static final int[] styleable142;

    public static final int[] styleable143;
    static {
        // Runs once, when the class is initialized, and assigns the arrays in the order they are
        // written. Java requires each blank static final field to be assigned exactly once before
        // this block ends, so a new array field above will not compile until it gets an assignment
        // here. The values rise with position, and inserting a value before the end shifts every
        // later position, so each constant at or after that point would then name a different
        // value.
        styleable1 = new int[]{2130968661, 2130968669, 2130968670, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933,
                2130968934, 2130968978, 2130969002, 2130969003, 2130969035, 2130969161, 2130969169, 2130969177,
                2130969178, 2130969182, 2130969201, 2130969227, 2130969359, 2130969620, 2130969684, 2130969692,
                2130969693, 2130969861, 2130969865, 2130970001, 2130970015};
        // The final keyword fixes only the reference. The elements of this array, or any array
        // here, can still be overwritten by code that holds it, and because each field holds one
        // shared array, every reader sees that change.
        styleable2 = new int[]{16842931};
        styleable3 = new int[]{16843071};
        // new int[0] gives a non-null array of length 0, so styleable4.length is 0 and
        // styleable4[0] throws ArrayIndexOutOfBoundsException.
        styleable4 = new int[0];
        styleable5 = new int[]{2130968661, 2130968669, 2130968843, 2130969161, 2130969865, 2130970015};
        styleable6 = new int[]{2130969065, 2130969207};
        styleable7 = new int[]{16842994, 2130968740, 2130968743, 2130969347, 2130969348, 2130969615, 2130969790, 2130969808};
        styleable8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        styleable9 = new int[]{16842960, 16843161};
        styleable10 = new int[]{16843161, 16843849, 16843850, 16843851};
        // The literal is split across two source lines, but it is one 9-element array: positions 0
        // to 7 are on the first line and position 8, 2130969851, on the second.
        styleable11 = new int[]{16842964, 16843919, 16844096, 2130969035, 2130969066, 2130969336, 2130969337, 2130969338,
                2130969851};
        styleable12 = new int[]{2130969842, 2130969843, 2130969847, 2130969848};
        styleable13 = new int[]{2130969332, 2130969333, 2130969334};
        // Like styleable4, this is a distinct non-null array of length 0.
        styleable14 = new int[0];
        styleable15 = new int[]{16843033, 2130969830, 2130969998, 2130969999};
        styleable16 = new int[]{16843074, 2130969991, 2130969992, 2130969993};
        styleable17 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        styleable18 = new int[]{16842804, 2130968652, 2130968653, 2130968654, 2130968655, 2130968656, 2130969015, 2130969016,
                2130969017, 2130969018, 2130969020, 2130969021, 2130969022, 2130969023, 2130969039, 2130969100,
                2130969136, 2130969145, 2130969256, 2130969340, 2130969909, 2130969964};
        styleable19 = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
                2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
                2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
                2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
                2130968610, 2130968611, 2130968618, 2130968623, 2130968624, 2130968625, 2130968626, 2130968650,
                2130968712, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968745, 2130968746,
                2130968789, 2130968800, 2130968856, 2130968857, 2130968858, 2130968860, 2130968861, 2130968862,
                2130968863, 2130968888, 2130968890, 2130968912, 2130968944, 2130968999, 2130969000, 2130969001,
                2130969005, 2130969010, 2130969028, 2130969029, 2130969032, 2130969033, 2130969034, 2130969177,
                2130969195, 2130969343, 2130969344, 2130969345, 2130969346, 2130969349, 2130969350, 2130969351,
                2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969648, 2130969649,
                2130969650, 2130969683, 2130969685, 2130969700, 2130969702, 2130969703, 2130969704, 2130969738,
                2130969741, 2130969742, 2130969743, 2130969818, 2130969819, 2130969873, 2130969932, 2130969934,
                2130969935, 2130969936, 2130969938, 2130969939, 2130969940, 2130969941, 2130969952, 2130969953,
                2130970018, 2130970019, 2130970022, 2130970023, 2130970073, 2130970087, 2130970088, 2130970089,
                2130970090, 2130970091, 2130970092, 2130970093, 2130970094, 2130970095, 2130970096};
        styleable20 = new int[]{2130968648, 2130968662, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968679,
                2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687,
                2130968688, 2130968689, 2130969179, 2130969180, 2130969255, 2130969545, 2130969549, 2130969627,
                2130969629, 2130970071, 2130970072};
        // Position 0 here is 16843065, the one value of styleable21 with no named position, and
        // position 8 is 2130970040 on the second line.
        styleable21 = new int[]{16843065, 2130969166, 2130969202, 2130969559, 2130969783, 2130969785, 2130970032, 2130970035,
                2130970040};
        styleable22 = new int[]{2130968622, 2130968671, 2130969035, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088,
                2130969089, 2130969090, 2130969170, 2130969554, 2130969619, 2130969640, 2130969642, 2130969643,
                2130969714};
        styleable23 = new int[]{16843072, 2130968919, 2130969221, 2130969747, 2130969755};
        // Each of the three lines holds 8 values, which gives positions 0 to 7, 8 to 15 and 16 to
        // 23. The seventh value of the last line is therefore position 22, 2130969755.
        styleable24 = new int[]{16843039, 16843040, 16843840, 2130968671, 2130968698, 2130968699, 2130968700, 2130968701,
                2130968702, 2130968704, 2130968705, 2130968706, 2130968707, 2130969154, 2130969485, 2130969486,
                2130969487, 2130969640, 2130969642, 2130969643, 2130969647, 2130969747, 2130969755, 2130969779};
        styleable25 = new int[]{2130968627};
        styleable26 = new int[]{2130969699, 2130969778};
        // The first line holds positions 0 to 7 and the second holds 8 to 12. Position 3, the only
        // named one, is 2130968763.
        styleable27 = new int[]{16843071, 16843072, 2130968761, 2130968762, 2130968763, 2130968767, 2130968768, 2130968771,
                2130968935, 2130968936, 2130968938, 2130968939, 2130968941};
        styleable28 = new int[]{2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780,
                2130968781, 2130968782, 2130968783};
        styleable29 = new int[]{16843016, 2130968786, 2130968787, 2130968788};
        // The first line holds 9 values (positions 0 to 8), the next four lines hold 8 each
        // (positions 9 to 40), and the final line holds position 41. Position 38 falls as the
        // sixth value of the fifth line.
        styleable30 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968792, 2130968793,
                2130968797, 2130968798, 2130968801, 2130968802, 2130968803, 2130968805, 2130968806, 2130968807,
                2130968808, 2130968809, 2130968810, 2130968811, 2130968816, 2130968817, 2130968818, 2130968820,
                2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841, 2130968842, 2130969051,
                2130969167, 2130969183, 2130969187, 2130969719, 2130969747, 2130969755, 2130969787, 2130969954,
                2130969969};
        styleable31 = new int[]{2130968791, 2130968812, 2130968813, 2130968814, 2130969744, 2130969809, 2130969810};
        styleable32 = new int[]{2130969203, 2130969205, 2130969206};
        styleable33 = new int[]{2130968832, 2130968835};
        styleable34 = new int[]{2130968833, 2130969523, 2130969745};
        styleable35 = new int[]{2130968847, 2130968848, 2130968849, 2130968942, 2130969068, 2130969069, 2130969070, 2130969071,
                2130969072, 2130969073, 2130969074, 2130969075, 2130969083, 2130969147, 2130969548, 2130969727,
                2130969729, 2130969852, 2130970001, 2130970003, 2130970004, 2130970011, 2130970014, 2130970017};
        styleable36 = new int[]{2130969270, 2130969271};
        styleable37 = new int[]{16843173, 16843551, 16844359, 2130968628, 2130969251};
        styleable38 = new int[]{16843015, 2130968737, 2130968748, 2130968749};
        styleable39 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968633, 2130968636,
                2130968693, 2130968694, 2130968695, 2130968785, 2130968924, 2130968925, 2130969014, 2130969116,
                2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124,
                2130969125, 2130969126, 2130969127, 2130969128, 2130969130, 2130969131, 2130969132, 2130969133,
                2130969134, 2130969157, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277,
                2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
                2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
                2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
                2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309,
                2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317,
                2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
                2130969327, 2130969330, 2130969335, 2130969609, 2130969610, 2130969656, 2130969667, 2130969676,
                2130969694, 2130969695, 2130969696, 2130970043, 2130970045, 2130970047, 2130970078};
        styleable40 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968693, 2130968694, 2130968695,
                2130968785, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130968921, 2130968924,
                2130968925, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122,
                2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969130, 2130969131,
                2130969132, 2130969133, 2130969134, 2130969157, 2130969264, 2130969272, 2130969273, 2130969274,
                2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282,
                2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290,
                2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
                2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306,
                2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314,
                2130969315, 2130969316, 2130969317, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323,
                2130969324, 2130969325, 2130969326, 2130969327, 2130969330, 2130969331, 2130969335};
        styleable41 = new int[]{2130968927, 2130969672};
        styleable42 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968633, 2130968636, 2130968693, 2130968694, 2130968695, 2130968785, 2130968920, 2130968924,
                2130968925, 2130968997, 2130969014, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120,
                2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128,
                2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969157, 2130969272, 2130969273,
                2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281,
                2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289,
                2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
                2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306,
                2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969314, 2130969315,
                2130969316, 2130969317, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324,
                2130969325, 2130969326, 2130969327, 2130969330, 2130969335, 2130969609, 2130969610, 2130969656,
                2130969667, 2130969676, 2130969696, 2130970045, 2130970047};
        styleable43 = new int[]{2130969250, 2130969850};
        styleable44 = new int[]{16842931, 2130969267, 2130969268, 2130969269, 2130969318, 2130969328, 2130969329};
        styleable45 = new int[]{2130968647, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968979,
                2130968980, 2130968981, 2130969556};
        styleable46 = new int[]{2130968644, 2130968645, 2130968690, 2130968855, 2130969019, 2130969153, 2130969817, 2130969975};
        styleable47 = new int[]{2130969035};
        styleable48 = new int[]{2130968846, 2130969035, 2130969076, 2130969077, 2130969167, 2130969787, 2130969800};
        styleable49 = new int[]{2130968696, 2130968697};
        styleable50 = new int[]{16842766, 2130968671, 2130968672, 2130968711, 2130969035, 2130969051, 2130969091, 2130969092,
                2130969167, 2130969181, 2130969547, 2130969690, 2130969719, 2130969747, 2130969755, 2130969787,
                2130970064};
        styleable51 = new int[]{2130968696};
        styleable52 = new int[]{2130969238, 2130969341};
        styleable53 = new int[]{2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143};
        styleable54 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969135, 2130969144, 2130969145, 2130969146,
                2130970052};
        styleable55 = new int[]{16843017, 16843264, 2130969149};
        styleable56 = new int[]{16842755, 16842960, 16842961};
        styleable57 = new int[]{16842755, 16842961};
        styleable58 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        styleable59 = new int[]{16843173, 16844052};
        styleable60 = new int[]{2130968630, 2130968708, 2130968730, 2130968943, 2130968967, 2130969196, 2130969197, 2130969198,
                2130969199, 2130969638, 2130969721, 2130969722, 2130969724, 2130970080};
        styleable61 = new int[]{2130969485, 2130969486, 2130969487, 2130969640, 2130969642, 2130969643, 2130969645, 2130969647};
        styleable62 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968971, 2130969152, 2130969609, 2130969611, 2130970043, 2130970045,
                2130970047};
        styleable63 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968971, 2130969152, 2130969609, 2130969611, 2130970045, 2130970047, 2130970082,
                2130970083, 2130970084, 2130970085, 2130970086};
        styleable64 = new int[]{2130968971, 2130969014, 2130969152, 2130969248, 2130969611, 2130969656, 2130969662, 2130969663,
                2130969664, 2130969665, 2130969811, 2130970045};
        styleable65 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968971, 2130969152, 2130969609, 2130969611, 2130970045, 2130970047, 2130970081,
                2130970082, 2130970083, 2130970084, 2130970085};
        styleable66 = new int[]{2130969152, 2130969611, 2130969612, 2130969613, 2130969630, 2130969632, 2130969633, 2130970049,
                2130970050, 2130970051, 2130970075, 2130970076, 2130970077};
        styleable67 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968693, 2130968694, 2130968695, 2130968785, 2130968924, 2130968925, 2130969157, 2130969272,
                2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
                2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
                2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296,
                2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
                2130969305, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313,
                2130969314, 2130969315, 2130969316, 2130969317, 2130969319, 2130969320, 2130969321, 2130969322,
                2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969330, 2130969335, 2130969546,
                2130969551, 2130969558, 2130969562};
        styleable68 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969003, 2130969008, 2130969552, 2130969786};
        styleable69 = new int[]{16842931, 16842996, 16842997, 16843137};
        styleable70 = new int[]{2130969200, 2130969204};
        styleable71 = new int[]{16843436, 16843437};
        styleable72 = new int[]{2130968664, 2130968665, 2130968666, 2130968667, 2130968671};
        styleable73 = new int[]{2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500};
        styleable74 = new int[]{16843296, 16843916, 2130969027, 2130969804, 2130969805, 2130969806, 2130969807};
        // The lines hold 9, 8 and 5 values, which gives positions 0 to 8, 9 to 16 and 17 to 21.
        // The first two values of the last line are the unnamed positions 17 and 18.
        styleable75 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968671, 2130968672, 2130968953,
                2130969035, 2130969182, 2130969184, 2130969185, 2130969186, 2130969188, 2130969189, 2130969719,
                2130969747, 2130969755, 2130969853, 2130969854, 2130970016};
        styleable76 = new int[]{16842766, 2130968790, 2130969744, 2130969810};
        // Position 0 is 16843277 and position 6 is 2130969625; these are the two values without
        // constants in styleable77.
        styleable77 = new int[]{16843277, 2130968671, 2130968985, 2130968986, 2130968987, 2130968988, 2130969625, 2130969701,
                2130970098, 2130970099, 2130970100};
        styleable78 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969219, 2130969231, 2130969232, 2130969239,
                2130969240, 2130969245};
        // The first line holds positions 0 to 7, so the second line starts at 8. Its first three
        // values, 2130969747, 2130969755 and 2130969844, are the unnamed positions.
        styleable79 = new int[]{16843237, 2130968764, 2130968792, 2130968794, 2130968795, 2130968796, 2130968797, 2130969719,
                2130969747, 2130969755, 2130969844, 2130969853, 2130969854};
        // Position 5 here, 2130968748, is the one value of styleable80 with no constant, yet the
        // same number sits at styleable83Index0.
        styleable80 = new int[]{16843015, 2130968737, 2130968739, 2130968741, 2130968742, 2130968748, 2130968784, 2130968799,
                2130969054, 2130969061, 2130970066};
        styleable81 = new int[]{2130969845, 2130969846};
        // The fifth value, 2130969257, is at position 4, one past styleable82Index3.
        styleable82 = new int[]{2130969004, 2130969006, 2130969007, 2130969009, 2130969257};
        styleable83 = new int[]{2130968748, 2130970066};
        styleable84 = new int[]{2130969747, 2130969755};
        styleable85 = new int[]{2130969978, 2130969979, 2130969980, 2130969981, 2130970036, 2130970037, 2130970038};
        // This array and the next are both 3 long and differ only in their first value, 16843958
        // here against 16842804.
        styleable86 = new int[]{16843958, 16844159, 2130969340};
        styleable87 = new int[]{16842804, 16844159, 2130969340};
        styleable88 = new int[]{2130968671, 2130968834, 2130969249};
        styleable89 = new int[]{2130969360, 2130969362, 2130969619, 2130969862, 2130970002};
        styleable90 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        styleable91 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968629, 2130968928,
                2130969188, 2130969189, 2130969628, 2130969784, 2130970025};
        styleable92 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969689, 2130969855};
        styleable93 = new int[]{2130969563, 2130969564, 2130969565, 2130969566, 2130969567, 2130969568};
        styleable94 = new int[]{2130968633, 2130968636, 2130969014, 2130969608, 2130969610, 2130969656, 2130969694, 2130969695,
                2130969696, 2130970045};
        styleable95 = new int[]{2130969631, 2130969634};
        styleable96 = new int[]{2130968641, 2130968968, 2130969264, 2130969569, 2130969609, 2130969788};
        styleable97 = new int[]{2130968989, 2130969265};
        styleable98 = new int[]{2130969906, 2130969907, 2130969908};
        styleable99 = new int[]{16843093, 16843097, 16843173, 2130969484, 2130969747};
        styleable100 = new int[]{2130968615, 2130968671, 2130969035, 2130969217, 2130969218, 2130969223, 2130969224, 2130969228,
                2130969229, 2130969230, 2130969242, 2130969243, 2130969244, 2130969245, 2130969254, 2130969553};
        styleable101 = new int[]{2130969160, 2130969226, 2130969555, 2130969640, 2130969645, 2130969647, 2130969747, 2130969755};
        styleable102 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968714, 2130969006, 2130969007, 2130969025,
                2130969035, 2130969160, 2130969218, 2130969220, 2130969222, 2130969223, 2130969224, 2130969225,
                2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237,
                2130969241, 2130969243, 2130969245, 2130969246, 2130969553, 2130969747, 2130969755, 2130969856,
                2130969857, 2130969858, 2130969859, 2130970026};
        styleable103 = new int[]{2130968831, 2130969904};
        styleable104 = new int[]{2130968649, 2130969011, 2130969012, 2130969013, 2130969339, 2130969542, 2130969550, 2130969614,
                2130969623, 2130969636, 2130969720, 2130969825, 2130969826, 2130969827, 2130969828, 2130969829,
                2130970027, 2130970028, 2130970029};
        styleable105 = new int[]{16843126, 16843465, 2130969637};
        styleable106 = new int[]{2130969841};
        styleable107 = new int[]{16842972, 16843551, 2130969306, 2130969609, 2130970078};
        styleable108 = new int[]{2130969523};
        styleable109 = new int[]{2130969560, 2130970070};
        styleable110 = new int[]{2130969639, 2130969646};
        // Position 0, 16842948, is also the first value of styleable39, styleable40 and
        // styleable67 and the only value of styleable142.
        styleable111 = new int[]{16842948, 16842987, 16842993, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097,
                2130969266, 2130969718, 2130969816, 2130969831};
        styleable112 = new int[]{2130969208};
        styleable113 = new int[]{2130968703};
        styleable114 = new int[]{16842804, 16843087, 16843088, 2130968671, 2130968990, 2130968992, 2130969035, 2130969148,
                2130969168, 2130969619, 2130969853, 2130969854, 2130970000};
        styleable115 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968634, 2130968635,
                2130968651, 2130968660, 2130968671, 2130968836, 2130968917, 2130968991, 2130969155, 2130969160,
                2130969168, 2130969190, 2130969263, 2130969697, 2130969698, 2130969735, 2130969736, 2130969737,
                2130969860, 2130969869, 2130970065, 2130970079};
        styleable116 = new int[]{2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968954, 2130968955, 2130968956,
                2130968957, 2130968958};
        styleable117 = new int[]{2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130969747,
                2130969755, 2130969853, 2130969854};
        // Counting from 0, 2130968671 is position 3 and 2130969747 is position 6, the last named
        // one; 2130969755 closes the array at position 7.
        styleable118 = new int[]{16843039, 16843040, 16843840, 2130968671, 2130968698, 2130968947, 2130969747, 2130969755};
        styleable119 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969158, 2130969159, 2130969252, 2130969253,
                2130969561, 2130969976, 2130969977, 2130969982, 2130969983, 2130969984, 2130969988, 2130969989,
                2130969990, 2130969994, 2130969995, 2130969996, 2130970032, 2130970033, 2130970034, 2130970039};
        styleable120 = new int[]{2130969813, 2130969814, 2130969815};
        styleable121 = new int[]{16843039, 2130968613, 2130968637, 2130968668, 2130968671, 2130968672, 2130969035, 2130969543,
                2130969747, 2130969755};
        styleable122 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969684};
        styleable123 = new int[]{16842960, 2130968926};
        // Has the same six values in the same order as styleable8, but it is a separate array
        // object. styleable8 == styleable124 is false, Arrays.equals returns true, and writing
        // into one leaves the other unchanged.
        styleable124 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        styleable125 = new int[]{16843161};
        styleable126 = new int[]{2130968993};
        styleable127 = new int[]{16843044, 16843045, 16843074, 2130969789, 2130969824, 2130969871, 2130969872, 2130969874,
                2130969985, 2130969986, 2130969987, 2130970031, 2130970041, 2130970042};
        styleable128 = new int[]{2130970066};
        styleable129 = new int[]{16842754, 16842994, 16843087};
        styleable130 = new int[]{2130969875, 2130969876, 2130969877, 2130969878, 2130969879, 2130969880, 2130969881, 2130969882,
                2130969883, 2130969884, 2130969885, 2130969886, 2130969887, 2130969888, 2130969889, 2130969890,
                2130969891, 2130969892, 2130969893, 2130969894, 2130969895, 2130969896, 2130969898, 2130969899,
                2130969901, 2130969902, 2130969903};
        // The first line holds positions 0 to 8 and the second holds 9 to 15, so 16844165,
        // 2130969145 and 2130969964 land on the unnamed positions 11, 13 and 15.
        styleable131 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969136, 2130969145, 2130969909, 2130969964};
        styleable132 = new int[]{2130969959};
        // The first line holds 9 values (0 to 8), the next eight lines hold 8 each (9 to 72), and
        // the last line holds position 73. In the line starting at position 57, the sixth and
        // seventh values are positions 62 and 63.
        styleable133 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968719, 2130968720,
                2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728,
                2130968729, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968969,
                2130968970, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047,
                2130969048, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969062,
                2130969063, 2130969067, 2130969162, 2130969163, 2130969164, 2130969165, 2130969173, 2130969174,
                2130969175, 2130969176, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969669,
                2130969670, 2130969671, 2130969686, 2130969687, 2130969688, 2130969747, 2130969755, 2130969834,
                2130969835, 2130969836, 2130969837, 2130969838, 2130969839, 2130969840, 2130969866, 2130969867,
                2130969868};
        styleable134 = new int[]{16842804, 2130969049, 2130969050};
        styleable135 = new int[]{16842927, 16843072, 2130968738, 2130968844, 2130968845, 2130968929, 2130968930, 2130968931,
                2130968932, 2130968933, 2130968934, 2130969359, 2130969361, 2130969544, 2130969553, 2130969617,
                2130969618, 2130969684, 2130969861, 2130969863, 2130969864, 2130970001, 2130970005, 2130970006,
                2130970007, 2130970008, 2130970009, 2130970010, 2130970012, 2130970013};
        styleable136 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968671};
        styleable137 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130970043};
        styleable138 = new int[]{16842960, 2130968657, 2130968922, 2130968923, 2130969030, 2130969265, 2130969606, 2130969656,
                2130969832, 2130970044, 2130970046};
        styleable139 = new int[]{2130968926, 2130969710, 2130969711, 2130969712, 2130969713};
        styleable140 = new int[]{16842752, 16842970, 2130969641, 2130969644, 2130969974};
        styleable141 = new int[]{16842964, 2130968671, 2130968672};
        styleable142 = new int[]{16842948};
        // Assigned last; once this line has run, every array field in the class holds its list.
        styleable143 = new int[]{16842960, 16842994, 16842995};
    }
}
