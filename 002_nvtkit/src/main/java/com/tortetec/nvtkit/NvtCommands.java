package com.tortetec.nvtkit;

/**
 * Implementing classes can use these constants without qualification, since interface fields are
 * implicitly public static final.
 */
public interface NvtCommands
{
	/**
	 * Groups reuse the same small numbers: QUALITY_LOW, MODE_OFF, SPEED_SLOW, SIZE_SMALL and
	 * others are all 0. An int alone does not say which group it belongs to, so keep each value
	 * paired with its setting.
	 */
	int QUALITY_LOW = 0;
	int QUALITY_MEDIUM = 1;
	int QUALITY_HIGH = 2;
	
	int MODE_OFF = 0;
	int MODE_ON = 1;
	int MODE_AUTO = 2;
	/**
	 * Mode values do not follow declaration order. OFF, ON and AUTO are 0 to 2, TRIPLE is 3, and
	 * SINGLE and DUAL are 4 and 5. Compare against the named constant, never by position or by
	 * range.
	 */
	int MODE_SINGLE = 4;
	int MODE_DUAL = 5;
	int MODE_TRIPLE = 3;

	int SPEED_SLOW = 0;
	int SPEED_NORMAL = 1;
	int SPEED_FAST = 2;
	
	int SIZE_SMALL = 0;
	int SIZE_MEDIUM = 1;
	int SIZE_LARGE = 2;

	int LEVEL_0 = 0;
	int LEVEL_1 = 1;
	int LEVEL_2 = 2;
	
	int SOURCE_CAMERA = 0;
	int SOURCE_FILE = 1;
	int SOURCE_STREAM = 2;
	
	int STORAGE_SD = 0;
	int STORAGE_USB = 1;
	int STORAGE_FLASH = 2;
	
	/**
	 * VALUE_0 to VALUE_7 are consecutive, 0 through 7, so v >= VALUE_0 && v <= VALUE_7 covers the
	 * whole set.
	 */
	int VALUE_0 = 0;
	int VALUE_1 = 1;
	int VALUE_2 = 2;
	int VALUE_3 = 3;
	int VALUE_4 = 4;
	int VALUE_5 = 5;
	int VALUE_6 = 6;
	int VALUE_7 = 7;

	int ORIENTATION_0 = 0;
	int ORIENTATION_1 = 1;
	int ORIENTATION_2 = 2;

	int PROFILE_0 = 0;
	int PROFILE_1 = 1;
	int PROFILE_2 = 2;
	int PROFILE_3 = 3;

	/**
	 * RESOLUTION and BITRATE constants are short, unlike the int groups. Passing them where an int
	 * is expected widens without loss, but putting an int into a short needs a cast.
	 */
	short RESOLUTION_0 = 0;
	short RESOLUTION_1 = 1;
	short RESOLUTION_2 = 2;
	short RESOLUTION_3 = 3;
	
	short BITRATE_0 = 0;
	short BITRATE_1 = 1;
	short BITRATE_2 = 2;

	/**
	 * CODEC numbering starts at 1, so 0 is not one of these constants.
	 */
	int CODEC_1 = 1;
	int CODEC_2 = 2;
	int CODEC_3 = 3;

	int TRIGGER_0 = 0;
	int TRIGGER_1 = 1;
	int TRIGGER_2 = 2;
	int TRIGGER_3 = 3;
	int TRIGGER_4 = 4;
	int TRIGGER_5 = 5;
	
	int SCENE_0 = 0;
	int SCENE_1 = 1;
	int SCENE_2 = 2;
	
	int EXPOSURE_0 = 0;
	int EXPOSURE_1 = 1;
	int EXPOSURE_2 = 2;

	//--------------------------------------------------
	boolean isFlag01() throws CommandException;
	/**
	 * Every query here may throw CommandException except getValue14 and getValue15, so callers
	 * must catch or propagate it.
	 */
	boolean isFlag02() throws CommandException;

