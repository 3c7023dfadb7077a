/*
 * Flattens a MensaDay into the groups of an expandable list: a separator label at position 0, then
 * the main meals, then a second separator, then the supplements. Each meal's contents become its
 * children. getGroup and getGroupType work out the section from the same offsets, and getGroupView
 * inflates a different cell layout for each group type. The list view relies on getGroupType to
 * hand back only recycled cells of the same type. Meal rows dim six content icons and light those
 * whose codes occur, while child rows show one icon for their content's code.
 */
package de.LandaTro.MensaPlan.Controller.Detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.LandaTro.MensaPlan.Model.Mensa.Content;
import de.LandaTro.MensaPlan.Model.Mensa.Meal;
import de.LandaTro.MensaPlan.Model.Mensa.MensaDay;
import de.LandaTro.MensaPlan.R;

class DetailListAdapter extends BaseExpandableListAdapter {

	/**
	 * Ordinals serve as the group view types, and getGroupTypeCount returns the number of values,
	 * so each ordinal stays within the count.
	 */
	private enum TextViewType {Separator, Meal, Supplement}

	private final Context m_context;
	private final MensaDay m_mensaDay;

	DetailListAdapter(Context context, MensaDay mensaDay) {
		super();
		m_mensaDay = mensaDay;
		m_context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Separators have no children, so there is nothing to return for them.
		if(getGroupType(groupPosition) == TextViewType.Separator.ordinal()) {
			return null;
		}
		// childPosition indexes the meal's contents list directly.
		return ((Meal)getGroup(groupPosition)).getContents().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child IDs are unique only within their group; hasStableIds reports false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
							 View convertView, ViewGroup parent) {
		View cell = convertView;

		if(cell == null) {
			LayoutInflater inflater = (LayoutInflater)m_context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cell = inflater.inflate(R.layout.cell_content, parent, false);
		}

		// Only meal groups reach this point, because separators report zero children.
		Content content = (Content)getChild(groupPosition, childPosition);

		TextView contentTextView = (TextView)cell.findViewById(R.id.mealContentTextView);

		contentTextView.setText(content.getTitle());

		ImageView contentImageView = (ImageView)cell.findViewById(R.id.contentImageView);

		// The codes match the six icons lit in getGroupView, so a child row shows the same icon
		// its meal row highlights.
		switch(content.getCode()) {
			case "f":
				contentImageView.setImageResource(R.drawable.carrot);
				break;
			case "v":
				contentImageView.setImageResource(R.drawable.apple);
				break;
			case "G":
				contentImageView.setImageResource(R.drawable.chicken);
				break;
			case "S":
				contentImageView.setImageResource(R.drawable.pig);
				break;
			case "R":
				contentImageView.setImageResource(R.drawable.cow);
				break;
			case "99":
				contentImageView.setImageResource(R.drawable.beer);
				break;
			default:
				// Resource 0 clears the image, so a recycled cell keeps no icon from the content
				// it showed before.
				contentImageView.setImageResource(0);
		}

		return cell;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if(getGroupType(groupPosition) == TextViewType.Separator.ordinal()) {
			return 0;
		}
		return ((Meal)getGroup(groupPosition)).getContents().size();
	}

