/*
 * Renders a canteen's info entries as a list. Each row takes one of several layouts, chosen by the
 * ordinal of the entry's CanteenInfoType. A map row loads a map image for the entry's coordinates
 * and opens the location on tap. Week-time, label and header rows fill their text views from the
 * entry's labels, and any other type gets a separator cell. updateDataList replaces the whole list
 * and redraws it.
 */
package de.LandaTro.MensaPlan.Controller.Detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.LandaTro.MensaPlan.Model.Mensa.CanteenInfo;
import de.LandaTro.MensaPlan.Model.Mensa.CanteenInfos;
import de.LandaTro.MensaPlan.R;

import java.util.ArrayList;
import java.util.List;

class MensaInfoListAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns 0 until the first update.
	 */
	private List<CanteenInfo> m_canteenInfoList = new ArrayList<>();
	private final Context m_context;

	MensaInfoListAdapter(Context context) {
		super();
				
		m_context = context;
	}

	/**
	 * Returns whether the list was replaced. A null argument leaves the current list in place and
	 * returns false, which MensaInfoFragment uses to choose between a redraw and handing over the
	 * server's list.
	 */
	boolean updateDataList(CanteenInfos canteenInfos) {
		if(canteenInfos != null) {
			m_canteenInfoList = canteenInfos.getCanteenInfos();
			notifyDataSetChanged();
			return true;
		}
		return false;
	}

	@Override
	public int getCount() {
		return m_canteenInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read from the list by position in getView rather than through this method.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so the click listener below can capture the entry.
		final CanteenInfo canteenInfo = m_canteenInfoList.get(position);
		View cell;

		// The list view hands back only a convertView of the same type, so reusing it here keeps
		// the expected child views.
		if(getItemViewType(position) == CanteenInfo.CanteenInfoType.map.ordinal()) {
			if(convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(m_context);
				cell = inflater.inflate(R.layout.cell_map, parent, false);
			}else {
				cell = convertView;
			}

			TextView mensaNameTextView = (TextView)cell.findViewById(R.id.mensaNameTextView);
			TextView mensaLocationTextView = (TextView)cell.findViewById(R.id.mensaLocationTextView);

			mensaNameTextView.setText(canteenInfo.getLabel1());
			mensaLocationTextView.setText(canteenInfo.getLabel2());

			ImageView mapImageView = (ImageView)cell.findViewById(R.id.mapImageView);

			// The listener is replaced on every bind, so a recycled cell opens the current entry's
			// location, not an earlier one.
			mapImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A view intent with the coordinates lets the system choose which app shows
					// the location.
					String geoUri = "http://maps.google.de/maps?q=" + canteenInfo.getLatitude() + "," + canteenInfo.getLongitude();

					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));

					m_context.startActivity(intent);
				}
			});

			// Requests a static map image centred on the entry's coordinates with a red marker, at
			// zoom 15 and 400 by 400 pixels.
			String url = "http://maps.googleapis.com/maps/api/staticmap?zoom=15&size=400x400&markers=size:mid|color:red|"
					+ canteenInfo.getLatitude() + "," + canteenInfo.getLongitude() + "&sensor=false";

			// Picasso loads the image in the background and sets it on the view once it arrives.
			Picasso.with(m_context).load(url).into(mapImageView);
		}else if(getItemViewType(position) == CanteenInfo.CanteenInfoType.weekTime.ordinal()) {
			if(convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(m_context);
				cell = inflater.inflate(R.layout.cell_weektime, parent, false);
			}else {
				cell = convertView;
			}

			TextView leftTextView = (TextView)cell.findViewById(R.id.leftTextView);
			TextView rightTextView = (TextView)cell.findViewById(R.id.rightTextView);

			leftTextView.setText(canteenInfo.getLabel1());
			rightTextView.setText(canteenInfo.getLabel2());
		}else if(getItemViewType(position) == CanteenInfo.CanteenInfoType.threeLabel.ordinal()) {
			if(convertView == null) {
				LayoutInflater viewInflater = LayoutInflater.from(m_context);
				cell = viewInflater.inflate(R.layout.cell_three_label, parent, false);
			}else {
				cell = convertView;
			}

			TextView titleThreeLabelTextView = (TextView)cell.findViewById(R.id.mensaTitleThreeLabelTextView);
			TextView detailLeftTextView = (TextView)cell.findViewById(R.id.mensaDetailLeftTextView);
			TextView detailRightTextView = (TextView)cell.findViewById(R.id.mensaDetailRightTextView);

			titleThreeLabelTextView.setText(canteenInfo.getLabel1());
			detailLeftTextView.setText(canteenInfo.getLabel2());
			detailRightTextView.setText(canteenInfo.getLabel3());
		}else if(getItemViewType(position) == CanteenInfo.CanteenInfoType.twoLabel.ordinal()) {
			if(convertView == null) {
				LayoutInflater viewInflater = LayoutInflater.from(m_context);
				cell = viewInflater.inflate(R.layout.cell_two_label, parent, false);
			}else {
				cell = convertView;
			}

			TextView titleTwoLabelTextView = (TextView)cell.findViewById(R.id.mensaTitleTwoLabelTextView);
			TextView detailTwoLabelTextView = (TextView)cell.findViewById(R.id.mensaDetailTwoLabelTextView);

			titleTwoLabelTextView.setText(canteenInfo.getLabel1());
			detailTwoLabelTextView.setText(canteenInfo.getLabel2());
		}else if(getItemViewType(position) == CanteenInfo.CanteenInfoType.oneLabelHeader.ordinal()) {
			if(convertView == null) {
				LayoutInflater viewInflater = LayoutInflater.from(m_context);
				cell = viewInflater.inflate(R.layout.cell_one_label_header, parent, false);
			}else {
				cell = convertView;
			}

			TextView oneLabelHeaderTextView = (TextView)cell.findViewById(R.id.oneLabelHeaderTextView);

			// Header rows use only the first label.
			oneLabelHeaderTextView.setText(canteenInfo.getLabel1());
		}else if(getItemViewType(position) == CanteenInfo.CanteenInfoType.oneLabel.ordinal()) {
			if(convertView == null) {
				LayoutInflater viewInflater = LayoutInflater.from(m_context);
				cell = viewInflater.inflate(R.layout.cell_one_label, parent, false);
			}else {
				cell = convertView;
			}

			TextView oneLabelTextView = (TextView)cell.findViewById(R.id.oneLabelTextView);

			oneLabelTextView.setText(canteenInfo.getLabel1());
		}else if(getItemViewType(position) == CanteenInfo.CanteenInfoType.header.ordinal()) {
			if(convertView == null) {
				LayoutInflater viewInflater = LayoutInflater.from(m_context);
				cell = viewInflater.inflate(R.layout.cell_header, parent, false);
			}else {
				cell = convertView;
			}

			TextView mensaNameHeaderTextView = (TextView)cell.findViewById(R.id.mensaNameHeaderTextView);
			TextView mensaLocationHeaderTextView = (TextView)cell.findViewById(R.id.mensaLocationHeaderTextView);

			mensaNameHeaderTextView.setText(canteenInfo.getLabel1());
			mensaLocationHeaderTextView.setText(canteenInfo.getLabel2());
		}else {
			// Any remaining type gets a separator cell, and no text is set on it.
			if(convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(m_context);
				cell = inflater.inflate(R.layout.cell_separator, parent, false);
			}else {
				cell = convertView;
			}
		}
		return cell;
	}

	@Override
	public int getViewTypeCount() {
		// One view type for each enum value, matching the ordinals that getItemViewType returns.
		return CanteenInfo.CanteenInfoType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		return m_canteenInfoList.get(position).getType().ordinal();
	}
}
