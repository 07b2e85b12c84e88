/*
 * Starts from the menu and checks point-to-point search through its four choice steps (start area,
 * start place, end area, end place), advanced search by criterion index and key, result paging,
 * and the paged route data list. The last test reads the MIDlet's private fields by reflection. It
 * checks that each loaded record splits into five fields whose route places are all known area
 * entries.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** Point-to-point and advanced search, their results, and the route data pages. */
public class RouteSearchTest {

    /**
     * The alert text both search tests expect when nothing matches.
     */
    private static final String NOT_FOUND = "找不到相關資料!\n請重新搜尋!";

    @Test
    public void pointToPointSearchListsTheRoutesJoiningBothPlaces() throws Exception {
        Phone phone = Phone.startToMenu();
        // Menu row 0 opens the first step of point-to-point search.
        Form step = (Form) phone.select(0);
        assertEquals("請選擇起點 地區", step.get(0).getLabel());
        step = (Form) phone.choose(4, "下一步");                 // 油尖旺
        assertEquals("請選擇起點 位置", step.get(0).getLabel());
        // 返回 on the second step goes back to the first, so the same district, index 4, is chosen
        // again to continue.
        assertEquals("請選擇起點 地區", ((Form) phone.press("返回")).get(0).getLabel());
        phone.choose(4, "下一步");
        phone.choose(0, "下一步");                               // 尖沙咀
        phone.choose(7, "下一步");                               // 黃大仙
        step = (Form) phone.choose(8, "下一步");                 // 竹園
        // Item 1 of the last step sums up all four choices in order before confirming.
        assertTrue(((StringItem) step.get(1)).getText().contains("地區 - 油尖旺\n位置 - 尖沙咀\n地區 - 黃大仙\n位置 - 竹園"));
        List results = (List) phone.press("確定");
        assertEquals("搜尋結果(第1頁)", results.getTitle());
        // One match gives one row, formatted as number, two spaces, then both ends joined by " -
        // ".
        assertEquals("1  尖沙咀碼頭 - 竹園邨\n", Phone.rows(results));

        // 返回 from the results leads back to the first step, not the menu.
        step = (Form) phone.press("返回");
        assertEquals("請選擇起點 地區", step.get(0).getLabel());
        phone.choose(3, "下一步");                               // 港島南區
        phone.choose(19, "下一步");                              // 赤柱
        phone.choose(16, "下一步");                              // 新界北區
        phone.choose(3, "下一步");                               // 沙頭角
        // A pair of places with no joining route yields the not-found alert instead of a list.
        assertEquals(NOT_FOUND, ((Alert) phone.press("確定")).getString());
        phone.press("OK");
        // From the step shown after OK, two 返回 presses climb back to the menu.
        phone.press("返回");
        assertEquals("miniBus(九巴)", phone.press("返回").getTitle());
    }

    @Test
    public void advancedSearchFindsByNumberEndsOrPlaceAndWarnsOnEmptyOrUnknownKeys() throws Exception {
        Phone phone = Phone.startToMenu();
        // Menu row 1 opens the advanced search form; search() then picks the criterion and types
        // the key.
        phone.select(1);
        // Criterion 0 searches by route number; the lowercase key still finds N216.
        assertEquals("N216  油塘 - 紅磡站\n", Phone.rows(search(phone, 0, "n216")));
        phone.press("返回");
        // Criterion 1 matches an end of the route, while criterion 2 matches a place the route
        // passes through.
        assertEquals("2A  美孚 - 樂華\n28  尖沙咀(廣東道) - 樂華\n", Phone.rows(search(phone, 1, "樂華")));
        phone.press("返回");
        assertEquals("A41  沙田(愉翠苑) - 機場\nE33  屯門市中心 - 機場\n", Phone.rows(search(phone, 2, "機場")));
        Form form = (Form) phone.press("返回");
        assertEquals("進階路線搜尋", form.getTitle());

        // An empty key gives its own alert, and an unknown number gives the not-found alert; OK
        // returns to the form each time.
        assertEquals("關鍵字不可空白!\n請輸入相關內容!", ((Alert) phone.type("", "確定")).getString());
        phone.press("OK");
        assertEquals(NOT_FOUND, ((Alert) phone.type("X99", "確定")).getString());
        phone.press("OK");
        assertEquals("miniBus(九巴)", phone.press("返回").getTitle());
    }

