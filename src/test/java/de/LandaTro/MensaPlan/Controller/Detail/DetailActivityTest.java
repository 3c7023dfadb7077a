/*
 * Drives the app from the main list into a day's detail screen against the back end that
 * startBackend runs. The test waits for the menu, clicks the second row's card, and starts
 * DetailActivity from the intent that the click produced. It then checks the title, the group
 * layout of meals and supplements, and the content of one expanded meal.
 */
package de.LandaTro.MensaPlan.Controller.Detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import de.LandaTro.MensaPlan.AppTest;
import de.LandaTro.MensaPlan.Controller.Main.MainActivity;
import de.LandaTro.MensaPlan.Model.Mensa.MensaDay;
import de.LandaTro.MensaPlan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DetailActivityTest extends AppTest {

    @Test
    public void tapOnADayListsItsMealsAndSupplements() throws Exception {
        select(1);
        startBackend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView days = main.findViewById(R.id.mainListView);
        // Six rows are one message and five days; a child count above 1 means that row 1 has been
        // laid out, so its card can be clicked.
        waitFor(() -> days.getAdapter().getCount() == 6 && days.getChildCount() > 1);
        MensaDay day = (MensaDay) days.getAdapter().getItem(1);
        days.getChildAt(1).findViewById(R.id.card_main_view).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // The intent must be passed on, because the detail screen learns from its extras which day
        // to show.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals(day.getDateString(), detail.getTitle().toString());

        ExpandableListView list = detail.findViewById(R.id.expandListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Seven groups: the meal separator at 0, three meals at 1 to 3, the supplements separator
        // at 4 and two supplements at 5 and 6.
        assertEquals(7, adapter.getGroupCount());
        assertEquals(detail.getString(R.string.meal_label), text(adapter.getGroupView(0, false, null, list), R.id.separatorTextView));
        View meal = adapter.getGroupView(1, false, null, list);
        assertEquals("Schnitzel with fries", text(meal, R.id.mealNameTextView));
        assertEquals("Menu 1", text(meal, R.id.mealTypeTextView));
        assertEquals("2,60 €", text(meal, R.id.mealPriceTextView));
        // Full alpha marks an icon that applies to the meal, and 0.2 marks one that does not.
        assertEquals(1.0f, meal.findViewById(R.id.pigImageView).getAlpha(), 0);
        assertEquals(0.2f, meal.findViewById(R.id.carrotImageView).getAlpha(), 0);
        assertEquals(detail.getString(R.string.supplements_label), text(adapter.getGroupView(4, false, null, list), R.id.separatorTextView));
        assertEquals("Rice", text(adapter.getGroupView(6, false, null, list), R.id.supplementNameTextView));

        list.expandGroup(1);
        // A meal's children are its contents, one here, so expanding group 1 shows a single row.
        assertEquals(1, adapter.getChildrenCount(1));
        View content = adapter.getChildView(1, 0, true, null, list);
        assertEquals("Pork", text(content, R.id.mealContentTextView));
        assertEquals(R.drawable.pig, shadowOf(((ImageView) content.findViewById(R.id.contentImageView)).getDrawable()).getCreatedFromResId());
    }
}
