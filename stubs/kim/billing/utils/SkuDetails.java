package kim.billing.utils;

/** Stand-in for the store's details of a SKU: its price text, empty while the store is not reached. */
public class SkuDetails {

	private final String price;

	SkuDetails(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
}