	//--------------------------------------------------
	String getText03() throws CommandException;
	String getText04() throws CommandException;
	boolean isFlag05() throws CommandException;
	boolean isFlag06() throws CommandException;
	boolean isFlag07() throws CommandException;
	boolean isFlag08() throws CommandException;
	boolean isFlag09() throws CommandException;
	String getText10() throws CommandException;
	String getText11() throws CommandException;
	String getText12() throws CommandException;
	String getText13() throws CommandException;
	/**
	 * getValue14 and getValue15 are the only members that declare no CommandException.
	 * Implementations must return a value without a checked failure.
	 */
	int getValue14();
	int getValue15();
	boolean isFlag16() throws CommandException;
	boolean isFlag17() throws CommandException;
	boolean isFlag18() throws CommandException;
	boolean isFlag19() throws CommandException;
	boolean isFlag20() throws CommandException;
	boolean isFlag21() throws CommandException;
	boolean isFlag22() throws CommandException;
	boolean isFlag23() throws CommandException;
	boolean isFlag24() throws CommandException;
	boolean isFlag25() throws CommandException;
	String getText26() throws CommandException;
	String getText27() throws CommandException;
	String getText28() throws CommandException;
	String getText29() throws CommandException;
	String getText30() throws CommandException;
	String getText31() throws CommandException;
	String getText32() throws CommandException;
	String getText33() throws CommandException;
	
	//--------------------------------------------------
	boolean isFlag34() throws CommandException;
	boolean isFlag35() throws CommandException;
	boolean isFlag36() throws CommandException;
	boolean isFlag37() throws CommandException;
	boolean isFlag38() throws CommandException;
	boolean isFlag39() throws CommandException;
	boolean isFlag40() throws CommandException;
	boolean isFlag41() throws CommandException;
	boolean isFlag42() throws CommandException;
	boolean isFlag43() throws CommandException;
	boolean isFlag44() throws CommandException;
	boolean isFlag45() throws CommandException;
	boolean isFlag46() throws CommandException;
	boolean isFlag47() throws CommandException;
	boolean isFlag48() throws CommandException;
	boolean isFlag49() throws CommandException;
	boolean isFlag50() throws CommandException;
	boolean isFlag51() throws CommandException;
	
	boolean isFlag52() throws CommandException;
	boolean isFlag53() throws CommandException;
	boolean isFlag54() throws CommandException;
	boolean isFlag55() throws CommandException;
	boolean isFlag56() throws CommandException;
	boolean isFlag57() throws CommandException;
	boolean isFlag58() throws CommandException;
	boolean isFlag59() throws CommandException;
	boolean isFlag60() throws CommandException;
	String getText61() throws CommandException;
	String getText62() throws CommandException;
	String getText63() throws CommandException;
	boolean isFlag64() throws CommandException;
	String getText65() throws CommandException;
	
	boolean isFlag66() throws CommandException;
	boolean isFlag67() throws CommandException;
	boolean isFlag68() throws CommandException;
	boolean isFlag69() throws CommandException;
	boolean isFlag70() throws CommandException;
	boolean isFlag71() throws CommandException;
	boolean isFlag72() throws CommandException;
	boolean isFlag73() throws CommandException;
	boolean isFlag74() throws CommandException;
	boolean isFlag75() throws CommandException;
	boolean isFlag76() throws CommandException;
	boolean isFlag77() throws CommandException;
	boolean isFlag78() throws CommandException;
	boolean isFlag79() throws CommandException;
	boolean isFlag80() throws CommandException;
	boolean isFlag81() throws CommandException;
	boolean isFlag82() throws CommandException;
	boolean isFlag83() throws CommandException;
	boolean isFlag84() throws CommandException;
	boolean isFlag85() throws CommandException;
	boolean isFlag86() throws CommandException;
	boolean isFlag87() throws CommandException;
	boolean isFlag88() throws CommandException;
	boolean isFlag89() throws CommandException;
	boolean isFlag90() throws CommandException;

