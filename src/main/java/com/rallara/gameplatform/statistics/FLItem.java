/*
 * Reports item purchases and item use as statistics events through RallaRaGA.send, each argument
 * paired with its key.
 */
package com.rallara.gameplatform.statistics;

public class FLItem {
	public static void purchase(String item, String number, String priceInVC, String VCType) {
		RallaRaGA.send("anac_item_purchase", "item", item, "number", number, "priceInVC", priceInVC,
				"VCType", VCType);
	}

	public static void useItem(String item, String number) {
		RallaRaGA.send("anac_item_use", "item", item, "number", number);
	}
}
