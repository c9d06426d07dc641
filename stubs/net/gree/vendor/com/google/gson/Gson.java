// Stand-in for the copy of Gson that GREE's SDK bundles: it hands on to the served
// com.google.code.gson:gson.
package net.gree.vendor.com.google.gson;

public class Gson {
	private final com.google.gson.Gson gson = new com.google.gson.Gson();

	public String toJson(Object src) {
		return gson.toJson(src);
	}
}
