/*
 * Builds one cached Gson that parses the canteen server's JSON, with two parts layered on the
 * default behaviour. A naming strategy maps any field named price to the JSON key for the price
 * selected in the settings. Custom deserializers assemble CanteenInfos and Menu from their nested
 * canteen, cell and menu objects. The instance is static and shared, and MenuDeserializer also
 * reads it directly, so it must be built through getGsonInstance before a Menu is parsed.
 */
package de.LandaTro.MensaPlan.Helper;

import android.content.Context;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import de.LandaTro.MensaPlan.Model.Mensa.Canteen;
import de.LandaTro.MensaPlan.Model.Mensa.CanteenInfo;
import de.LandaTro.MensaPlan.Model.Mensa.CanteenInfos;
import de.LandaTro.MensaPlan.Model.Mensa.MensaDay;
import de.LandaTro.MensaPlan.Model.Mensa.Menu;
import de.LandaTro.MensaPlan.Model.Mensa.Message;

import io.realm.RealmList;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GsonFactory
{
	private static Gson m_gson;
	/** The selected price whose key m_gson reads. */
	private static String m_price;

	/**
	 * The Gson instance is built lazily and built anew when the selected price has changed, because
	 * Gson resolves each class's field names once. Calls are synchronized so that only one instance
	 * is created at a time.
	 */
	public static synchronized Gson getGsonInstance(final Context context)
	{
		final String price = Settings.getSelectedPrice(context);
		// A change of setting, say from "a" to "b", fails the equals check and builds a new
		// instance; an unchanged setting reuses the cached one.
		if (m_gson == null || !price.equals(m_price))
		{
			m_price = price;
			GsonBuilder builder = new GsonBuilder();

			builder.setFieldNamingStrategy(new FieldNamingStrategy()
			{
				@Override
				public String translateName(Field f)
				{
					switch (f.getName())
					{
						case "price":
							// A field named "price" reads the JSON key "price_" plus the selected
							// price; a setting of "a" reads "price_a".
							return "price_" + price;
						default:
							return f.getName();
					}
				}
			});

			builder.registerTypeAdapter(CanteenInfos.class, new CanteenInfoDeserializer());
			builder.registerTypeAdapter(Menu.class, new MenuDeserializer());
			m_gson = builder.create();
		}
		return m_gson;
	}

	/**
	 * Flattens the "cells" array, where each cell is a list of CanteenInfo, into one list with a
	 * separator appended after every cell and then the last separator dropped. Cells [[a, b], [c]]
	 * become a, b, separator, c. An empty "cells" array leaves the list empty, and the size check
	 * skips the removal. The result is keyed by the id of the nested canteen.
	 */
	private static class CanteenInfoDeserializer implements JsonDeserializer<CanteenInfos>
	{
		@Override
		public CanteenInfos deserialize(final JsonElement json,
				final Type type,
				final JsonDeserializationContext context) throws JsonParseException
		{
			RealmList<CanteenInfo> canteenInfos = new RealmList<CanteenInfo>();

			JsonObject jsonObject = json.getAsJsonObject();
			Canteen canteen = context.deserialize(jsonObject.getAsJsonObject("canteen"), Canteen.class);

			for (JsonElement cell : jsonObject.getAsJsonArray("cells"))
			{
				canteenInfos.addAll(context.<List<CanteenInfo>>deserialize(cell, new TypeToken<List<CanteenInfo>>(){}.getType()));
				canteenInfos.add(CanteenInfo.separator());
			}

			if (!canteenInfos.isEmpty())
				canteenInfos.remove(canteenInfos.size() - 1);

			return new CanteenInfos(canteen.getId(), canteenInfos);
		}
	}

	private static class MenuDeserializer implements JsonDeserializer<Menu>
	{
		@Override
		public Menu deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) throws JsonParseException
		{
			final JsonObject jsonObject = json.getAsJsonObject();

			// Parses the canteen with the shared static instance rather than the passed context,
			// so its field naming is the one built in getGsonInstance.
			final Canteen canteen = m_gson.fromJson(jsonObject.getAsJsonObject("canteen"), Canteen.class);

			Type listType = new TypeToken<List<Message>>(){}.getType();
			final RealmList<Message> messages = new RealmList<Message>();
			messages.addAll((List<Message>)context.deserialize(jsonObject.getAsJsonArray("infocells"), listType));

			final RealmList<MensaDay> menuDays = new RealmList<MensaDay>();
			JsonElement menuElement = jsonObject.get("menu");
			// Day entries are read only when "menu" is a JSON object; any other JSON type yields a
			// menu with no days.
			if (menuElement.isJsonObject())
			{
				JsonObject menu = menuElement.getAsJsonObject();
				Set<Map.Entry<String, JsonElement>> entries = menu.entrySet();
				for (Map.Entry<String, JsonElement> element : entries)
				{
					MensaDay mensaDay = context.deserialize(element.getValue(), MensaDay.class);
					// Each key of the menu object is kept as that day's date string, since the day
					// object itself does not carry it.
					mensaDay.setDateString(element.getKey());
					menuDays.add(mensaDay);
				}
			}
			return new Menu(canteen.getId(), messages, menuDays);
		}
	}
}