	@Override
	public int getGroupCount() {
		// The extra 2 are the two separator rows; for example, 3 main meals and 2 supplements give
		// 7 groups.
		return m_mensaDay.getMainMeals().size() + m_mensaDay.getSupplements().size() + 2;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// With 3 main meals: position 0 is the meal label, 1 to 3 are meals (indexes 0 to 2), 4 is
		// the supplements label, and 5 onward are supplements, so 5 maps to index 5 - 3 - 2 = 0.
		if(groupPosition == 0) {
			return m_context.getString(R.string.meal_label);
		}else if(groupPosition == m_mensaDay.getMainMeals().size() + 1) {
			return m_context.getString(R.string.supplements_label);
		}else {
			int position = groupPosition - 1;

			if(position < m_mensaDay.getMainMeals().size()) {
				return m_mensaDay.getMainMeals().get(position);
			}
			// Subtracts the main meals and both separators to reach the supplement index.
			return m_mensaDay.getSupplements().get(groupPosition - m_mensaDay.getMainMeals().size() - 2);
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
							 ViewGroup parent) {
		View cell = convertView;

		// Bestimmt den Typ des GroupViews
		if(getGroupType(groupPosition) == TextViewType.Separator.ordinal()) {
			if(cell == null) {
				LayoutInflater inflater = LayoutInflater.from(m_context);
				cell = inflater.inflate(R.layout.cell_separator, parent, false);
			}

			TextView label = (TextView)cell.findViewById(R.id.separatorTextView);
			label.setText((String)getGroup(groupPosition));
		}else if(getGroupType(groupPosition) == TextViewType.Meal.ordinal()) {
			if(cell == null) {
				LayoutInflater inflater = LayoutInflater.from(m_context);
				cell = inflater.inflate(R.layout.cell_meal, parent, false);
			}

			Meal meal = (Meal)getGroup(groupPosition);

			TextView mealName = (TextView)cell.findViewById(R.id.mealNameTextView);
			TextView mealType = (TextView)cell.findViewById(R.id.mealTypeTextView);
			TextView mealPrice = (TextView)cell.findViewById(R.id.mealPriceTextView);
			ImageView listIndicator = (ImageView)cell.findViewById(R.id.expandMealImageView);

			// Set on every bind, since a recycled cell may still show another group's state.
			setGroupIndicator(isExpanded, listIndicator, groupPosition);

			mealName.setText(meal.getTitle());
			mealType.setText(meal.getType().getTitle());
			mealPrice.setText(meal.getType().getPrice());

			ImageView carrotImageView = (ImageView)cell.findViewById(R.id.carrotImageView);
			ImageView appleImageView = (ImageView)cell.findViewById(R.id.appleImageView);
			ImageView chickenImageView = (ImageView)cell.findViewById(R.id.chickenImageView);
			ImageView pigImageView = (ImageView)cell.findViewById(R.id.pigImageView);
			ImageView cowImageView = (ImageView)cell.findViewById(R.id.cowImageView);
			ImageView beerImageView = (ImageView)cell.findViewById(R.id.beerImageView);

			// Every icon is reset to dim first, so a recycled cell does not keep lit icons from
			// another meal.
			carrotImageView.setAlpha(0.2f);
			appleImageView.setAlpha(0.2f);
			chickenImageView.setAlpha(0.2f);
			pigImageView.setAlpha(0.2f);
			cowImageView.setAlpha(0.2f);
			beerImageView.setAlpha(0.2f);

			// Codes outside the six leave all icons dimmed, and repeated codes simply light the
			// same icon again.
			for(Content content : meal.getContents()) {
				switch(content.getCode()) {
					case "f":
						carrotImageView.setAlpha(1.0f);
						break;
					case "v":
						appleImageView.setAlpha(1.0f);
						break;
					case "G":
						chickenImageView.setAlpha(1.0f);
						break;
					case "S":
						pigImageView.setAlpha(1.0f);
						break;
					case "R":
						cowImageView.setAlpha(1.0f);
						break;
					case "99":
						beerImageView.setAlpha(1.0f);
						break;
				}
			}
		}else if(getGroupType(groupPosition) == TextViewType.Supplement.ordinal()) {
			if(cell == null) {
				LayoutInflater inflater = LayoutInflater.from(m_context);
				cell = inflater.inflate(R.layout.cell_supplement, parent, false);
			}

			Meal meal = (Meal)getGroup(groupPosition);

			TextView supplementNameTextView = (TextView)cell.findViewById(R.id.supplementNameTextView);
			ImageView listIndicator = (ImageView)cell.findViewById(R.id.expandSupplementImageView);

			setGroupIndicator(isExpanded, listIndicator, groupPosition);

			supplementNameTextView.setText(meal.getTitle());

		}
		return cell;
	}

	@Override
	public boolean hasStableIds() {
		// IDs are plain positions, not tied to the meals they show.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public int getGroupTypeCount() {
		return TextViewType.values().length;
	}

	@Override
	public int getGroupType(int groupPosition) {
		// Must use the same offsets as getGroup, or a cell would be cast to the wrong kind of
		// data.
		if(groupPosition == 0 ||
				groupPosition == m_mensaDay.getMainMeals().size() + 1) {
			return TextViewType.Separator.ordinal();
		}
		int position = groupPosition - 1;

		if(position < m_mensaDay.getMainMeals().size()) {
			return TextViewType.Meal.ordinal();
		}
		return TextViewType.Supplement.ordinal();
	}

	private void setGroupIndicator(boolean isExpanded, ImageView listIndicator, int groupPosition) {

		// A group without contents gets no indicator; resource 0 clears the image.
		if(getChildrenCount(groupPosition) != 0) {
			if(isExpanded) {
				listIndicator.setImageResource(R.drawable.ic_action_expand);
			}else {
				listIndicator.setImageResource(R.drawable.ic_action_previous_item);
			}
		}else {
			listIndicator.setImageResource(0);
		}
	}
}
