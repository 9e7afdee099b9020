/*
 * One Robolectric test parses sample JSON arrays into GoldDetail, BabyInfo and Balance beans and
 * reads nested and numeric values back, then checks two edge cases: empty input, and a field that
 * holds JSON null.
 */
package me.velneto.doctor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import me.velneto.doctor.bean.BabyInfo;
import me.velneto.doctor.bean.Balance;
import me.velneto.doctor.bean.GoldDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Beans filled by field name: lists of inner classes, a capitalised key, a (JSONObject)
 * constructor, and text that is not JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonHelperTest {

    @Test
    public void fillsBeansByFieldName() {
        // createdate is larger than an int can hold, so it must arrive as a long. value has a
        // fractional part and is compared with zero tolerance.
        List<GoldDetail> months = JsonHelper.parseJsonList("[{\"date\":\"2017/03\",\"tally\":"
                + "[{\"createdate\":1488355200000,\"title\":\"签约\",\"value\":12.5,\"userId\":7}]}]", GoldDetail.class);
        GoldDetail.TallyEntity entry = months.get(0).getTally().get(0);
        assertEquals(1488355200000L, entry.getCreatedate());
        assertEquals(12.5, entry.getValue(), 0);

        // The key VacRecords begins with a capital letter, yet its list still reaches
        // getVacRecords.
        BabyInfo baby = JsonHelper.parseJsonList("[{\"babyname\":\"小米\",\"VacRecords\":"
                + "[{\"vacname\":\"乙肝疫苗\",\"actdate\":\"2017-03-01\"}]}]", BabyInfo.class).get(0);
        assertEquals("乙肝疫苗", baby.getVacRecords().get(0).getVacname());

        Balance balance = JsonHelper.parseJsonList("[{\"id\":3,\"balamt\":200}]", Balance.class).get(0);
        assertEquals(200, balance.getBalamt(), 0);

        // Empty text is not a JSON array, and it gives an empty list without throwing.
        assertTrue(JsonHelper.parseJsonList("", GoldDetail.class).isEmpty());
        // A field holding JSON null comes back as the four-letter string "null", not a Java null,
        // so callers must compare against that text.
        assertEquals("null", JsonHelper.getJsonStringField("{\"Data\":null}", "Data"));
    }
}
