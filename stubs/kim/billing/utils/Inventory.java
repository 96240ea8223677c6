package kim.billing.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the billing inventory: the SKU details the store has reported. Nothing can be bought
 * here, so it holds no purchase.
 */
public class Inventory {

	private final Map<String, SkuDetails> detalles = new HashMap<String, SkuDetails>();

	public SkuDetails getSkuDetails(String sku) {
		return detalles.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return null;
	}

	public boolean hasPurchase(String sku) {
		return false;
	}

	void addSkuDetails(String sku, SkuDetails d) {
		detalles.put(sku, d);
	}
}
