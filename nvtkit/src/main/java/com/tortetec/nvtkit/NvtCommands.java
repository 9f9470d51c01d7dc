/*
 * Declares shared setting constants and a long set of no-argument queries, and holds no state or
 * code of its own. The constants are grouped int values, except the RESOLUTION and BITRATE groups,
 * which are typed short. Each query returns a boolean, String, int, DatabaseConnection or
 * RowIdLifetime, and nearly all declare the checked SQLException. The methods are implicitly
 * public and abstract, so a concrete implementing class must define every one of them. The
 * interface itself fixes no order in which they are called.
 */
package com.tortetec.nvtkit;

import java.sql.RowIdLifetime;
import java.sql.SQLException;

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
	/**
	 * Each constant here is a compile-time constant, so javac copies its value into every class
	 * that uses it. After changing a value, recompile all users, or they keep the old number.
	 */
	int QUALITY_MEDIUM = 1;
	int QUALITY_HIGH = 2;
	
	/**
	 * MODE_OFF, MODE_ON and MODE_AUTO hold 0, 1 and 2, the same numbers as QUALITY_LOW to
	 * QUALITY_HIGH. A switch that mixes cases from both groups will not compile, because the case
	 * labels would be duplicates.
	 */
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
	/**
	 * MODE_TRIPLE is declared after MODE_DUAL yet holds 3, which fills the gap below MODE_SINGLE,
	 * so the mode values together span 0 through 5 with no hole.
	 */
	int MODE_TRIPLE = 3;

	/**
	 * Speed values run 0, 1, 2 in declaration order, and so do the size values below.
	 */
	int SPEED_SLOW = 0;
	int SPEED_NORMAL = 1;
	int SPEED_FAST = 2;
	
	int SIZE_SMALL = 0;
	int SIZE_MEDIUM = 1;
	int SIZE_LARGE = 2;

	/**
	 * Each LEVEL_n constant holds n, so LEVEL_2 is 2. The same holds for the ORIENTATION, PROFILE,
	 * TRIGGER, SCENE, EXPOSURE, RESOLUTION, BITRATE and CODEC groups.
	 */
	int LEVEL_0 = 0;
	int LEVEL_1 = 1;
	int LEVEL_2 = 2;
	
	int SOURCE_CAMERA = 0;
	int SOURCE_FILE = 1;
	int SOURCE_STREAM = 2;
	
	/**
	 * Storage values 0 to 2 overlap the source values above, so only the setting a value is used
	 * with decides its meaning.
	 */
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
	/**
	 * PROFILE has four values, 0 through 3, which is one more than most of the neighbouring
	 * groups.
	 */
	int PROFILE_3 = 3;

	/**
	 * RESOLUTION and BITRATE constants are short, unlike the int groups. Passing them where an int
	 * is expected widens without loss, but putting an int into a short needs a cast.
	 */
	short RESOLUTION_0 = 0;
	short RESOLUTION_1 = 1;
	short RESOLUTION_2 = 2;
	short RESOLUTION_3 = 3;
	
	/**
	 * Arithmetic promotes short operands to int, so an expression such as BITRATE_1 plus an int
	 * variable is an int and needs a cast to be stored back in a short.
	 */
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
	/**
	 * TRIGGER has six values, 0 through 5, and is the widest group after VALUE_0 to VALUE_7.
	 */
	int TRIGGER_5 = 5;
	
	int SCENE_0 = 0;
	int SCENE_1 = 1;
	int SCENE_2 = 2;
	
	int EXPOSURE_0 = 0;
	int EXPOSURE_1 = 1;
	int EXPOSURE_2 = 2;

	//--------------------------------------------------
	boolean isFlag01() throws SQLException;
	/**
	 * Every query here may throw SQLException except getValue14 and getValue15, so callers
	 * must catch or propagate it.
	 */
	boolean isFlag02() throws SQLException;

	//--------------------------------------------------
	String getText03() throws SQLException;
	/**
	 * The interface sets no rule on whether the String queries may return null or an empty string,
	 * so callers should not assume either case.
	 */
	String getText04() throws SQLException;
	boolean isFlag05() throws SQLException;
	boolean isFlag06() throws SQLException;
	boolean isFlag07() throws SQLException;
	boolean isFlag08() throws SQLException;
	boolean isFlag09() throws SQLException;
	String getText10() throws SQLException;
	String getText11() throws SQLException;
	String getText12() throws SQLException;
	String getText13() throws SQLException;
	/**
	 * getValue14 and getValue15 are the only members that declare no SQLException.
	 * Implementations must return a value without a checked failure.
	 */
	int getValue14();
	/**
	 * getValue15 has no throws clause, so an implementation cannot throw SQLException or any other
	 * checked exception from it, although unchecked exceptions can still escape.
	 */
	int getValue15();
	boolean isFlag16() throws SQLException;
	boolean isFlag17() throws SQLException;
	boolean isFlag18() throws SQLException;
	boolean isFlag19() throws SQLException;
	boolean isFlag20() throws SQLException;
	boolean isFlag21() throws SQLException;
	boolean isFlag22() throws SQLException;
	boolean isFlag23() throws SQLException;
	boolean isFlag24() throws SQLException;
	boolean isFlag25() throws SQLException;
	String getText26() throws SQLException;
	String getText27() throws SQLException;
	String getText28() throws SQLException;
	String getText29() throws SQLException;
	String getText30() throws SQLException;
	String getText31() throws SQLException;
	String getText32() throws SQLException;
	String getText33() throws SQLException;
	
	//--------------------------------------------------
	boolean isFlag34() throws SQLException;
	boolean isFlag35() throws SQLException;
	boolean isFlag36() throws SQLException;
	boolean isFlag37() throws SQLException;
	boolean isFlag38() throws SQLException;
	boolean isFlag39() throws SQLException;
	boolean isFlag40() throws SQLException;
	boolean isFlag41() throws SQLException;
	boolean isFlag42() throws SQLException;
	boolean isFlag43() throws SQLException;
	boolean isFlag44() throws SQLException;
	boolean isFlag45() throws SQLException;
	boolean isFlag46() throws SQLException;
	boolean isFlag47() throws SQLException;
	boolean isFlag48() throws SQLException;
	boolean isFlag49() throws SQLException;
	boolean isFlag50() throws SQLException;
	boolean isFlag51() throws SQLException;
	
	boolean isFlag52() throws SQLException;
	boolean isFlag53() throws SQLException;
	boolean isFlag54() throws SQLException;
	boolean isFlag55() throws SQLException;
	boolean isFlag56() throws SQLException;
	boolean isFlag57() throws SQLException;
	boolean isFlag58() throws SQLException;
	boolean isFlag59() throws SQLException;
	boolean isFlag60() throws SQLException;
	String getText61() throws SQLException;
	String getText62() throws SQLException;
	String getText63() throws SQLException;
	boolean isFlag64() throws SQLException;
	String getText65() throws SQLException;
	
	boolean isFlag66() throws SQLException;
	boolean isFlag67() throws SQLException;
	boolean isFlag68() throws SQLException;
	boolean isFlag69() throws SQLException;
	boolean isFlag70() throws SQLException;
	boolean isFlag71() throws SQLException;
	boolean isFlag72() throws SQLException;
	boolean isFlag73() throws SQLException;
	boolean isFlag74() throws SQLException;
	boolean isFlag75() throws SQLException;
	boolean isFlag76() throws SQLException;
	boolean isFlag77() throws SQLException;
	boolean isFlag78() throws SQLException;
	boolean isFlag79() throws SQLException;
	boolean isFlag80() throws SQLException;
	boolean isFlag81() throws SQLException;
	boolean isFlag82() throws SQLException;
	boolean isFlag83() throws SQLException;
	boolean isFlag84() throws SQLException;
	boolean isFlag85() throws SQLException;
	boolean isFlag86() throws SQLException;
	boolean isFlag87() throws SQLException;
	boolean isFlag88() throws SQLException;
	boolean isFlag89() throws SQLException;
	boolean isFlag90() throws SQLException;

    /**
     * The int queries from here on declare no range and no sentinel value, so zero or a negative
     * result means only what the implementation makes it mean.
     */
    int getValue91() throws SQLException;
    int getValue92() throws SQLException;
    int getValue93() throws SQLException;
    int getValue94() throws SQLException;
    int getValue95() throws SQLException;
    int getValue96() throws SQLException;
    int getValue97() throws SQLException;
    int getValue98() throws SQLException;
    int getValue99() throws SQLException;
    int getValue100() throws SQLException;
    int getValue101() throws SQLException;
    int getValue102() throws SQLException;
    int getValue103() throws SQLException;
    int getValue104() throws SQLException;
    int getValue105() throws SQLException;
	/**
	 * isFlag106 sits among the int queries but returns boolean, because the numbers in the names
	 * follow declaration order, not return type.
	 */
	boolean isFlag106() throws SQLException;
    int getValue107() throws SQLException;
    int getValue108() throws SQLException;
    int getValue109() throws SQLException;
    int getValue110() throws SQLException;
    int getValue111() throws SQLException;
    int getValue112() throws SQLException;
	boolean isFlag113() throws SQLException;
	boolean isFlag114() throws SQLException;
	boolean isFlag115() throws SQLException;
	
	//--------------------------------------------------
	boolean isFlag116() throws SQLException;
	boolean isFlag117() throws SQLException;
	boolean isFlag118() throws SQLException;
	/**
	 * This interface sets no rule on whether these object-returning queries may return null, so
	 * check the implementation before dereferencing.
	 */
	DatabaseConnection getConnection119() throws SQLException;
	DatabaseConnection getConnection120() throws SQLException;
	DatabaseConnection getConnection121() throws SQLException;
	DatabaseConnection getConnection122() throws SQLException;
	DatabaseConnection getConnection123() throws SQLException;
	DatabaseConnection getConnection124() throws SQLException;
	DatabaseConnection getConnection125() throws SQLException;
	DatabaseConnection getConnection126() throws SQLException;
	DatabaseConnection getConnection127() throws SQLException;
	DatabaseConnection getConnection128() throws SQLException;
	DatabaseConnection getConnection129() throws SQLException;
	DatabaseConnection getConnection130() throws SQLException;
	DatabaseConnection getConnection131() throws SQLException;
	DatabaseConnection getConnection132() throws SQLException;
	DatabaseConnection getConnection133() throws SQLException;
	DatabaseConnection getConnection134() throws SQLException;
	DatabaseConnection getConnection135() throws SQLException;
	
	//--------------------------------------------------
	boolean isFlag136() throws SQLException;
	boolean isFlag137() throws SQLException;
	boolean isFlag138() throws SQLException;
	boolean isFlag139() throws SQLException;
	boolean isFlag140() throws SQLException;
	boolean isFlag141() throws SQLException;
	boolean isFlag142() throws SQLException;
	boolean isFlag143() throws SQLException;
	boolean isFlag144() throws SQLException;
	boolean isFlag145() throws SQLException;
	boolean isFlag146() throws SQLException;
	boolean isFlag147() throws SQLException;
	DatabaseConnection getConnection148() throws SQLException;
	DatabaseConnection getConnection149() throws SQLException;
	boolean isFlag150() throws SQLException;
	boolean isFlag151() throws SQLException;
	boolean isFlag152() throws SQLException;
	boolean isFlag153() throws SQLException;
	DatabaseConnection getConnection154() throws SQLException;
	DatabaseConnection getConnection155() throws SQLException;
	DatabaseConnection getConnection156() throws SQLException;
	
	//--------------------------------------------------
	boolean isFlag157() throws SQLException;
    int getValue158() throws SQLException;
    int getValue159() throws SQLException;
    int getValue160() throws SQLException;
    int getValue161() throws SQLException;
    int getValue162() throws SQLException;
    int getValue163() throws SQLException;
	boolean isFlag164() throws SQLException;
	boolean isFlag165() throws SQLException;
	/**
	 * RowIdLifetime is the java.sql enum, so a non-null result is one of its declared constants
	 * and can be compared with == or used in a switch.
	 */
	RowIdLifetime getInfo166() throws SQLException;
	
	//--------------------------------------------------
	DatabaseConnection getConnection167() throws SQLException;
	boolean isFlag168() throws SQLException;
	boolean isFlag169() throws SQLException;
	DatabaseConnection getConnection170() throws SQLException;
	DatabaseConnection getConnection171() throws SQLException;
	DatabaseConnection getConnection172() throws SQLException;
	DatabaseConnection getConnection173() throws SQLException;
	/**
	 * Adding a member after isFlag174 without a default body makes every implementing class fail
	 * to compile until it defines the new method.
	 */
	boolean isFlag174() throws SQLException;
}
