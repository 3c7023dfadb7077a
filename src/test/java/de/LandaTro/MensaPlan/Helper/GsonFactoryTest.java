/*
 * Checks the Gson built by GsonFactory against small JSON samples. Canteen info cells arrive as
 * groups and are flattened into one list with separators between the groups. A menu's days take
 * their date from their JSON keys, and meal prices follow the price group saved before the Gson is
 * built.
 */
package de.LandaTro.MensaPlan.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import de.LandaTro.MensaPlan.AppTest;
import de.LandaTro.MensaPlan.Model.Mensa.CanteenInfo.CanteenInfoType;
import de.LandaTro.MensaPlan.Model.Mensa.CanteenInfos;
import de.LandaTro.MensaPlan.Model.Mensa.MensaDay;
import de.LandaTro.MensaPlan.Model.Mensa.Menu;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;

public class GsonFactoryTest extends AppTest {

    /**
     * The settings are saved before the Gson is built, and the price read later follows the group
     * saved here.
     */
    private Gson gson(String price) {
        Settings.saveSettings(app, price, 1);
        return GsonFactory.getGsonInstance(app);
    }

    @Test
    public void cellsAreFlattenedWithSeparatorsBetweenThem() {
        // Two groups of two and one cell flatten to four entries: header, oneLabel, separator,
        // then the unknown cell with label1 "c". A separator goes only between groups, never
        // before the first or after the last.
        CanteenInfos infos = gson("student").fromJson("{\"canteen\": {\"id\": 2, \"name\": \"M\"}, \"cells\": "
                + "[[{\"type\": \"header-cell\"}, {\"type\": \"one-label-cell\"}], [{\"type\": \"unknown\", \"label1\": \"c\"}]]}", CanteenInfos.class);
        assertEquals(2, infos.getCanteenId());
        assertEquals(4, infos.getCanteenInfos().size());
        assertEquals(CanteenInfoType.oneLabel, infos.getCanteenInfos().get(1).getType());
        assertEquals(CanteenInfoType.separator, infos.getCanteenInfos().get(2).getType());
        assertEquals("c", infos.getCanteenInfos().get(3).getLabel1());

        // An empty cells array gives an empty list with no separator.
        CanteenInfos none = gson("student").fromJson("{\"canteen\": {\"id\": 2}, \"cells\": []}", CanteenInfos.class);
        assertTrue(none.getCanteenInfos().isEmpty());
    }

    @Test
    public void menuDaysTakeTheirDateFromTheKeyAndAMenuThatIsNoObjectHasNoDays() throws Exception {
        String json = "{\"canteen\": {\"id\": 1}, \"infocells\": [{\"title\": \"T\", \"text\": \"X\"}], \"menu\": "
                + "{\"2026-12-14\": {\"main\": [{\"title\": \"M\", \"type\": {\"id\": 1, \"price_student\": \"1 €\", \"price_guest\": \"3 €\"}}], \"supplement\": []}}}";
        Menu menu = gson("guest").fromJson(json, Menu.class);
        assertEquals(1, menu.getCanteenId());
        assertEquals("T", menu.getMessages().get(0).getTitle());
        MensaDay day = menu.getMensaDays().get(0);
        // The key "2026-12-14" is parsed as yyyy-MM-dd in the default time zone, so the day's time
        // is that date's local midnight in milliseconds.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2026-12-14").getTime(), day.getDateTime());
        // The price is read from the key of the selected price group.
        assertEquals("3 €", day.getMainMeals().get(0).getType().getPrice());

        // When "menu" is an array instead of an object, parsing still gives a Menu, but one with
        // no days.
        Menu noDays = gson("guest").fromJson("{\"canteen\": {\"id\": 1}, \"infocells\": [], \"menu\": []}", Menu.class);
        assertTrue(noDays.isEmpty());
    }
}