    int getValue91() throws CommandException;
    int getValue92() throws CommandException;
    int getValue93() throws CommandException;
    int getValue94() throws CommandException;
    int getValue95() throws CommandException;
    int getValue96() throws CommandException;
    int getValue97() throws CommandException;
    int getValue98() throws CommandException;
    int getValue99() throws CommandException;
    int getValue100() throws CommandException;
    int getValue101() throws CommandException;
    int getValue102() throws CommandException;
    int getValue103() throws CommandException;
    int getValue104() throws CommandException;
    int getValue105() throws CommandException;
	boolean isFlag106() throws CommandException;
    int getValue107() throws CommandException;
    int getValue108() throws CommandException;
    int getValue109() throws CommandException;
    int getValue110() throws CommandException;
    int getValue111() throws CommandException;
    int getValue112() throws CommandException;
	boolean isFlag113() throws CommandException;
	boolean isFlag114() throws CommandException;
	boolean isFlag115() throws CommandException;
	
	//--------------------------------------------------
	boolean isFlag116() throws CommandException;
	boolean isFlag117() throws CommandException;
	boolean isFlag118() throws CommandException;
	/**
	 * This interface sets no rule on whether these object-returning queries may return null, so
	 * check the implementation before dereferencing.
	 */
	DatabaseConnection getConnection119() throws CommandException;
	DatabaseConnection getConnection120() throws CommandException;
	DatabaseConnection getConnection121() throws CommandException;
	DatabaseConnection getConnection122() throws CommandException;
	DatabaseConnection getConnection123() throws CommandException;
	DatabaseConnection getConnection124() throws CommandException;
	DatabaseConnection getConnection125() throws CommandException;
	DatabaseConnection getConnection126() throws CommandException;
	DatabaseConnection getConnection127() throws CommandException;
	DatabaseConnection getConnection128() throws CommandException;
	DatabaseConnection getConnection129() throws CommandException;
	DatabaseConnection getConnection130() throws CommandException;
	DatabaseConnection getConnection131() throws CommandException;
	DatabaseConnection getConnection132() throws CommandException;
	DatabaseConnection getConnection133() throws CommandException;
	DatabaseConnection getConnection134() throws CommandException;
	DatabaseConnection getConnection135() throws CommandException;
	
	//--------------------------------------------------
	boolean isFlag136() throws CommandException;
	boolean isFlag137() throws CommandException;
	boolean isFlag138() throws CommandException;
	boolean isFlag139() throws CommandException;
	boolean isFlag140() throws CommandException;
	boolean isFlag141() throws CommandException;
	boolean isFlag142() throws CommandException;
	boolean isFlag143() throws CommandException;
	boolean isFlag144() throws CommandException;
	boolean isFlag145() throws CommandException;
	boolean isFlag146() throws CommandException;
	boolean isFlag147() throws CommandException;
	DatabaseConnection getConnection148() throws CommandException;
	DatabaseConnection getConnection149() throws CommandException;
	boolean isFlag150() throws CommandException;
	boolean isFlag151() throws CommandException;
	boolean isFlag152() throws CommandException;
	boolean isFlag153() throws CommandException;
	DatabaseConnection getConnection154() throws CommandException;
	DatabaseConnection getConnection155() throws CommandException;
	DatabaseConnection getConnection156() throws CommandException;
	
	//--------------------------------------------------
	boolean isFlag157() throws CommandException;
    int getValue158() throws CommandException;
    int getValue159() throws CommandException;
    int getValue160() throws CommandException;
    int getValue161() throws CommandException;
    int getValue162() throws CommandException;
    int getValue163() throws CommandException;
	boolean isFlag164() throws CommandException;
	boolean isFlag165() throws CommandException;
	DeviceInfo getInfo166() throws CommandException;
	
	//--------------------------------------------------
	DatabaseConnection getConnection167() throws CommandException;
	boolean isFlag168() throws CommandException;
	boolean isFlag169() throws CommandException;
	DatabaseConnection getConnection170() throws CommandException;
	DatabaseConnection getConnection171() throws CommandException;
	DatabaseConnection getConnection172() throws CommandException;
	DatabaseConnection getConnection173() throws CommandException;
	boolean isFlag174() throws CommandException;
}