    @Test
    public void resultsShowTheChosenRouteAndPageOnWithMore() throws Exception {
        Phone phone = Phone.startToMenu();
        phone.select(1);
        // 旺角 gives 24 matches: a full first page of 20 rows with 更多, then 4 rows on page 2 with no
        // 更多.
        List page = search(phone, 2, "旺角");
        assertEquals(20, page.size());
        assertEquals("更多 確定 返回", Phone.labels(page));
        // Selecting a row shows an Alert with number, ends, route and notes, separated by lines of
        // equals signs.
        Alert detail = (Alert) phone.select(0);
        assertEquals("搜尋結果", detail.getTitle());
        assertEquals("巴士號碼 1\n尖沙咀碼頭 - 竹園邨\n=================\n路線\n"
                + "尖沙咀-佐敦-油麻地-旺角-太子-九龍城-新蒲崗-黃大仙-竹園\n=================\n附註\n全日服務",
                detail.getString());
        phone.press("OK");

        page = (List) phone.press("更多");
        assertEquals("搜尋結果(第2頁)", page.getTitle());
        assertEquals("112  北角 - 蘇屋\n117  跑馬地 - 深水步\n271  富亨 - 尖沙咀(廣東道)\n905  灣仔(北) - 荔枝角\n",
                Phone.rows(page));
        assertEquals("確定 返回", Phone.labels(page));
        // 返回 from page 2 goes to the search form, not back to page 1.
        assertEquals("進階路線搜尋", phone.press("返回").getTitle());
    }

    @Test
    public void routeDataPagesThroughEveryRecordAndShowsDetails() throws Exception {
        Phone phone = Phone.startToMenu();
        // Menu row 2 lists all records 20 per page. The 41 records give pages of 20, 20 and 1, so
        // page 3 holds only N216.
        List page = (List) phone.select(2);
        assertEquals("路線資料(第1頁)", page.getTitle());
        assertEquals(20, page.size());
        assertEquals("下一頁 返回", Phone.labels(page));

        page = (List) phone.press("下一頁");
        assertEquals("路線資料(第2頁)", page.getTitle());
        assertEquals("69X  天水圍(天恒) - 佐敦", page.getString(0));
        assertEquals("上一頁 下一頁 返回", Phone.labels(page));
        page = (List) phone.press("下一頁");
        assertEquals("路線資料(第3頁)", page.getTitle());
        assertEquals("N216  油塘 - 紅磡站\n", Phone.rows(page));
        // The last page offers 第一頁 in place of 下一頁, and page 1 has no 上一頁.
        assertEquals("上一頁 第一頁 返回", Phone.labels(page));
        assertEquals("路線資料(第2頁)", phone.press("上一頁").getTitle());
        phone.press("下一頁");
        page = (List) phone.press("第一頁");
        assertEquals("路線資料(第1頁)", page.getTitle());

        // Row 19 is the last row of page 1.
        Alert detail = (Alert) phone.select(19);
        assertEquals("詳細資料", detail.getTitle());
        assertTrue(detail.getString().startsWith("巴士號碼 68X\n洪水橋 - 旺角(柏景灣)\n"));
        phone.press("OK");
        assertEquals("miniBus(九巴)", phone.press("返回").getTitle());
    }

    @Test
    public void everyLoadedRecordSplitsIntoFiveFieldsWhoseRoutePlacesAreAreas() throws Exception {
        // Waiting for the trial screen, without pressing 試用, is enough for the records to be
        // loaded.
        Phone phone = Phone.start(true);
        phone.awaitTrialScreen();
        Set<String> places = new HashSet<>();
        // Every field whose name ends in Areas is taken as a list of known places.
        for (Field f : miniBus.class.getDeclaredFields()) {
            if (f.getName().endsWith("Areas")) {
                places.addAll(Arrays.asList((String[]) read(phone.midlet, f.getName())));
            }
        }
        int count = (Integer) read(phone.midlet, "recordCount");
        assertEquals(41, count);
        // splitFields writes into the MIDlet's own fields array, so the test reads that array
        // after each call.
        String[] split = (String[]) read(phone.midlet, "fields");
        String[] records = (String[]) read(phone.midlet, "routeRecords");
        for (int i = 0; i < count; i++) {
            String record = records[i];
            // Clearing before each record keeps values left by a longer earlier record from
            // passing the check.
            Arrays.fill(split, null);
            phone.midlet.splitFields(record, ',', 0);
            // Exactly five fields: index 4 is filled and index 5 stays null.
            assertTrue(record, split[4] != null && split[5] == null);
            // Field 4 is the route as places joined by "-", each of which must be a known area
            // entry.
            for (String place : split[4].split("-")) {
                assertTrue(record + ": " + place, places.contains(place));
            }
        }
    }

    private static Object read(miniBus midlet, String name) throws Exception {
        Field field = miniBus.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(midlet);
    }

    /**
     * Picks the criterion, types the key and confirms; the cast expects a result list, so a
     * not-found alert here fails with ClassCastException.
     */
    private static List search(Phone phone, int criterion, String key) throws Exception {
        phone.pick(criterion);
        return (List) phone.type(key, "確定");
    }
}
