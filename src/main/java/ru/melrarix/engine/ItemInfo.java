package ru.melrarix.engine;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One quiz of the catalogue in res/xml/data.xml, as QuizLoadTask reads it. The player spells
 * answer, the name in capitals.
 */
public final class ItemInfo {
	/**
	 * One of Category's CAT_ ids.
	 */
	public int category;
	public String name;
	public String type;
	/**
	 * Flag index for Game.getCountryFlag, 0 to 8.
	 */
	public int country;
	public String manufacturer;
	/**
	 * Asset file names, loaded through Game.imageCache.
	 */
	public String image;
	public String background;
	public String answer;
	/**
	 * Holds InfoItem objects in catalogue order.
	 */
	public ArrayList info = new ArrayList();

	public ItemInfo(int category, String name, String type, int country, String manufacturer,
			String image, String background) {
		super();
		this.category = category;
		this.name = name;
		this.type = type;
		this.country = country;
		this.manufacturer = manufacturer;
		this.image = image;
		this.background = background;
		this.answer = name.toUpperCase(Locale.ROOT);
	}

}
