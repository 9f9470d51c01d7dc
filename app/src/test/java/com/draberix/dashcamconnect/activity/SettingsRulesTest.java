/*
 * Checks the rules the settings screens depend on, using no live camera. It covers how SetActivity
 * groups an AMBA msg_id 3 reply, how CamLanguageUtil turns raw values into labels, which adapter
 * rows get a switch, and whether the fixed row titles stay unique in both English and Chinese.
 * Each test builds its own input: a hand-written JSON reply, literal values, or a SetBean list.
 */
package com.draberix.dashcamconnect.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.TestUi;
import com.draberix.dashcamconnect.adapter.SetHeadAdapter;
import com.draberix.dashcamconnect.adapter.SetHeadNTKAdapter;
import com.draberix.dashcamconnect.bean.SetBean;
import com.draberix.dashcamconnect.utils.CamLanguageUtil;

import net.draberix.avapis.AvApis;
import net.draberix.avapis.bean.NTKOption;
import net.draberix.avapis.command.CamEnum;
import net.draberix.avapis.command.GlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.draberix.dashcamconnect.activity.SettingsAmbaTest.holderAt;
import static com.draberix.dashcamconnect.activity.SettingsAmbaTest.open;
import static com.draberix.dashcamconnect.activity.SettingsAmbaTest.string;
import static com.draberix.dashcamconnect.activity.SettingsAmbaTest.strings;
import static com.draberix.dashcamconnect.activity.SettingsAmbaTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the settings screens rest on: grouping, value labels, switch rows, row titles. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    @Test
    public void msg3KeysGoToTheirGroupsUnderEitherSpellingAndUnknownKeysAreDropped() {
        // The AMBA category makes SetActivity read the hand-fed reply in AMBA form.
        GlobalData.CAM_CATEGORY = CamEnum.AMBA;
        // The socket is disconnected so that the list is built from the reply passed to
        // onReadResponse below.
        AvApis.getOkSocketMrg().disconnect();
        SetActivity set = open(SetActivity.class, null);
        // The reply mixes known keys, an unknown "mystery" key and an empty Number_Plate. The
        // title check that follows expects no row for the unknown key and a row for the empty
        // plate.
        set.onReadResponse(3, "{\"rval\":0,\"msg_id\":3,\"param\":[{\"Video_Length\":\"5MIN\"},{\"G_Sensor\":\"HIGH\"},"
                + "{\"mystery\":\"On\"},{\"Keep_User_Settings\":\"Off\"},{\"Number_Plate\":\"\"}]}", null);
        TestUi.await("the list", () -> set.mRecyclerView.getAdapter() != null);
        // An empty value (the number plate) still gives its row.
        assertEquals(strings(R.string.set_cam_video, R.string.set_cam_img_cyclic_rec, R.string.set_cam_function,
                R.string.set_cam_plate, R.string.set_cam_g_sensor, R.string.set_cam_format, R.string.set_cam_privacy, R.string.set_cam_wifi_connect_pwd,
                R.string.set_cam_sys_set, R.string.set_cam_sava_user, R.string.set_cam_sys_reset, R.string.set_cam_info),
                titles(set.mRecyclerView));
        // Row 1 is the cyclic recording row, and it shows the raw "5MIN" value unchanged.
        assertEquals("5MIN", holderAt(set.mRecyclerView, 1).id_tv_value.getText().toString());
    }

    @Test
    public void camLanguageUtilLabelsKnownValuesInAnyCase() {
        Context context = RuntimeEnvironment.getApplication();
        // Lower-case "3min" gets the same label as the upper-case value, so the lookup ignores
        // case.
        assertEquals(string(R.string.set_cam_3minutes), CamLanguageUtil.showValueFormat(context, "3min"));
        assertEquals(string(R.string.set_cam_seychelles), CamLanguageUtil.showValueFormat(context, "SC"));
        // A value with no label is returned upper-cased: "gmt+1" becomes "GMT+1".
        assertEquals("GMT+1", CamLanguageUtil.showValueFormat(context, "gmt+1"));
        // null input gives null back, with no exception.
        assertNull(CamLanguageUtil.showValueFormat(context, null));
    }

    /**
     * Each option's index is its position as a string; for example, options("OFF", "ON") gives OFF
     * "0" and ON "1".
     */
    private static List<NTKOption> options(String... ids) {
        List<NTKOption> options = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            NTKOption option = new NTKOption();
            option.id = ids[i];
            option.index = String.valueOf(i);
            options.add(option);
        }
        return options;
    }

    @Test
    public void switchRowsAreOnOffPairsForNtkAndOnOffValuesForAmba() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The four beans cover an OFF/ON pair, an NTSC/PAL pair, an unknown command with OFF/1MIN,
        // and a bean with empty fields and null options.
        list.setAdapter(new SetHeadNTKAdapter(context, Arrays.asList(
                new SetBean("2004", "a", "MOVIE_WDR", "ON", false, options("OFF", "ON")),
                new SetBean("3009", "b", "TV_MODE", "NTSC", false, options("NTSC", "PAL")),
                new SetBean("9999", "c", "X", "OFF", false, options("OFF", "1MIN")),
                new SetBean("", "d", "", "", false, null)), 2));
        assertEquals(View.VISIBLE, holderAt(list, 0).id_switch.getVisibility());
        // The switch is checked because the bean's value is ON.
        assertTrue(holderAt(list, 0).id_switch.isChecked());
        // Rows 1 to 3 get no switch: NTSC/PAL is not on/off, OFF/1MIN is not an OFF/ON pair, and
        // row 3 has no options.
        for (int i = 1; i < 4; i++) {
            assertEquals(View.GONE, holderAt(list, i).id_switch.getVisibility());
        }
        // Even without a switch, the value OFF is shown as the localized close label.
        assertEquals(string(R.string.set_cam_close), holderAt(list, 2).id_tv_value.getText().toString());
        // AMBA: only the values the switch sends, exactly.
        list.setAdapter(new SetHeadAdapter(context, Arrays.asList(new SetBean("a", "gps", "On", false),
                new SetBean("b", "Number_Plate", "B-12345", false), new SetBean("c", "Auto_Power_Off", "OFF", false)), 2));
        assertEquals(View.VISIBLE, holderAt(list, 0).id_switch.getVisibility());
        // A number plate value is not a switch value, so row 1 shows no switch.
        assertEquals(View.GONE, holderAt(list, 1).id_switch.getVisibility());
        // "OFF" in capitals gets no switch for AMBA, while "On" in row 0 does.
        assertEquals(View.GONE, holderAt(list, 2).id_switch.getVisibility());
    }

    /** The screens tell their fixed rows apart by title: each must match no other set_cam_ text. */
    private static void fixedRowTitlesAreUnique() throws IllegalAccessException {
        // Every set_cam_ string is read through reflection on R.string, so strings added later are
        // included in the check automatically.
        List<String> texts = new ArrayList<>();
        for (Field field : R.string.class.getFields()) {
            if (field.getName().startsWith("set_cam_")) texts.add(string(field.getInt(null)));
        }
        // The two literal titles with no resource are added, since rows can carry them as well.
        texts.addAll(Arrays.asList("自动录像", "TV"));
        for (int id : new int[]{R.string.set_cam_format, R.string.set_cam_sys_reset, R.string.set_cam_wifi_connect_pwd,
                R.string.set_cam_info, R.string.set_cam_card_info, R.string.set_cam_title}) {
            // Each fixed title must appear exactly once, that one match being its own entry. The
            // failure message is the title itself.
            assertEquals(string(id), 1, texts.stream().filter(string(id)::equals).count());
        }
    }

    @Test
    public void fixedRowTitlesAreUniqueInEnglish() throws IllegalAccessException {
        fixedRowTitlesAreUnique();
    }

    @Test
    @Config(qualifiers = "zh")
    public void fixedRowTitlesAreUniqueInChinese() throws IllegalAccessException {
        // This first confirms that the zh qualifier really switched the resources, so the check
        // below does not just repeat the English case.
        assertEquals("格式化存储卡", string(R.string.set_cam_format));
        fixedRowTitlesAreUnique();
    }
}
