package kim.billing.utils;

/** Stand-in for a billing purchase: the SKU it is of. None is ever made here. */
public class Purchase {

	private String sku;

	public String getSku() {
		return sku;
	}
}
