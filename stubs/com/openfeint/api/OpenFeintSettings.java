// Stand-in for OpenFeint's settings (no registry serves OpenFeint): a plain holder that the game
// builds. It is not OpenFeint.
package com.openfeint.api;

public class OpenFeintSettings {
	public String name;
	public String key;
	public String secret;
	public String id;

	public OpenFeintSettings(String name, String key, String secret, String id) {
		this.name = name;
		this.key = key;
		this.secret = secret;
		this.id = id;
	}
}
