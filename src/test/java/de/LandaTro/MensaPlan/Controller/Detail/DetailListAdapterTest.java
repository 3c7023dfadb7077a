/*
 * Checks DetailListAdapter on days built in memory, without a back end. The groups are a meal
 * separator, the main meals, a supplements separator and the supplements, and each meal's children
 * are its contents. The tests pin this index arithmetic and the expand indicator shown for each
 * meal.
 */
package de.LandaTro.MensaPlan.Controller.Detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;
import android.widget.ImageView;

import de.LandaTro.MensaPlan.AppTest;
import de.LandaTro.MensaPlan.Model.Mensa.Content;
import de.LandaTro.MensaPlan.Model.Mensa.Meal;
import de.LandaTro.MensaPlan.Model.Mensa.MensaDay;
import de.LandaTro.MensaPlan.Model.Mensa.Type;
import de.LandaTro.MensaPlan.R;

import io.realm.RealmList;

import org.junit.Test;

public class DetailListAdapterTest extends AppTest {

    /**
     * Each code serves as both arguments of Content, and the Type is the empty default, so meals
     * differ only in title and contents.
     */
    private static Meal meal(String title, String... codes) {
        RealmList<Content> contents = new RealmList<>();
        for (String code : codes) {
            contents.add(new Content(code, code));
        }
        return new Meal(title, new Type(), contents);
    }

    /**
     * Gives 0 when the ImageView shows nothing, otherwise the resource id its drawable was made
     * from.
     */
    private static int indicator(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void groupsAreSeparatorMealsSeparatorSupplements() {
        RealmList<Meal> mains = new RealmList<>();
        mains.add(meal("A", "v", "x"));
        mains.add(meal("B"));
        RealmList<Meal> supplements = new RealmList<>();
        supplements.add(meal("S1"));
        supplements.add(meal("S2"));
        DetailListAdapter adapter = new DetailListAdapter(app, new MensaDay(mains, supplements));

        // Six groups: separator 0, A at 1, B at 2, separator 3, S1 at 4 and S2 at 5.
        assertEquals(6, adapter.getGroupCount());
        assertEquals(app.getString(R.string.supplements_label), adapter.getGroup(3));
        assertEquals(0, adapter.getChildrenCount(3));
        // Separators have no children, so asking for one yields null.
        assertNull(adapter.getChild(0, 0));
        assertSame(supplements.get(0), adapter.getGroup(4));
        assertSame(supplements.get(1), adapter.getGroup(5));
        assertEquals(2, adapter.getChildrenCount(1));

        ExpandableListView list = new ExpandableListView(app);
        // A has two contents, so it shows the collapsed arrow, or the expand arrow when expanded;
        // B has none and shows no indicator.
        assertEquals(R.drawable.ic_action_previous_item, indicator(adapter.getGroupView(1, false, null, list).findViewById(R.id.expandMealImageView)));
        assertEquals(R.drawable.ic_action_expand, indicator(adapter.getGroupView(1, true, null, list).findViewById(R.id.expandMealImageView)));
        assertEquals(0, indicator(adapter.getGroupView(2, false, null, list).findViewById(R.id.expandMealImageView)));
        // A content code without an icon shows none.
        assertEquals(0, indicator(adapter.getChildView(1, 1, true, null, list).findViewById(R.id.contentImageView)));
    }

    @Test
    public void withoutSupplementsTheLastGroupIsTheirSeparator() {
        RealmList<Meal> mains = new RealmList<>();
        mains.add(meal("A"));
        DetailListAdapter adapter = new DetailListAdapter(app, new MensaDay(mains, new RealmList<Meal>()));
        assertEquals(3, adapter.getGroupCount());
        assertEquals(app.getString(R.string.supplements_label), adapter.getGroup(2));
    }
}
