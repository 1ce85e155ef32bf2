package ru.talrifen.mcp.api.config;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Each map in the list is passed through unchanged from the config, with no typed fields.
 */
public class BuyInsuranceUrls implements Serializable {
	private List<Map<String, Object>> urls;

	/**
	 * Получение списка URL для покупки страховки
	 */
	public List<Map<String, Object>> getUrls() {
		return urls;
	}
}
